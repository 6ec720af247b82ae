/*
 * Draws a horizontal BMI bar with a narrow cursor marking the user's value. The FrameLayout stacks
 * two full-size horizontal layouts. The back one splits the width 2:4:2 into a low part, a
 * labelled normal part and a high part. The front one holds the cursor between two weighted
 * spacers. show maps a BMI onto a 0–8 position, gives the left spacer that weight and the right
 * spacer 8 minus it, so the cursor lands at that fraction of the width. show reads the spacers'
 * layout params, so it relies on initLayout having run in a constructor.
 */
package com.dalravan.life.weighthistory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravan.library.common.util.DeviceUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.util.WeightUtils;

public class BMIBarGraph extends FrameLayout {

	LinearLayout mContaniner;
	View mStep1;
	TextView mStep2;
	View mStep3;

	LinearLayout mCursorContaniner;
	View mCursorLMargin;
	View mCursor;
	View mCursorRMargin;

	/**
	 * Last cursor position, in the same 0–8 units as the segment weights.
	 */
	float cPosition = 0;

	public BMIBarGraph(Context context) {
		super(context);
		initLayout();
	}

	public BMIBarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public BMIBarGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	protected void initLayout() {
		mContaniner = new LinearLayout(getContext());
		mContaniner.setOrientation(LinearLayout.HORIZONTAL);
		mContaniner.setBackgroundResource(R.drawable.horizontal_bar_bg);

		mStep1 = new View(getContext());
		// Zero width plus a weight lets LinearLayout share the width by weight alone.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		params1.weight = 2;
		mContaniner.addView(mStep1, params1);

		mStep2 = new TextView(getContext());
		mStep2.setBackgroundResource(R.drawable.bmi_typ_bar);
		mStep2.setText(R.string.weight_type_2);
		mStep2.setGravity(Gravity.CENTER);
		mStep2.setTextColor(Color.WHITE);
		mStep2.setTextSize(10);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		params2.weight = 4;
		mContaniner.addView(mStep2, params2);

		mStep3 = new TextView(getContext());
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		params3.weight = 2;
		mContaniner.addView(mStep3, params3);
		
		addView(mContaniner, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		mCursorContaniner = new LinearLayout(getContext());
		mCursorContaniner.setOrientation(LinearLayout.HORIZONTAL);
		addView(mCursorContaniner, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		mCursorLMargin = new View(getContext());
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		// Both spacers start with weight 1, so the cursor is centred until show is called.
		params4.weight = 1;
		mCursorContaniner.addView(mCursorLMargin, params4);

		mCursor = new View(getContext());
		mCursor.setBackgroundResource(R.drawable.bmi_cursor_bar);
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(DeviceUtils.convertDipToPx(getContext(), 6), LayoutParams.MATCH_PARENT);
		// The negative margin of half the 6dp width shifts the cursor so that its centre, not its
		// left edge, sits on the spacer boundary.
		params5.leftMargin = -DeviceUtils.convertDipToPx(getContext(), 3);
		mCursorContaniner.addView(mCursor, params5);

		
		mCursorRMargin = new View(getContext());
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params6.weight = 1;
		mCursorContaniner.addView(mCursorRMargin, params6);

	}

	public void show(float height, float weight) {
		float bmi = WeightUtils.getBMI(height, weight);
		cPosition = 0;
		// BMI 10–19 maps linearly onto 0–2, the first segment, and anything at or below 10 is
		// clamped to 0. For example, BMI 14.5 gives 4.5 / 9 * 2 = 1.0.
		if (bmi < WeightUtils.BMI_TYPE_MEDIUM_MIN) {
			bmi = bmi - 10;
			if (bmi <= 0) {
				cPosition = 0;
			} else {
				cPosition = bmi / 9 * 2;
			}
		} else if (bmi < WeightUtils.BMI_TYPE_HEIGH_MIN) {
			bmi = bmi - WeightUtils.BMI_TYPE_MEDIUM_MIN;
			if (bmi <= 0) {
				cPosition = 2;
			} else {
				cPosition = 2 + bmi / 6 * 4;
			}
		} else {
			// BMI 25–40 maps onto 6–8, and values above 40 are clamped to 8. For example, 32.5
			// gives 6 + 7.5 / 15 * 2 = 7.
			bmi = bmi - WeightUtils.BMI_TYPE_HEIGH_MIN;
			if (bmi > 15) {
				cPosition = 8;
			} else {
				cPosition = 6 + bmi / 15 * 2;
			}
		}
		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) mCursorLMargin.getLayoutParams();
		params6.weight = cPosition;
		// The params are set back so the layout is requested again with the new weight. The two
		// weights always total 8.
		mCursorLMargin.setLayoutParams(params6);

		LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) mCursorRMargin.getLayoutParams();
		params7.weight = 8-cPosition;
		mCursorRMargin.setLayoutParams(params7);

	}
}
