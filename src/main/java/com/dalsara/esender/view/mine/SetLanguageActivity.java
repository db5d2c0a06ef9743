/*
 * A screen for picking one of five language choices: follow system, English, Simplified Chinese,
 * Traditional Chinese or Russian. The picked choice is used in one of two ways, decided by the
 * INTENT_FLAG_SET_LAN extra that onCreate reads into mSetFalg. Without the extra, the choice
 * becomes the app's own language: selectLanguage saves it through LocalManageUtil and relaunches
 * MainActivity. With the extra, the choice is the account's notification language: setLan posts it
 * to changeLanguage, using the body that getParamForLan builds, and onNext stores it in the user
 * info. In both modes, initViews shows the current choice with a check mark, and attachBaseContext
 * draws this screen in the saved locale.
 */
package com.dalsara.esender.view.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.view.mine.language.LocalManageUtil;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.caltavel.core.base.Global;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;

import java.util.Locale;

import okhttp3.RequestBody;

public class SetLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Clickable rows, one per choice; all of them (and ll_back) send their clicks to onClick.
     */
    private RelativeLayout rl_followsytem, rl_english, rl_simplified_chinese, rl_traditional_chinese,rl_ru;
    /**
     * Check mark images, one per row; each set*Visible method shows exactly one and hides the
     * other four.
     */
    private ImageView iv_followsystem, iv_english, iv_simplified_chinese,iv_traditional_chinese,iv_ru;
    private LinearLayout ll_title;
    private boolean isLight = true;
    private TextView tv_title_name;
    private LinearLayout ll_back;
    /**
     * Null or empty means app-language mode; any other value means notification-language mode.
     */
    private String mSetFalg;
    private String mLanguageType;
    /**
     * Server language code ("en_us", "ru", "zh_tw", "zh_cn") sent as the "lang" parameter in
     * notification mode. onClick sets it, or selectLanguage derives it for follow-system.
     */
    private String lanType = "";
    /**
     * Locally saved choice code: 0 follow system, 1 English, 2 Traditional Chinese, 3 Simplified
     * Chinese, 4 Russian, matching the codes onClick passes to selectLanguage.
     */
    private int savedLanguageType;
    /**
     * Holds the last code that selectLanguage received in notification mode.
     */
    int notifyLan = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);
        // Read before initViews, because both the initial check mark and every later click branch
        // on this value.
        mSetFalg = getIntent().getStringExtra("INTENT_FLAG_SET_LAN");
        setStatusBarLight(true);
        // Moves the title bar down by the status-bar height so the status bar does not cover it.
        ll_title = findViewById(com.dalsara.esender.jiedian.R.id.ll_title_container);
        Global.setStatusBarColor(this, getResources().getColor(R.color.colorWhite));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
        layoutParams.topMargin = Global.getStatusBarHeight(this);
        ll_title.setLayoutParams(layoutParams);
        setTitle(R.string.setting_language_title);
        initViews();
        LogUtil.dd("设置flag："+mSetFalg);
    }
    /**
     * Stores the flag; the system window call runs only on API 23 (M) and later, and older devices
     * keep their default status bar.
     */
    protected void setStatusBarLight(boolean light) {
        isLight = light;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtil.initSystemWindows(this, light);
        }
    }

    private void initViews() {
        rl_followsytem = (RelativeLayout) findViewById(R.id.rl_followsytem);
        rl_simplified_chinese = (RelativeLayout) findViewById(R.id.rl_simplified_chinese);
        rl_traditional_chinese = (RelativeLayout) findViewById(R.id.rl_traditional_chinese);
        rl_ru=(RelativeLayout)findViewById(R.id.rl_ru);
        rl_english = (RelativeLayout) findViewById(R.id.rl_english);
        iv_followsystem = (ImageView) findViewById(R.id.iv_followsystem);
        iv_english = (ImageView) findViewById(R.id.iv_english);
        iv_ru=(ImageView)findViewById(R.id.iv_ru);
        iv_simplified_chinese = (ImageView) findViewById(R.id.iv_simplified_chinese);
        iv_traditional_chinese = (ImageView) findViewById(R.id.iv_traditional_chinese);
        tv_title_name = (TextView) findViewById(com.dalsara.esender.jiedian.R.id.tv_title_name);
        ll_back = (LinearLayout) findViewById(com.dalsara.esender.jiedian.R.id.ll_back);
        rl_followsytem.setOnClickListener(this);
        rl_simplified_chinese.setOnClickListener(this);
        rl_traditional_chinese.setOnClickListener(this);
        rl_ru.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rl_english.setOnClickListener(this);
        tv_title_name.setText(R.string.setting_language_title);

        // Read in every mode, but used only in app-language mode below.
        savedLanguageType = SPUtil.getInstance(this).getSelectLanguage();

        // App-language mode: the check mark follows the locally saved code.
        if(TextUtils.isEmpty(mSetFalg)){
            if (savedLanguageType==0){
                setFollowSytemVisible();
            }else if (savedLanguageType==2){
                setTraditionalVisible();
            }else if (savedLanguageType==1){
                setEnglishVisible();
            }else if (savedLanguageType==3){
                setSimplifiedVisible();
            }else if (savedLanguageType==4){
                setRulVisible();
            }else{
                setTraditionalVisible();
            }
        }else{
            // Notification mode: the check mark follows the user info's notification language.
            // With no user info, or an empty or unknown code, no set*Visible call is made and the
            // layout's own check-mark state stays.
            if(UserInfoUtil.getUserInfo() != null) {
                String notificationLang = UserInfoUtil.getUserInfo().getNotificationLang();
                LogUtil.dd("通讯语言："+notificationLang);
                if (!TextUtils.isEmpty(notificationLang)) {
                    if (notificationLang.equals("zh_cn")) {
                        setSimplifiedVisible();
                        LogUtil.dd("通讯语言2："+notificationLang);
                    }else if (notificationLang.equals("en_us")) {
                        setEnglishVisible();
                        LogUtil.dd("通讯语言3："+notificationLang);
                    }else if (notificationLang.equals("zh_tw")) {
                        setTraditionalVisible();
                        LogUtil.dd("通讯语言4："+notificationLang);
                    }else if (notificationLang.equals("ru")) {
                        setRulVisible();
                        LogUtil.dd("通讯语言5："+notificationLang);
                    }
                }

            }
        }


    }
    @Override
    public void onClick(View view) {
        // Each row moves the check mark first, then sets lanType, then calls selectLanguage.
        // lanType must be set first because setLan reads it when the request is built.
        switch (view.getId()){
            case com.dalsara.esender.jiedian.R.id.ll_back:
                finish();
                break;
            case R.id.rl_followsytem:
                setFollowSytemVisible();
                // Follow system leaves lanType unchanged here; in notification mode selectLanguage
                // derives it from the system locale.
                selectLanguage(0);
                break;
            case R.id.rl_english:
                setEnglishVisible();
                lanType="en_us";
                selectLanguage(1);
                break;
            case R.id.rl_ru:
                // The Russian notice appears only when no extra was passed at all (null). An empty
                // extra still counts as app-language mode in the other checks.
                if (mSetFalg==null) {
                    Toast.makeText(this, getString(R.string.set_ru_notice), Toast.LENGTH_LONG).show();
                }
                setRulVisible();
                lanType="ru";
                selectLanguage(4);
                break;
            case R.id.rl_traditional_chinese:
                setTraditionalVisible();
                lanType="zh_tw";
                selectLanguage(2);
                break;
            case R.id.rl_simplified_chinese:
                setSimplifiedVisible();
                lanType="zh_cn";
                selectLanguage(3);
                break;
        }
    }

    private void setSimplifiedVisible() {
        iv_followsystem.setVisibility(View.GONE);
        iv_english.setVisibility(View.GONE);
        iv_simplified_chinese.setVisibility(View.VISIBLE);
        iv_traditional_chinese.setVisibility(View.GONE);
        iv_ru.setVisibility(View.GONE);
    }

    private void setEnglishVisible() {
        iv_followsystem.setVisibility(View.GONE);
        iv_english.setVisibility(View.VISIBLE);
        iv_simplified_chinese.setVisibility(View.GONE);
        iv_traditional_chinese.setVisibility(View.GONE);
        iv_ru.setVisibility(View.GONE);
    }

    private void setTraditionalVisible() {
        iv_followsystem.setVisibility(View.GONE);
        iv_english.setVisibility(View.GONE);
        iv_simplified_chinese.setVisibility(View.GONE);
        iv_traditional_chinese.setVisibility(View.VISIBLE);
        iv_ru.setVisibility(View.GONE);
    }

    private void setFollowSytemVisible(){
        iv_followsystem.setVisibility(View.VISIBLE);
        iv_english.setVisibility(View.GONE);
        iv_simplified_chinese.setVisibility(View.GONE);
        iv_traditional_chinese.setVisibility(View.GONE);
        iv_ru.setVisibility(View.GONE);
    }
    private void setRulVisible(){
        iv_followsystem.setVisibility(View.GONE);
        iv_english.setVisibility(View.GONE);
        iv_simplified_chinese.setVisibility(View.GONE);
        iv_traditional_chinese.setVisibility(View.GONE);
        iv_ru.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a choice code from onClick in the mode chosen by mSetFalg; see the branches below.
     */
    private void selectLanguage(int select) {
        LogUtil.dd("系统语言ddselect："+select+"mSetFalg"+mSetFalg);
        // App-language mode: a follow-system choice (0) is turned into a concrete code where
        // possible, then the code is saved and the app relaunched.
        if(TextUtils.isEmpty(mSetFalg)) {
            if (select == 0) {
                Locale sysCurrLang = LocalManageUtil.getSystemLocale(this);
                String languageTag = sysCurrLang.toLanguageTag();
                LogUtil.dd("系统语言dd："+languageTag);
                // Substring tests on the whole tag, with Russian tested first. Example: "en-US"
                // gives 1 and "zh-Hans-CN" gives 3. A tag without a script part, such as "zh-CN",
                // matches none, so 0 is saved unchanged.
                if (languageTag.contains("ru")) {
                    select = 4;
                    LogUtil.dd("系统语言ddcc："+languageTag);
                } else if (languageTag.contains("zh-Hans")) {
                    select = 3;
                    LogUtil.dd("系统语言ddcc："+languageTag);
                } else if (languageTag.contains("zh-Hant")) {
                    select = 2;
                    LogUtil.dd("系统语言ddcc："+languageTag);
                } else if (languageTag.contains("en")) {
                    select = 1;
                    LogUtil.dd("系统语言ddcc："+languageTag);
                }
            }
            // The code is saved before MainActivity starts, so the relaunched screens can read it.
            LocalManageUtil.saveSelectLanguage(SetLanguageActivity.this, select);
            UserInfoUtil.getUserInfo();
            //切换语言后重启APP生效。
            Intent intent = new Intent(this, MainActivity.class);
            // Clears the existing activities so the app's screens are rebuilt after the saved
            // choice changes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else{
            // Notification mode: nothing is sent unless user info exists. The code is not saved
            // locally in this mode.
            if(UserInfoUtil.getUserInfo() != null) {
                notifyLan=select;
                LogUtil.dd("系统语言ddselect："+select);
                if (select == 0&&mSetFalg!=null) {
                    // A system tag matching none of the tests is read as the app reads the system
                    // language (UiUtil.getLanguageType): Simplified Chinese in China, else
                    // Traditional Chinese.
                    Locale sysCurrLang = LocalManageUtil.getSystemLocale(this);
                    String languageTag = sysCurrLang.toLanguageTag();
                    LogUtil.dd("系统语言dd："+languageTag);
                    if (languageTag.contains("ru")) {
                        lanType="ru";
                        LogUtil.dd("系统语言ddcc："+languageTag);
                    } else if (languageTag.contains("zh-Hans")) {
                        lanType="zh_cn";
                        LogUtil.dd("系统语言ddcc："+languageTag);
                    } else if (languageTag.contains("zh-Hant")) {
                        lanType="zh_tw";
                        LogUtil.dd("系统语言ddcc："+languageTag);
                    } else if (languageTag.contains("en")) {
                        lanType="en_us";
                         LogUtil.dd("系统语言ddcc："+languageTag);
                    } else {
                        lanType = "CN".equals(sysCurrLang.getCountry()) ? "zh_cn" : "zh_tw";
                    }
                }
                // Sends lanType, which onClick or the follow-system branch above has just set.
                setLan();
            }
        }


    }

    /**
     * Builds the changeLanguage request body. net is filled with addParamSgin, and only its
     * getApiSign() result is logged here; the returned body comes from param, which holds the same
     * fields plus apiToken.
     */
    private RequestBody getParamForLan() {
        NetParameter net = new NetParameter();
        net.reqParams.clear();

        // Without user info, the literal text "null" is sent for custId (and for apiToken below).
        net.addParamSgin("custId", UserInfoUtil.getUserInfo() == null ? "null" : UserInfoUtil.getUserInfo().custID);
        net.addParamSgin("version", "3.0.28.71");
        net.addParamSgin("teamBrand", Build.BRAND);
        net.addParamSgin("teamModel", Build.MODEL);
        net.addParamSgin("teamType", "2");
        // App mode (mSetFalg null) sends the app's current language from UiUtil.getLanguageType;
        // notification mode sends lanType.
        net.addParamSgin("lang", mSetFalg==null?com.dalsara.esender.utils.UiUtil.getLanguageType():lanType);
        net.addParamSgin("agentId", Constant.INSTANCE.getChannelName(this));

        LogUtil.dd("签名：md5:" + net.getApiSign());

        NetParameter param = new NetParameter();
        param.addParam("apiToken", UserInfoUtil.getUserInfo() == null ? "null" : UserInfoUtil.getUserInfo().getApiToken());
        param.addParam("custId", UserInfoUtil.getUserInfo() == null ? "null" : UserInfoUtil.getUserInfo().custID);
        param.addParam("version", "3.0.28.71");
        param.addParam("teamBrand", Build.BRAND);
        param.addParam("teamModel", Build.MODEL);
        param.addParam("teamType", "2");
        param.addParam("lang", mSetFalg==null?com.dalsara.esender.utils.UiUtil.getLanguageType():lanType);
        param.addParam("agentId", Constant.INSTANCE.getChannelName(this));
        // The collected parameters are turned into the request body.
        return param.getBody(param.collect());
    }
    /**
     * Posts the language change with the token passed both in the body and as a separate argument;
     * the NetResult callbacks below show the server's reply.
     */
    private void setLan() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.changeLanguage(getParamForLan(),UserInfoUtil.getUserInfo() == null ? "null" : UserInfoUtil.getUserInfo().getApiToken()), new NetResult(){
            // The error message may be LanMsg JSON, in which case its text for the current app
            // language is shown. An unparseable message is shown as it came; an unknown app
            // language shows nothing.
            @Override
            public void onError(int errorCode, String message, int requestType) {
                LogUtil.dd("错误21："+message);
                try{
                    mLanguageType = com.dalsara.esender.utils.UiUtil.getLanguageType();
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(message, LanMsg.class);
                    if(lanMsg != null) {
                        if (mLanguageType.equals("zh_cn")) {
                            com.dalsara.esender.utils.UiUtil.toast(lanMsg.lanMsg.zh_cn);
                        } else if(mLanguageType.equals("en_us")){
                            com.dalsara.esender.utils.UiUtil.toast(lanMsg.lanMsg.en_us);
                        }else if(mLanguageType.equals("zh_tw")){
                            com.dalsara.esender.utils.UiUtil.toast(lanMsg.lanMsg.zh_tw);
                        }else if(mLanguageType.equals("ru")){
                            com.dalsara.esender.utils.UiUtil.toast(lanMsg.lanMsg.ru);
                        }
                    }
                }catch (Exception e){
                    com.dalsara.esender.utils.UiUtil.toast(message);
                }
            }

            @Override
            public void onNext(String data, int requestType) {
                // In notification mode, the stored notification language is updated before the
                // reply is parsed, so a parse failure below does not skip the update.
                if(!TextUtils.isEmpty(mSetFalg)) {
                    UserInfoUtil.updateNotifLan(lanType);//USERINFO更新
                }
                try{
                   mLanguageType = com.dalsara.esender.utils.UiUtil.getLanguageType();
                    LanMsg lanmsg = JsonUtils.parseObjectJSON(data, LanMsg.class);
                    // Traditional Chinese is the default text when the app language matches none
                    // of the four codes.
                    String msg = lanmsg.lanMsg.zh_tw;
                    if (mLanguageType.equals("zh_cn")) {
                        msg = lanmsg.lanMsg.zh_cn;
                    } else if(mLanguageType.equals("en_us")){
                        msg = lanmsg.lanMsg.en_us;
                    }else if(mLanguageType.equals("zh_tw")){
                        msg = lanmsg.lanMsg.zh_tw;
                    }else if(mLanguageType.equals("ru")){
                        msg = lanmsg.lanMsg.ru;
                    }
                    com.dalsara.esender.utils.UiUtil.toast(msg);
                    }catch (Exception e){

                }
            }
        }, "", 0);
    }
    /**
     * LocalManageUtil.setLocal returns a context in the saved locale, and its configuration is
     * captured. The wrapper copies that configuration onto any override configuration applied
     * later, so the override still carries the chosen locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocalManageUtil.setLocal(newBase);
        final Configuration configuration = context.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }


}
