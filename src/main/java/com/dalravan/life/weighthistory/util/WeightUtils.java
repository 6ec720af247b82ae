/*
 * Formats weight, height and body-mass index values for display, and builds integer keys from
 * Calendar dates for history lookups. The BMI thresholds are shared with BMIBarGraph. The two key
 * builders nest: a YYYYMMDD id equals its YYYYMM key times 100 plus the day.
 */
package com.dalravan.life.weighthistory.util;

import android.content.Context;

import com.dalravan.life.weighthistory.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class WeightUtils {
	/**
	 * The bands are: below 19, from 19 to under 25, from 25 to under 30, and 30 and above.
	 */
	public  static final int BMI_TYPE_HEIGH_MIN = 25;
	public static final int BMI_TYPE_EXTREMELY_MIN = 30;
	public static final int BMI_TYPE_MEDIUM_MIN = 19;

	public static String getWeightString(float weight) {
		DecimalFormat format = new DecimalFormat("0.0");
		StringBuilder sb = new StringBuilder();
		return sb.append(format.format(weight)).append("kg").toString();
	}

	public static String getHeightString(float height) {
		DecimalFormat format = new DecimalFormat("0.0");
		StringBuilder sb = new StringBuilder();
		return sb.append(format.format(height)).append("cm").toString();
	}

	/**
	 * Height is in centimetres, so the factor 10000 converts cm² to m². For example, 170 cm and 65
	 * kg give 65 / 28900 * 10000 ≈ 22.49. A height of 0 yields Infinity, or NaN when the weight is
	 * also 0.
	 */
	public static float getBMI(float height, float weight) {
		return ((weight / (height * height)) * 10000);
	}

	public static String getBMIString(Context context, float height,
			float weight) {
		DecimalFormat format = new DecimalFormat("0.00");
		// Same formula as getBMI, computed inline. Two decimals are shown, so 22.491 prints as
		// "22.49".
		float bmi = ((weight / (height * height)) * 10000);
		StringBuilder sb = new StringBuilder();
		sb.append(format.format(bmi)).append(" (")
				.append(getBMIType(context, bmi)).append(")");
		return sb.toString();
	}

	/**
	 * BMIBarGraph places its cursor with the same constants. NaN fails every test and gets
	 * weight_type_4.
	 */
	public static String getBMIType(Context context, float bmi) {
		if (bmi < BMI_TYPE_MEDIUM_MIN) {
			return context.getResources().getString(R.string.weight_type_1);
		} else if (bmi < BMI_TYPE_HEIGH_MIN) {
			return context.getResources().getString(R.string.weight_type_2);
		} else if (bmi < BMI_TYPE_EXTREMELY_MIN) {
			return context.getResources().getString(R.string.weight_type_3);
		} else {
			return context.getResources().getString(R.string.weight_type_4);
		}
	}

	/**
	 * Calendar로부터 ID를 계산하여 생화.
	 * 
	 * @param cal
	 *            Calendar 데이터
	 * @return 데이터 ID (형식: YYYYMMDD)
	 */
	public static int generateHistoryId(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12 in the two-digit slot.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		// For year Y, month index 2 and day 7, this gives (Y*100 + 3)*100 + 7 = Y*10000 + 307.
		return (year * 100 + month) * 100 + day;
	}
	/**
	 * Calendar로부터 ID를 계산하여 생화.
	 * 
	 * @param cal
	 *            Calendar 데이터
	 * @return 데이터 ID (형식: YYYYMM)
	 */
	public static int generateHistoryCacheKey(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		// Equals generateHistoryId of the same month divided by 100, ignoring the day.
		return year * 100 + month;
	}
}
