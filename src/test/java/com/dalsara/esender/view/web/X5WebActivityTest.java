/*
 * Tests the in-app web page activity under Robolectric's WebView shadow: the URL it loads, the
 * script call after loading, the JavaScript bridge named app, link handling, the network-loss
 * toast and main-frame error handling. Each test builds the activity through open, which keeps the
 * controller and the WebView in fields, and close destroys it after every test so the static
 * network observer is left as it was found. Page callbacks are invoked by hand, followed by idling
 * the main looper.
 */
package com.dalsara.esender.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.base.RootApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {

    /** A page of the stand-in server that takes the language parameter. */
    private static final String PAGE = "#/rate";
    /**
     * Set by open and destroyed by close, so every test must call open before it ends.
     */
    private ActivityController<X5WebActivity> controller;
    private WebView view;

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    private X5WebActivity open() {
        Intent intent = new Intent(RootApp.getInstance(), X5WebActivity.class)
                .putExtra("setArgumentsUrlflag", System.getProperty("esender.url.head") + PAGE);
        controller = Robolectric.buildActivity(X5WebActivity.class, intent).setup();
        view = controller.get().findViewById(R.id.webview);
        return controller.get();
    }

    /** The network observer is static: each page leaves it as it found it. */
    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void loadsALocalPageInItsLanguageAndTheScriptsAppFinishClosesIt() {
        X5WebActivity web = open();
        // The activity appends the language and team parameters to the given URL, here en_us and
        // 2.
        String url = System.getProperty("esender.url.head") + PAGE + "?lang=en_us&teamType=2";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The shadow doesn't run page callbacks, so onPageFinished is called by hand and the
        // looper idled to run what it posts.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        // After loading, the page is sent its language through a javascript: URL, which the shadow
        // records as the last loaded URL.
        assertEquals("javascript:getLanguageType('en_us')", shadowOf(view).getLastLoadedUrl());
        ((X5WebActivity.JsJavaBridge) shadowOf(view).getJavascriptInterface("app")).finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aWeChatPayLinkWithoutWeChatShowsTheInstallDialog() {
        X5WebActivity web = open();
        // A weixin: pay link is taken over rather than loaded; with WeChat not installed, the
        // activity shows a dialog asking for it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(web.getString(R.string.dialog_wechatpay_install_content), message.getText().toString());
    }

    @Test
    public void losingTheNetworkShowsTheToast() {
        X5WebActivity web = open();
        // Clearing the active network and then broadcasting the change reaches the activity's
        // receiver once the looper runs.
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        web.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getString(R.string.toast_net_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePagesBrowserLinkOpensWebAddressesOnly() {
        X5WebActivity web = open();
        X5WebActivity.JsJavaBridge app = (X5WebActivity.JsJavaBridge) shadowOf(view).getJavascriptInterface("app");
        // Clearing earlier starts makes sure a null next activity comes from the refused link, not
        // from something started before.
        shadowOf(web).clearNextStartedActivities();
        // An intent: URL is refused, so nothing is started.
        app.goBrowser("intent:#Intent;action=android.intent.action.CALL;end");
        assertNull(shadowOf(web).getNextStartedActivity());
        // An https address is started with that same URI as data.
        app.goBrowser("https://portal.example/#/rate");
        assertEquals(Uri.parse("https://portal.example/#/rate"), shadowOf(web).getNextStartedActivity().getData());
    }

    /** A missing picture, or the page itself failing while offline, posts nothing again. */
    @Test
    public void aFailedPictureOrOfflinePageIsNotPostedAgain() {
        X5WebActivity web = open();
        String agent = view.getSettings().getUserAgentString();
        // A picture error that is not for the main frame, and a main-frame error for the bare page
        // URL, leave the user agent and visibility unchanged.
        web.onReceivedError(view, request("https://portal.example/logo.png", false), null);
        web.onReceivedError(view, request(System.getProperty("esender.url.head") + PAGE, true), null);
        assertEquals(agent, view.getSettings().getUserAgentString());
        assertEquals(View.VISIBLE, view.getVisibility());
        // The last loaded URL carries the added parameters; two main-frame errors for it leave the
        // user agent ending in ";eSenderAPP".
        web.onReceivedError(view, request(shadowOf(view).getLastLoadedUrl(), true), null);
        web.onReceivedError(view, request(shadowOf(view).getLastLoadedUrl(), true), null);
        assertEquals(agent + ";eSenderAPP", view.getSettings().getUserAgentString());
    }

    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        // A minimal request in which only the URL and the main-frame flag vary between calls; the
        // other methods return fixed values.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
