/*
 * Declares the callbacks a web page host forwards to one listener, combining navigation events
 * such as page start, finish, errors and URL overrides with browser-side events like progress,
 * titles, JavaScript dialogs and console output. The boolean-returning methods report whether the
 * implementer handled the event itself.
 */
package com.dalsara.esender.view.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface OnJSClientListener {

    public boolean clickJs(Context context, Uri uri);

    public void onProgressChanged(WebView webView, int newProgress);

    public void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Matches the WebViewClient callback of the same name, where returning true stops the WebView
     * from loading the URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url);

    public void onPageFinished(WebView webView, String url);

    /**
     * 页面加载错误
     *
     * @param view
     * @param request
     * @param error
     */
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error);

    /**
     * 接收到页面标题
     *
     * @param view
     * @param title
     */
    public void onReceivedTitle(WebView view, String title);


    /**
     * 浏览器弹出提示框
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result);

    /**
     * As with WebChromeClient, returning true obliges the implementer to call confirm or cancel on
     * result, or the page's script stays blocked.
     */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    public boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
