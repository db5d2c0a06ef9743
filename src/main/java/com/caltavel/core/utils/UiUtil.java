/*
 * Static UI helpers backed by one application context and a main-looper handler that init stores.
 * Most methods read those statics, so they throw NullPointerException before init, and after
 * uninit for the context. The rest are stateless: stream and file reading through readAll,
 * epoch-millisecond formatting through formatMillis, and AlertDialog builders that route button
 * clicks to the DialogListener callbacks.
 */
package com.caltavel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide UI helper: the application context and main handler set by CoreApp, resources, toasts,
 * inflation, status bar, keyboard, time formats and the common dialogs.
 */
public class UiUtil {
    /**
     * Set by init and cleared by uninit; the handler is kept after uninit but emptied of pending
     * work.
     */
    private static Context sContext;
    private static Handler sHandler;

    /**
     * Prefers the application context so this static field never pins an Activity. The handler is
     * bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops every pending callback and message of the handler, then drops the context.
     */
    public static void uninit() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
        sContext = null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    /**
     * Handler.post returns false when the main looper is quitting.
     */
    public static boolean post(Runnable runnable) {
        return sHandler.post(runnable);
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    /**
     * The args fill the string's format placeholders.
     */
    public static String getString(int resId, Object... args) {
        return sContext.getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return sContext.getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static void toast(String text) {
        // Toast needs a thread with a Looper; from background threads, go through post.
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * With a non-null parent the view is attached and the parent is returned; with null, the
     * inflated root itself is returned.
     */
    public static View inflateView(Context context, int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent);
    }

    public static View inflateView(Context context, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot);
    }

    public static int dpToPx(int dp) {
        // Adds 0.5 to round to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the content under a transparent status bar; isLight (a light bar) asks for dark icons.
     */
    public static void initSystemWindows(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content run under the status bar; LAYOUT_STABLE keeps the
        // insets the same as the bars show and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /**
     * Gives the placeholder under a see-through status bar the bar's height.
     */
    public static void setStatusBar(ImageView statusView, Activity activity) {
        // The view must already have layout params, that is, sit in a layout, or this throws
        // NullPointerException. The height is 0 when the platform resource is missing.
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = Global.getStatusBarHeight(activity);
        statusView.setLayoutParams(params);
    }

    public static void setCloseKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard closes whichever view in the window has
        // focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static String toString(InputStream inputStream) {
        try {
            // Reads the stream to its end and decodes it as UTF-8; any IOException gives an empty
            // string.
            return new String(readAll(inputStream), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static String picToBase64(String filePath) {
        try {
            // NO_WRAP yields one line with no line breaks; a missing or unreadable file gives an
            // empty string.
            return Base64.encodeToString(readAll(new FileInputStream(filePath)), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Copies 4096 bytes at a time until read returns -1, then closes the stream, so the caller
     * can't reuse it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Time texts from a time in milliseconds, given as decimal text; other text gives "". */
    public static String getFormatTime(String millis) {
        return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFormatTimeDate(String millis) {
        return formatMillis(millis, "MM-dd");
    }

    public static String getFormatTimeDateHours(String millis) {
        return formatMillis(millis, "MM-dd HH:mm");
    }

    public static String getFormatTimeYMD(String millis) {
        return formatMillis(millis, "yyyy-MM-dd");
    }

    private static String formatMillis(String millis, String pattern) {
        try {
            // Makes a new SimpleDateFormat per call, since instances are not thread-safe. The text
            // is trimmed, so " 1000 " parses as 1000 ms, and the result is formatted in the
            // default time zone. Null or non-numeric text is caught and gives an empty string.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Takes content before title and passes them on in the other order, with the platform's OK and
     * Cancel texts.
     */
    public static void showAlertDialog(String content, String title, Context context, final DialogListener listener) {
        showAlertDialogBalance(title, content, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), context, listener);
    }

    public static void showAlertDialogBalance(String title, String content, String positiveText, String negativeText,
                                              Context context, final DialogListener listener) {
        // AlertDialog dismisses itself after a button's callback. Cancelling with back or an
        // outside touch calls neither listener method, and listener must be non-null by the time a
        // button is clicked.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positive();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negative();
                    }
                })
                .show();
    }

    public static void showNormalDialog(String title, String message, String buttonText, Context context,
                                        final DialogListener2 listener, boolean cancelable) {
        // With cancelable false, back and outside touches don't dismiss the dialog, so only the
        // button closes it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positive();
                    }
                })
                .show();
    }

    /**
     * Message with a share button (onShare) and a close button (onClose).
     */
    public static void showSplashDialog(String content, String buttonText, Context context, final DialogListener2 onClose,
                                        final DialogListener2 onShare, boolean cancelable) {
        // The named button runs onShare and the platform Cancel button runs onClose. A dismissal
        // by back or an outside touch, allowed when cancelable is true, runs neither.
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onShare.positive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose.positive();
                    }
                })
                .show();
    }
}
