package com.dalravan.library.common.util;

import android.content.Context;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Rounds to the nearest pixel: 10dip on a 1.5 density screen gives 15.
     */
    public static int convertDipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True when the device's locale language is Korean.
     */
    public static boolean isKorean(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.KOREAN.getLanguage().equals(locale.getLanguage());
    }

}
