/*
 * A WebView with JavaScript and DOM storage turned on that forwards page-loading and chrome events
 * to one OnJSClientListener. Links with the js scheme go to listener.clickJs, and all other URLs
 * go to its shouldOverrideUrlLoading. For a file input, the page's callback is kept and the
 * chooser intent is started from the hosting fragment if one is set, otherwise from the activity.
 * The host must forward its onActivityResult here so the picked files reach the page. syncCookie
 * stores a token cookie for a URL and flushes it.
 */
package com.dalsara.esender.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * The app's web view: hands the page and script events to an OnJSClientListener (a "js://" link
 * goes to its clickJs), carries the login token as a cookie, and picks files for the page through
 * the hosting activity or fragment.
 */
public class MyWebView extends WebView {

    /**
     * The request code that onActivityResult matches to recognise the chooser's answer.
     */
    private static final int REQUEST_FILE_CHOOSER = 1701;

    /**
     * Set by the host. The references are weak so this view does not keep a closed activity or
     * fragment alive; the fragment is tried first in onShowFileChooser.
     */
    public WeakReference<Activity> mActivity;
    public WeakReference<Fragment> mFragment;
    /**
     * Callback for the chooser that is open. It is cleared once it has been answered, or when no
     * host can start the chooser.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Each call replaces both clients, so only the listener from the latest call gets events.
     */
    public void setJsClientListener(final OnJSClientListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("js".equals(uri.getScheme())) {
                    return listener.clickJs(getContext(), uri);
                }
                return listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                listener.onReceivedError(view, request, error);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return listener.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return listener.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return listener.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return listener.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return listener.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The callback is kept before the intent starts because the answer arrives later
                // through onActivityResult.
                mFilePathCallback = callback;
                Intent intent = params.createIntent();
                if (mFragment != null && mFragment.get() != null) {
                    mFragment.get().startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                } else if (mActivity != null && mActivity.get() != null) {
                    mActivity.get().startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                } else {
                    // With no live host, returning false tells WebView the chooser was not
                    // handled, so the callback is not kept.
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /** The page of url gets the cookie token=... */
    public void syncCookie(Context context, String url, String token) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted before setting one, so the store takes the token.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + token);
        // flush writes the cookie to storage right away.
        cookieManager.flush();
    }

    /** Hands the file picked for the page back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to the host, and with no pending callback nothing is
        // delivered.
        if (requestCode == REQUEST_FILE_CHOOSER && mFilePathCallback != null) {
            // parseResult turns the result code and data into a Uri array, or null if the pick was
            // not completed, which tells the page that nothing was chosen.
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
    }
}
