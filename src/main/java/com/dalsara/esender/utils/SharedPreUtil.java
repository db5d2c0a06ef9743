/*
 * Reads and writes booleans, strings and ints in one private preferences file, esender_config,
 * looked up from the given context on each call. Reads return the default when the key is absent,
 * and writes go through apply.
 */
package com.dalsara.esender.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and small values of the app, in one preferences file.
 */
public class SharedPreUtil {

    private static final String NAME = "esender_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and disk in the background, so a read right after sees the
        // new value before it is on disk.
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key as the wrong type, such as getString on a key saved with saveInt, throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
