/*
 * Checks typed text against two patterns; null or empty text fails both checks.
 */
package com.dalsara.esender.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks of what the user types.
 */
public class FormatCheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 6 to 16 letters and digits
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }

    public static boolean isPwd(String text) {
        return !TextUtils.isEmpty(text) && PWD.matcher(text).matches();
    }
}
