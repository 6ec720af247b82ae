/*
 * Static reads from the default preference file of the given context. Each call fetches that file
 * again, and an unset key falls back to "" for strings or to the caller's default.
 */
package com.dalravan.library.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the application's default SharedPreferences.
 */
public class SharedPreference {

    /**
     * Returns "" when the key is unset.
     */
    public static String getSharedPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getBooleanSharedPreference(Context context, String key, boolean defValue) {
        // As SharedPreferences does, getBoolean throws ClassCastException when the key holds a
        // value of another type.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static int getIntSharedPreference(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

}
