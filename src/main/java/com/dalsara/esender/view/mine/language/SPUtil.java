/*
 * Keeps the chosen language number in one private preferences file. Access goes through a single
 * shared instance made on first use.
 */
package com.dalsara.esender.view.mine.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user chose: 0 follow the system, 1 English, 2 Traditional Chinese,
 * 3 Simplified Chinese, 4 Russian.
 */
public class SPUtil {

    private static final String KEY_LANGUAGE = "language_select";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // The first caller's application context opens the file, and later contexts are ignored.
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    public void saveLanguage(int select) {
        sp.edit().putInt(KEY_LANGUAGE, select).apply();
    }

    public int getSelectLanguage() {
        // 0 when nothing was saved yet.
        return sp.getInt(KEY_LANGUAGE, 0);
    }
}
