package com.dalsara.esender.view.mine.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in SPUtil to a context.
 */
public class LocalManageUtil {

    /** The device's language, whatever the app shows. */
    public static Locale getSystemLocale(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static Locale getSetLanguageLocale(Context context) {
        switch (SPUtil.getInstance(context).getSelectLanguage()) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.SIMPLIFIED_CHINESE;
            case 4:
                return new Locale("ru");
            default:
                return getSystemLocale(context);
        }
    }

    public static void saveSelectLanguage(Context context, int select) {
        SPUtil.getInstance(context).saveLanguage(select);
        applyToApplication(context); // pages made before the restarted screen attaches read it already
    }

    /** A context whose configuration carries the chosen language. */
    public static Context setLocal(Context context) {
        return context.createConfigurationContext(applyToApplication(context));
    }

    /**
     * The configuration with the chosen language, applied to the application too: what is read through
     * it (UiUtil: page titles, tab titles, toasts) follows the language.
     */
    private static Configuration applyToApplication(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSetLanguageLocale(context));
        Resources application = context.getApplicationContext().getResources();
        application.updateConfiguration(configuration, application.getDisplayMetrics());
        return configuration;
    }
}
