/*
 * Renders the day cells and weekday header cells of a calendar grid. getView inflates a new cell
 * or reuses an old one, then fills in the day number and a lunar or custom comment. It colors the
 * cell as a holiday, a Saturday or a plain day, using the extra variant when the date's extra flag
 * is set, and gives today's cell its own background. Header cells show short weekday names looked
 * up by Calendar day constants.
 */
package com.dalravan.library.canlendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravan.library.canlendar.R;
import com.dalravan.library.canlendar.model.CalendarDate;

import java.util.Calendar;

public class DefalutCalendarAdapter extends EPCalendarAdapter {
	protected int mTodayYYYY = 0;
	protected int mTodayMM = 0;
	protected int mTodayDD = 0;
	protected Context mContext;
	protected LayoutInflater mInflater;
	int mLayoutResId = 0;

	public DefalutCalendarAdapter(Context context) {
		this(context, R.layout.default_luna_calendar_cell);
	}

	public DefalutCalendarAdapter(Context context, int layoutResID) {
		mLayoutResId = layoutResID;
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Today's date is read only here, so cells are matched against the date when the adapter
		// was built, not the date at draw time.
		Calendar cal = Calendar.getInstance();
		mTodayYYYY = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 stores January as 1, the value getView
		// compares with date.mm.
		mTodayMM = cal.get(Calendar.MONTH) + 1;
		mTodayDD = cal.get(Calendar.DATE);
	}

	@Override
	public Object getItem(int position, CalendarDate date) {

		return null;
	}

	@Override
	public long getItemId(int position, CalendarDate date) {

		return 0;
	}

	@Override
	public View getView(int position, CalendarDate date, View convertView,
			ViewGroup parent) {

		ViewHodler holder;

		// A new cell gets its TextViews cached in a holder stored as the view's tag, and a reused
		// cell reads that holder back. Because cells are reused, every text and color below is set
		// on each call, or old values would stay.
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = mInflater.inflate(mLayoutResId, null);
			holder.day = (TextView) convertView
					.findViewById(R.id.defalut_luna_calender_day);
			holder.comment = (TextView) convertView
					.findViewById(R.id.defalut_luna_calender_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		holder.day.setText(String.valueOf(date.dd));

		// The lunar month.day appears only on lunar days 1, 15 and 29.
		// Otherwise the comment is cleared so recycled text does not linger.
		if (date.lunayyyy > 0 && date.lunadd % 14 == 1)
			holder.comment.setText(date.lunamm + "." + date.lunadd);
		else
			holder.comment.setText("");

		// 如果有强制设置的备注信息，则覆盖原备注
		if (date.comment != null && !date.comment.equals(""))
			holder.comment.setText(date.comment);

		// Holiday is checked before Saturday, so a Saturday holiday gets the holiday color.
		if (date.holiday) {
			int color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_holiday_color : R.color.calendar_holiday_color);
			holder.day.setTextColor(color);
			holder.comment.setTextColor(color);
		} else if (date.week == Calendar.SATURDAY) {
			int color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_saturday_color
							: R.color.calendar_saturday_color);
			holder.day.setTextColor(color);
			holder.comment.setTextColor(color);
		} else {
			int color = mContext.getResources().getColor(
					date.extra ? R.color.calendar_extra_day_color
							: R.color.calendar_day_color);
			holder.day.setTextColor(color);
			holder.comment.setTextColor(color);
		}

		// Both branches set a background, so a reused cell that once showed today gets the normal
		// background back.
		if (date.yyyy == mTodayYYYY && date.mm == mTodayMM
				&& date.dd == mTodayDD)
			convertView.setBackgroundResource(R.drawable.default_calendar_item_today_selector_bg);
		else
			convertView.setBackgroundResource(R.drawable.default_calendar_item_selector_bg);

		return convertView;
	}

	@Override
	public Object getHeaderItem(int position) {
		String[] week = mContext.getResources().getStringArray(
				R.array.short_name_of_week);
		// position is a Calendar day constant, from SUNDAY = 1 to SATURDAY = 7, so position 1
		// reads index 0. The array needs seven names in Sunday-first order.
		return week[position - 1];
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHodler holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.default_calendar_header_cell, null);
			
			holder = new HeaderViewHodler();
			holder.text = (TextView) convertView.findViewById(R.id.default_calender_header_text);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHodler) convertView.getTag();
		}
		
		holder.text.setText((String) getHeaderItem(position));
		// Sunday headers use the same color as holiday day cells.
		if (position == Calendar.SUNDAY)
			holder.text.setTextColor(mContext.getResources().getColor(R.color.calendar_holiday_color));
		else if (position == Calendar.SATURDAY)
			holder.text.setTextColor(mContext.getResources().getColor(R.color.calendar_saturday_color));
		else
			holder.text.setTextColor(mContext.getResources().getColor(R.color.calendar_defalut_header_color));

		return convertView;
	}

	@Override
	public int getHeaderViewHeight() {
		// getDimensionPixelOffset converts the dimension to whole pixels, dropping any fraction.
		return mContext.getResources().getDimensionPixelOffset(R.dimen.calendar_default_header_height);
	}

	class ViewHodler {
		TextView day;
		TextView comment;
	}
	
	class HeaderViewHodler {
		TextView text;
	}
}
