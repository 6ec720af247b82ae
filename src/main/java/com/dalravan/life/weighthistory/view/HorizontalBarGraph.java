/*
 * Shows a ratio as a filled horizontal bar with a bold white percentage label pinned near its
 * right end. The bar is a horizontal LinearLayout holding a filled left view and an unfilled right
 * view. setRate gives them weights that add up to 100, so the filled part covers the percentage of
 * the width, capped at the full width.
 */
package com.dalravan.life.weighthistory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.library.common.util.DeviceUtils;
import com.dalravan.life.weighthistory.R;

public class HorizontalBarGraph extends RelativeLayout {
	LinearLayout mContaniner;

	View mLeftBar;
	View mRightBar;

	TextView mText;

	public HorizontalBarGraph(Context context) {
		super(context);
		initLayout();
	}

	public HorizontalBarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public HorizontalBarGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	protected void initLayout() {
		setGravity(Gravity.CENTER_VERTICAL);

		mContaniner = new LinearLayout(getContext());
		mContaniner.setOrientation(LinearLayout.HORIZONTAL);
		mContaniner.setBackgroundResource(R.drawable.horizontal_bar_bg);
		addView(mContaniner, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mText = new TextView(getContext());
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(Color.WHITE);
		mText.setTypeface(null, Typeface.BOLD);
		LayoutParams params3 = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.rightMargin = DeviceUtils.convertDipToPx(getContext(), 10);
		// Added after the container, so the label is drawn on top of the bar.
		addView(mText, params3);

		mLeftBar = new View(getContext());
		mRightBar = new View(getContext());
		mLeftBar.setBackgroundResource(R.drawable.horizontal_bar);
		// This overload takes width and height, so both bars start 0 wide with no weight. The bar
		// stays empty until setRate assigns weights.
		mContaniner.addView(mLeftBar, 0,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mContaniner.addView(mRightBar, 0,
				RelativeLayout.LayoutParams.MATCH_PARENT);

	}

	public void setRate(float rate) {
		// The cast truncates toward zero, so 0.756 becomes 75 and the label reads "75%".
		int per = (int) (rate * 100);
		mText.setText(per + "%");
		LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) mLeftBar
				.getLayoutParams();
		// Above 100 the label still shows the real value (1.3 gives "130%"), but the left weight
		// is capped at 100 and the right weight at 0.
		lParam.weight = per <= 100 ? per : 100;

		LinearLayout.LayoutParams rParam = (LinearLayout.LayoutParams) mRightBar
				.getLayoutParams();
		rParam.weight = 100 - per < 0 ? 0 : 100 - per;
		
		DebugUtils.d(HorizontalBarGraph.class.getSimpleName(), "RATE: "+rate+" PER: "+per+" L: "+lParam.weight+"R: "+rParam.weight);

		mLeftBar.setLayoutParams(lParam);
		// Setting the params back is what makes the new weights take effect on the next layout.
		mRightBar.setLayoutParams(rParam);

	}
}
