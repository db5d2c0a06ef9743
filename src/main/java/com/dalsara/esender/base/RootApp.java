package com.dalsara.esender.base;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.dalsara.esender.R;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.Api;
import com.dalsara.esender.service.IncomingCallService;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.CoreApp;
import com.caltavel.core.model.net.NetWork;

import com.umeng.socialize.UMShareAPI;

import org.abtollc.sdk.AbtoPhone;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the two clients of the backend, the login page, the SIP account of the logged-in
 * user, and what starts with the app (crash handler, push, share, the end of a session).
 */
public class RootApp extends CoreApp {

    public static RootApp mInstance;
    /** Client of Api.HTTP_URL_HEAD, or of the system property esender.url.head when set. */
    public Api api;
    /** Client of Api.HTTP_URL_HEAD_EM, or of the system property esender.url.head.em when set. */
    public Api apiEM;

    public static RootApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        api = NetWork.INSTANCE.init(System.getProperty("esender.url.head", Api.HTTP_URL_HEAD), Api.class);
        apiEM = NetWork.INSTANCE.init(System.getProperty("esender.url.head.em", Api.HTTP_URL_HEAD_EM), Api.class);
        CrashCollectHandler.Companion.getInstance().init(this);
        JPushInterface.init(this);
        UMShareAPI.get(this);
        // codes 11, 12 and 55005: the session is over
        NetWork.INSTANCE.addNetInterceptListener(code -> {
            UiUtil.toast(R.string.start_session_over);
            toLogin();
        });
    }

    /** Forgets the logged-in user and its SIP account, and opens the login page. */
    public void toLogin() {
        UserInfoUtil.clearUserInfo();
        try {
            getAbtoPhone().destroy();
        } catch (RemoteException e) {
        }
        Intent intent = new Intent(this, CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_LOGIN());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Registers the SIP accounts of the logged-in user with the phone (again, when it already has them). */
    public void registerSip() {
        UserAccount user = UserInfoUtil.getUserInfo();
        if (user == null || user.sipActs == null) {
            return;
        }
        AbtoPhone phone = getAbtoPhone();
        startService(new Intent(this, IncomingCallService.class));
        try {
            if (phone.isActive()) {
                phone.register();
                return;
            }
            for (UserAccount.SipActsBean act : user.sipActs) {
                phone.getConfig().addAccount(act.gwIp + ":" + act.gwPort, null, act.sipAct, act.sipPwd, null, "", 300, false);
                phone.register();
            }
        } catch (RemoteException e) {
        }
    }

    public String getTokenid() {
        UserAccount user = UserInfoUtil.getUserInfo();
        return user == null ? "" : user.getApiToken();
    }

    public void exit(Activity activity) {
        activity.finish();
        exit();
    }
}
