/*
 * Loads string resources and fills their placeholders. The resource overload reads the pattern
 * through get, then hands it and the arguments to the pattern overload.
 */
package com.dalravan.library.common.util;

import android.content.Context;

import java.text.MessageFormat;

/**
 * Messages use {0}-style placeholders (java.text.MessageFormat).
 */
public class MessageUtils {

    public static String get(Context context, int resId) {
        return context.getString(resId);
    }

    public static String format(Context context, int resId, Object... args) {
        return format(get(context, resId), args);
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

}
