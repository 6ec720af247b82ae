/*
 * Renders each calendar cell: the day number coloured as holiday, Saturday or ordinary day, an
 * optional comment or lunar label, and that day's weight, change from the previous weight with an
 * arrow icon, and a memo marker, all read from the shared HistoryCache and MemoCache. getView only
 * reads the caches, so a day shows no weight until they hold entries for its key and the adapter
 * is redrawn. Cell views are recycled through a ViewHolder kept in the view tag.
 */
package com.dalravan.life.weighthistory.adpater;

import android.content.Context;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravan.library.canlendar.adapter.DefalutCalendarAdapter;
import com.dalravan.library.canlendar.model.CalendarDate;
import com.dalravan.library.common.util.builder.SpanableBuilder;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.cache.MemoCache;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.Calendar;

public class CalendarViewAdapter extends DefalutCalendarAdapter {

	private static final String TAG = CalendarViewAdapter.class.getSimpleName();
	/**
	 * Shared and reused. getView sets it to the cell's date before deriving both the cache key and
	 * the day id, so the two lookups always refer to the same day.
	 */
	Calendar mCalendar = Calendar.getInstance();
	
	public CalendarViewAdapter(Context context) {
		super(context, R.layout.calendar_cell_item);
	}

	@Override
	public View getView(int position, CalendarDate date, View convertView,
			ViewGroup parent) {
		// A recycled convertView keeps the previous cell's content, so every field below is set
		// again on each call.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_cell_item, null);
			holder.day = (TextView) convertView
					.findViewById(R.id.defalut_luna_calender_day);
			holder.info = (TextView) convertView
					.findViewById(R.id.calender_info_txet);
			holder.attach = (ImageView) convertView
					.findViewById(R.id.calendar_info_attach);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String comment = "";
		// A non-empty date comment wins over the lunar label, which needs a lunar year above zero.
		if (date.comment != null && !date.comment.equals("")) {
			comment = date.comment;
		} else if (date.lunayyyy > 0 && date.lunadd % 14 == 1) {
			// lunar date on lunar days 1, 15 and 29
			comment = date.lunamm + "." + date.lunadd;
		}

		int color = 1;
		if (date.holiday) {
			color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_holiday_color
							: R.color.calendar_holiday_color);
		} else if (date.week == Calendar.SATURDAY) {
			color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_saturday_color
							: R.color.calendar_saturday_color);
		} else {
			color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_day_color
							: R.color.calendar_day_color);
		}

		// mTodayYYYY, mTodayMM and mTodayDD come from the base adapter. The else branch resets
		// recycled views that once showed today.
		if (date.yyyy == mTodayYYYY && date.mm == mTodayMM
				&& date.dd == mTodayDD) {
			convertView
					.setBackgroundResource(R.drawable.default_calendar_item_today_selector_bg);
		} else {
			convertView
					.setBackgroundResource(R.drawable.default_calendar_item_selector_bg);
		}
		holder.day.setTextColor(color);
		holder.day.setText(new SpanableBuilder(mContext)
				.appendText(date.dd + " ").setTextSize(15).appendText(comment)
				.setTextSize(8).build());
		
		// 체중 처리 
		int resId = 0;
		String inc = "";
		String w = "";
		String attach = null;
		
		mCalendar.setTime(date.getDate());
		// Both caches are looked up with this key. A missing entry leaves the weight, change and
		// memo empty.
		int cacheKey = WeightUtils.generateHistoryCacheKey(mCalendar);
		SparseArray<History> historys =  HistoryCache.getInstance().get(cacheKey) ; 
		if ( historys != null) {
			History history = historys.get(WeightUtils.generateHistoryId(mCalendar)) ; 
			if ( history != null ) {
				w = WeightUtils.getWeightString(history.getWeight());
				// A change is shown only when the previous weight is above zero. For example, 70.5
				// after 71.0 gives sub -0.5, inc is the formatted 0.5, and the decrease icon is
				// used. Equal weights give an inc of 0 with no icon.
				if ( history.getPrevWeight() > 0f ) {
					float sub = history.getWeight() - history.getPrevWeight() ; 
					inc = WeightUtils.getWeightString( Math.abs(sub) ) ; 
					if ( sub > 0 ) {
						resId = R.drawable.increase_ico ; 
					} else if ( sub < 0 ) {
						resId = R.drawable.decrease_ico ;
					}
				}
			} 
		}
		// 메모 처리
		SparseArray<Memo> memos = MemoCache.getInstance().get(cacheKey) ; 
		if ( memos != null ) {
			Memo memo = memos.get(WeightUtils.generateHistoryId(mCalendar));
			if ( memo != null ) {
				attach = memo.getMemo() ; 
			}
		}
		
		SpanableBuilder sb = new SpanableBuilder(mContext);
		sb.appendText(w + "\n");
		if ( resId != 0 ) {
			sb.appendImage(resId, DynamicDrawableSpan.ALIGN_BASELINE);
		}
		sb.appendText(" " + inc);
		holder.info.setText(sb.build());

		// The memo text is not displayed; it only becomes the icon's content description. Clearing
		// it here keeps a recycled cell from showing the previous day's memo.
		if ( attach != null) {
			holder.attach.setContentDescription(attach);
			holder.attach.setVisibility(View.VISIBLE);
		} else {
			holder.attach.setContentDescription("");
			holder.attach.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView day ; 
		TextView info ; 
		ImageView attach ; 
	}
	
}
