/*
 * Four static wrappers over the d, i and e levels of android.util.Log. Each one reads the debug
 * flag again on every call, so a change to CommonConfig.isDebug at run time takes effect on the
 * next log line.
 */
package com.dalravan.library.common.util;

import android.util.Log;

import com.dalravan.library.common.config.CommonConfig;

/**
 * Logs through android.util.Log only while CommonConfig.isDebug is on.
 */
public class DebugUtils {

    public static void d(String tag, String msg) {
        // String.valueOf passes a null msg on as the text "null".
        if (CommonConfig.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (CommonConfig.isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (CommonConfig.isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (CommonConfig.isDebug) Log.e(tag, String.valueOf(msg), tr);
    }

}
