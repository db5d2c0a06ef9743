/*
 * Hosts one web page inside a custom web view and connects it to the app. setView inflates the
 * layout, registers a network observer, and resolves the start URL and a language code. init then
 * uses them to pick how the page loads: as a GET with lang and teamType query parameters, as a
 * POST carrying a unionId, as inline HTML, or as a plain GET. Page callbacks arrive through
 * OnJSClientListener. After each page finishes, the language code is pushed into the page's
 * JavaScript, and portal pages also get a signed user-info JSON; payment-app schemes are handed to
 * external apps. Pages call back into the activity through the JsJavaBridge object exposed to
 * JavaScript as app.
 */
package com.dalsara.esender.view.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseActivity;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.netstate.NetChangeObserver;
import com.dalsara.esender.netstate.NetWorkUtil;
import com.dalsara.esender.netstate.NetworkStateReceiver;
import com.dalsara.esender.utils.AndroidBug5497Workaround;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnJSClientListener so the custom web view can forward page lifecycle, title, error
 * and URL-loading callbacks here; init registers it with setJsClientListener.
 */
public class X5WebActivity extends BaseActivity implements OnJSClientListener {

    // 自定义的x5内核webView
    private MyWebView myX5WebView;
    private ImageView mIvBack;
    private ImageView mIvRight;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTv_title_line;
    private RelativeLayout mRL_title;
    private LinearLayout Ll_title_container;
    private LinearLayout mLlBack;
    private ProgressBar mProgressBar;
    /**
     * JSON built once by getWebUserInfos at the end of init and injected into portal pages on
     * every page finish; while it is null or empty, onPageFinished skips the user-info call.
     */
    public String mWebUserInfos;
    public UserAccount mUserInfo;
    /**
     * Replaced in setView by the intent extra, which is null when the extra is absent; init then
     * loads nothing, and onReceivedError reposts to this URL.
     */
    private String webUrl = "";
    /**
     * Language code sent both as the lang query parameter and through getLanguageType; it stays
     * empty for an unmatched selection, and onPageFinished then skips the language call.
     */
    private String mLanguageType = "";
    /**
     * Set by the two registration methods to record whether the network receiver is registered.
     */
    private boolean mReceiverTag = false;
    private boolean mIsCall = true;
    /**
     * Prepares the state init depends on. findView must run before any view field is used, and
     * webUrl and mLanguageType are filled here so init can choose how to load the page.
     * clearCache(true) also drops cached disk files, so each opening fetches the page again.
     */
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_x5);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        findView();
        registerNetworkStateReceiver();
        myX5WebView.clearCache(true);
        webUrl = getIntent().getStringExtra("setArgumentsUrlflag");
        initLanguageType();
        mUserInfo = UserInfoUtil.getUserInfo();
        Global.setStatusBarColor(this,getResources().getColor(R.color.colorWhite));
        mTvTitle.setTextColor(com.caltavel.core.utils.UiUtil.getColor(R.color.colorH5Title));
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mIvClose.setVisibility(View.VISIBLE);
        mIvClose.setBackground(getResources().getDrawable(R.drawable.ic_icon_close));
        // The callback is empty, so the permission result changes nothing on this screen.
        PermissionUtil.getInstance().applyPermission(this, Manifest.permission.CAMERA, new ResultCallBack() {
            @Override
            public void callBack(int result) {

            }
        });
    }

    /**
     * Maps the stored language selection to the code the pages expect; selection 0 defers to
     * getSystemLan, and a value outside 0 to 4 leaves mLanguageType empty.
     */
    private void initLanguageType() {  // 0-跟随系统 1-英文 2-繁体 3-简体 4-俄罗斯
        int selectLanguage = SPUtil.getInstance(this).getSelectLanguage();
        getSystemLan();
        if (selectLanguage == 0) {
            mLanguageType = getSystemLan();
        } else if (selectLanguage == 1) {
            mLanguageType = "en_us";
        } else if (selectLanguage == 3) {
            mLanguageType = "zh_cn";
        } else if (selectLanguage == 2) {
            mLanguageType = "zh_tw";
        }else if (selectLanguage == 4) {
            mLanguageType = "ru";
        }
    }
    /**
     * Takes the first locale of the system list (or the default locale before Android N) and
     * reduces it to one of four codes. English is checked first, then country, then Russian. So
     * en_GB gives en_us, zh_CN gives zh_cn, zh_TW gives zh_tw and ru_RU gives ru, while anything
     * else, such as fr_FR or zh_HK, falls back to zh_tw.
     */
    private String getSystemLan() {
        // 获得语言种类
        Locale lo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lo = LocaleList.getDefault().get(0);
        } else {
            lo = Locale.getDefault();
        }
        // 简体中文，繁体中文，英语，俄语
        String country = lo.getCountry();
        String langType = "";
        if (lo.getLanguage().contains("en")) {
            langType = "en_us";
        } else if (country.contains("CN")) {
            langType = "zh_cn";
        } else if (country.contains("TW")) {
            langType = "zh_tw";
        } else if(lo.getLanguage().contains("ru")){
            langType = "ru";
        }else {
            langType = "zh_tw";
        }
        LogUtil.dd("当前系统语言web:" + lo.getLanguage() + "--getCountry:"+lo.getCountry()+"--type:"+langType);
        return langType;
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout.
     */
    private void findView() {
        myX5WebView = findViewById(com.dalsara.esender.jiedian.R.id.webview);
        mLlBack = findViewById(com.dalsara.esender.jiedian.R.id.ll_back);
        Ll_title_container = findViewById(com.dalsara.esender.jiedian.R.id.ll_title_container);
        mIvRight = findViewById(com.dalsara.esender.jiedian.R.id.title_right_ic);
        mIvBack = findViewById(R.id.iv_back);
        mRL_title = findViewById(com.dalsara.esender.jiedian.R.id.title_container);
        mTv_title_line = findViewById(com.dalsara.esender.jiedian.R.id.tv_divider_common_title_grey);
        mTvTitle = findViewById(com.dalsara.esender.jiedian.R.id.tv_title_name);
        mProgressBar = findViewById(com.dalsara.esender.jiedian.R.id.web_progressBar);
        mIvClose = findViewById(com.dalsara.esender.jiedian.R.id.title_right_ic);
    }

    /**
     * Shows the right-hand icon only on an exact match of the expense report route; an added query
     * string or any other route hides it.
     */
    private void addIvVisiblely(String url) {
        if (url.equals("https://portal.example/#/expenseReport")) {
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Expects setView to have filled webUrl and mLanguageType, since it reads both. Listed portal
     * routes, and any portal route without a lang parameter, get lang and teamType appended. For
     * example, with en_us a route ending #/feedback loads as #/feedback?lang=en_us&teamType=2.
     */
    @Override
    protected void init() {
        SPUtils.getInstance().getString(webUrl);
        RootApp.getInstance().getTokenid();
        // A weak reference lets the web view reach this activity without keeping it alive after it
        // is destroyed.
        myX5WebView.mActivity = new WeakReference<>(this);

        // 如需js交互一定要加 这句代码
        myX5WebView.setJsClientListener(this);

        // A null or empty webUrl loads nothing, leaving the page blank.
        if (!TextUtils.isEmpty(webUrl)) {
            // Only the first matching branch runs, so a URL that also matches a later test still
            // takes this one.
            if (webUrl.contains("/rate")
                    ||webUrl.contains("https://portal.example/#/companyInfo")
                    || webUrl.contains("/privacyPolicyInfo") || webUrl.contains("https://portal.example/#/regulationInfo")
                    || webUrl.contains("https://portal.example/#/expensesInfo") || webUrl.contains("https://portal.example/#/questions")
                    || webUrl.contains("https://portal.example/#/feedback") || webUrl.contains("https://portal.example/#/myProduct")
                    || (webUrl.contains("https://portal.example/#") && !webUrl.contains("lang="))
                ) {//H5文件
                myX5WebView.loadUrl(webUrl + "?lang=" + mLanguageType + "&teamType=2");
            } else if (webUrl.contains("http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=1&sn=YOUR_SN&scene=18#wechat_redirect")) {//公众号
                myX5WebView.loadUrl(webUrl);
            } else if (webUrl.contains("https://shop.example/pay.php") || webUrl.contains("http://shop.example/faq.php")) {
                myX5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                String user_agent = myX5WebView.getSettings().getUserAgentString();
                myX5WebView.getSettings().setUserAgentString(user_agent + ";eSenderAPP");
                String postData = "";
                if(mUserInfo != null){
                    if(mUserInfo.loginType.equals("1")){
                        postData = "unionId="+mUserInfo.wechatId;
                    }else if(mUserInfo.loginType.equals("3")){
                        postData = "unionId="+mUserInfo.custID;
                    }
                }else {
                    postData = "";
                }
                myX5WebView.postUrl(webUrl, EncodingUtils.getBytes(postData, "UTF-8"));
            }else if (webUrl.contains("</form>") || webUrl.contains("</script>")) {
                myX5WebView.loadDataWithBaseURL(null, webUrl, "text/html", "UTF-8", null);
            } else {//H5http
                myX5WebView.loadUrl(webUrl);
            }
        }

        // 添加客户端和JS交互接口类，两个参数：（1.Object interface（接口对象）,2.js脚本调用的名称）
        myX5WebView.addJavascriptInterface(new JsJavaBridge(this, myX5WebView), "app");
        initEvent();
        mWebUserInfos = getWebUserInfos();
    }
    /**
     * Builds the JSON handed to portal pages. Device, channel and language fields go both into a
     * NetParameter, whose getApiSign result becomes apiToken, and into the JSON. The raw token is
     * added to both only when a user is stored. The JSON teamBrand joins brand and OS release, so
     * brand X on release 10 gives X_10, while the signed value holds the brand alone.
     */
    private String getWebUserInfos() {//获取用户信息
        UserAccount infos = UserInfoUtil.getUserInfo();
        JSONObject map = new JSONObject();
        NetParameter netParameter = new NetParameter();
        if (infos != null) {
            map.put("token", infos.getApiToken());
            netParameter.addParamSgin("token",infos.getApiToken() );
        }
        netParameter.addParamSgin("version", "3.0.28.71");
        netParameter.addParamSgin("teamBrand", android.os.Build.BRAND);
        netParameter.addParamSgin("teamModel", android.os.Build.MODEL);
        netParameter.addParamSgin("teamType", "2");
        netParameter.addParamSgin("lang", UiUtil.getLanguageType());
        netParameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(this));
        map.put("apiToken", netParameter.getApiSign());
        map.put("agentId", ""+ Constant.INSTANCE.getChannelName(this));
        map.put("teamBrand", android.os.Build.BRAND+"_"+android.os.Build.VERSION.RELEASE);
        map.put("teamModel", ""+android.os.Build.MODEL);
        map.put("teamType", "2");
        map.put("version", "3.0.28");
        map.put("lang", UiUtil.getLanguageType());
        String value = JsonUtils.toJSON(map);
        LogUtil.dd("getWebUserInfos");
        return value;
    }

    /**
     * Wires three ways of leaving a page: the back key inside the web view, the title bar back
     * area, and the close icon.
     */
    private void initEvent() {
        myX5WebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Acting only on ACTION_DOWN keeps one back press from moving back twice, once for
                // the down event and once for the up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && myX5WebView.canGoBack()) {


                        myX5WebView.goBack();

                        // Consuming the key here means the activity's onKeyDown never sees it
                        // while the web view has focus and has history, so its expense report rule
                        // applies only when the key reaches the activity.
                        return true;
                    }
                }

                return false;
            }
        });

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Concatenating with an empty string turns a null URL into the text null, which
                // matches neither shop page and falls through to the history check.
                String url = "" + myX5WebView.getUrl();
                LogUtil.d("zs110", "点击当前页面url：" + url);
                // On the shop pay and faq pages the back area closes the screen at once instead of
                // stepping back through their history.
                if (url.contains("http://shop.example/payAPP.php?unionId=") || url.contains("http://shop.example/faq.php")) {
                    finish();
                } else {
                    if (myX5WebView.canGoBack()) {
                        myX5WebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //重写activity的onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        myX5WebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posting to the view runs both script calls on the UI thread after the current callback
        // returns. getLanguageType goes to every page, while getUserInfo with the JSON goes only
        // to pages that isPortalPage accepts.
        view.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("zs110", ("javascript:getUserInfo"));
                if (!TextUtils.isEmpty(mLanguageType)) {
                    view.loadUrl(String.format("javascript:getLanguageType('%s')", mLanguageType));
                }
                if (!TextUtils.isEmpty(mWebUserInfos) && isPortalPage(url)) {
                    view.loadUrl(String.format("javascript:getUserInfo('%s')", mWebUserInfos));
                }
            }
        });
    }

    /**
     * Accepts only the https scheme on the portal host, both compared case-insensitively; http on
     * the same host, another host, or an empty URL gives false.
     */
    private boolean isPortalPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "portal.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Keeps the current title when the reported one is part of the page URL, for example a title
     * that is the URL itself, so the bar only changes for real page titles.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!view.getUrl().contains(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /**
     * Retries the start page when a main-frame load fails on some other URL. Subresource errors,
     * and a failure of webUrl itself, return early. The start page is posted with the same unionId
     * body as in init, and the view stays hidden for 800 ms while it loads.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame() || webUrl.equals(String.valueOf(request.getUrl()))) {
            return;
        }
        myX5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String user_agent = myX5WebView.getSettings().getUserAgentString();
        // The suffix check stops repeated errors from appending ;eSenderAPP more than once.
        if (!user_agent.endsWith(";eSenderAPP")) {
            myX5WebView.getSettings().setUserAgentString(user_agent + ";eSenderAPP");
        }
        String postData = "";
        if (mUserInfo != null) {
            if(mUserInfo.loginType.equals("1")){
                postData = "unionId="+mUserInfo.wechatId;
            }else if(mUserInfo.loginType.equals("3")){
                postData = "unionId="+mUserInfo.custID;
            }
        }
        myX5WebView.setVisibility(View.INVISIBLE);
        myX5WebView.postUrl(webUrl, EncodingUtils.getBytes(postData, "UTF-8"));
        Global.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myX5WebView.setVisibility(View.VISIBLE);
            }
        },800);
    }

    /**
     * Hands payment-app schemes to external apps. When the target app or a handler is present, the
     * URL is opened with ACTION_VIEW. Otherwise a dialog offers a download page, whose address can
     * be overridden in shared preferences. Each of these branches sets the web view's visibility
     * and schedules loadErrorPage. Returns true unless a step inside either try block throws, in
     * which case it returns false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.contains("alipays://platformapi")) {
                myX5WebView.setVisibility(View.INVISIBLE);
                final String urlAliPay = SharedPreUtil.getString(this, "WEBURLALIPAY", "https://d.alipay.com");
                // This scheme is detected by scanning installed packages, while the alipayhk
                // scheme below asks whether any activity resolves the intent.
                boolean isInstall = isInstallPackage(this, "com.eg.android.AlipayGphone");
                if (isInstall) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    com.caltavel.core.utils.UiUtil.showAlertDialog(getString(R.string.dialog_alipay_install_content), "", this, new DialogListener() {
                        @Override
                        public void positive() {
                            Uri uri = Uri.parse(urlAliPay);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                loadErrorPage(url);
            }
            if (url.contains("alipayhk://platformapi/startApp")) {
                myX5WebView.setVisibility(View.INVISIBLE);
                final String urlAliPayHK = SharedPreUtil.getString(this, "WEBURLHK", "https://www.alipayhk.com/zh/shoppers/");
                boolean isInstall = checkAliPayInstalled();
                if (isInstall) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    LogUtil.dd("未安装港版支付宝");
                    com.caltavel.core.utils.UiUtil.showAlertDialog(getString(R.string.dialog_alipay_install_content), "", this, new DialogListener() {
                        @Override
                        public void positive() {
                            Uri uri = Uri.parse(urlAliPayHK);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                loadErrorPage(url);
            }
            if (url.startsWith("weixin://wap/pay?")) {
                myX5WebView.setVisibility(View.VISIBLE);
                boolean isInstallIn = UiUtil.isMobile_spExist(this, "com.tencent.mm");
                if (isInstallIn) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    com.caltavel.core.utils.UiUtil.showAlertDialog(getString(R.string.dialog_wechatpay_install_content), "", this, new DialogListener() {
                        @Override
                        public void positive() {
                            Uri uri = Uri.parse("http://dldir1.qq.com/weixin/android/weixin705android1440.apk");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                loadErrorPage(url);
            }
        } catch (Exception e) {
            return false;
        }
        // Matching URLs are loaded through view.loadUrl with an extra header, and control then
        // carries on to the upwrp check and the final return.
        if (url.contains("wx.tenpay.com")) {
            // 微信H5支付需带上Referer
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://www.shop.example");
            view.loadUrl(url, extraHeaders);
        }

        try {
            final String urlYSF = SharedPreUtil.getString(this, "WEBURLYUNSF", "https://youhui.95516.com/hybrid_v3/html/help/download.html?source=1");
            // The preference lookup above runs for every URL, but its value is only used by this
            // branch's download dialog.
            if (url.startsWith("upwrp://")) {
                myX5WebView.setVisibility(View.INVISIBLE);
                boolean isInstall = UiUtil.isMobile_spExist(this, "com.unionpay");
                if (isInstall) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    LogUtil.dd("云闪付url：" + url);
                    com.caltavel.core.utils.UiUtil.showAlertDialog(getString(R.string.dialog_unionpay_install_content), "", this, new DialogListener() {
                        @Override
                        public void positive() {
                            Uri uri = Uri.parse(urlYSF);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                loadErrorPage(url);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * After 400 ms, loads the portal's pay-error route with the current lang and teamType, then
     * makes the web view visible again.
     */
    private void loadErrorPage(final String url) {
        Global.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!url.startsWith("http://") || !url.startsWith("https://")) {
                    myX5WebView.loadUrl("https://portal.example/#/payErrorJump?lang=" + mLanguageType + "&teamType=2");
                    myX5WebView.setVisibility(View.VISIBLE);
                }
            }
        }, 400);
    }

    // 检查是否有应用能处理港版支付宝的跳转
    public boolean checkAliPayInstalled() {
        // Resolving the intent, rather than listing packages, gives true whenever any installed
        // activity can handle the scheme.
        Uri uri = Uri.parse("alipayhk://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Scans the installed package list for an exact name match; a null list or no match gives
     * false. The platform's package-visibility rules can leave packages out of the list.
     */
    public static boolean isInstallPackage(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns full screen on or off. Enabling sets FLAG_FULLSCREEN through the window attributes and
     * adds FLAG_LAYOUT_NO_LIMITS so content can draw under the system bars; disabling clears both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    public boolean clickJs(Context context, Uri url) {
        return false;
    }

    /**
     * Methods marked JavascriptInterface are called from page script on a web view background
     * thread, not the UI thread, which is why finish switches to the UI thread before touching the
     * view.
     */
    public class JsJavaBridge {
        private Activity activity;
        private WebView webView;

        public JsJavaBridge(Activity mActivity, WebView mWebview) {
            this.activity = mActivity;
            this.webView = mWebview;
        }

        /**
         * js调用返回时执行，网页无法后退时关闭页面
         */
        @JavascriptInterface
        public void finish() {
            LogUtil.dd("js调用了返回！");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Closes the screen only when the page has no history left; otherwise the
                        // call leaves the page where it is.
                        if (!webView.canGoBack()) {
                            activity.finish();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void goToLogin() {
            LogUtil.dd("js调用了去登陆！");
            RootApp.getInstance().toLogin();
        }

        @JavascriptInterface
        public void goToIndex() {
            LogUtil.dd("js调用了去首页！");
            Intent intent = new Intent(X5WebActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // The event is posted 2500 ms later and is sticky, so a subscriber that registers
            // after it was posted still receives it.
            Global.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new EventMsg(20030, 20030));
                }
            }, 2500);
        }

        @JavascriptInterface
        public void goBrowser(String webUrl) {
            if (!TextUtils.isEmpty(webUrl)) {
                Uri uri = Uri.parse(webUrl);
                // Only http and https addresses are opened externally; an empty argument or any
                // other scheme is ignored.
                if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    /**
     * Handles a back press that the web view did not consume. On the expense report or upcoming
     * expense report route, the screen closes even if history remains. Elsewhere it goes back
     * while there is history, and with none it falls to the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && myX5WebView != null && myX5WebView.canGoBack()) {
                String url = myX5WebView.getUrl();
                LogUtil.d("zs110", "返回键当前页面url：" + url);
                if (url.equals("https://portal.example/#/expenseReport") || url.equals("https://portal.example/#/upcomingExpenseReport")) {
                    finish();
                    return true;
                }
                myX5WebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Unregisters after the base teardown, so the observer stops getting network changes once
        // the screen is gone.
        super.onDestroy();
        unegisterNetworkStateReceiver();
    }
    /**
     * Registers the observer before the receiver. Any exception, including one from the log line
     * that reads the stored user's network type, is caught and logged, and steps already done stay
     * in effect.
     */
    public void registerNetworkStateReceiver() {
        try {
            mReceiverTag = true;
            NetworkStateReceiver.registerObserver(observer);
            NetworkStateReceiver.registerNetworkStateReceiver(this);
            LogUtil.dd("网络类型registerNetworkStateReceiver：" + UserInfoUtil.getUserInfo().getNetworkType());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public void unegisterNetworkStateReceiver() {
        mReceiverTag = false;
        NetworkStateReceiver.removeRegisterObserver(observer);
        NetworkStateReceiver.unRegisterNetworkStateReceiver(this);
    }

    /**
     * Shared by both registration methods. On connect, every network type falls through to a plain
     * break, so only the log line runs; a disconnect shows a no-network toast.
     */
    private NetChangeObserver observer = new NetChangeObserver() {
        @Override
        public void onConnect(NetWorkUtil.NetType type) {

            super.onConnect(type);
            LogUtil.dd("网络观察splash：有" + type.toString());
            switch (type) {
                case WIFI:
                case NETWORK_2G:
                case NETWORK_3G:
                case NETWORK_4G:
                case NETWORK_MOBILE://2G 3G 4G
                default:
                    break;
            }
        }

        @Override
        public void onDisConnect() {
            super.onDisConnect();
            LogUtil.dd("网络观察splash：无");
            UiUtil.toast(R.string.toast_net_no);
        }
    };
}
