/*
 * Bottom sheet with a switch that mirrors whether the stored account has a wechatId. Turning it on
 * asks UMShareAPI for WEIXIN platform info and sends the returned unionid to getBindLogin; turning
 * it off sends unBindLogin. On success the stored wechatId is set or cleared and the popup closes.
 * On failure or cancelled authorization the switch is set back and the stored account is left as
 * it was, which lets the switch listener ignore that reset.
 */
package com.dalsara.esender.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.dalsara.esender.R;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.suke.widget.SwitchButton;
import com.syrodex.zulinbang.model.Constant;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Bottom sheet to bind or unbind a third-party login (WeChat) to the account: switching on asks
 * WeChat for the user's id and binds it on the server, switching off unbinds it. The stored
 * account follows the server.
 */
public class BottomBindPopup extends BottomPopupView {

    private SwitchButton mSBtn;
    /**
     * unionid from the latest successful authorization. send(true) reads it and writes it into the
     * account on success.
     */
    private String mUnionId;

    public BottomBindPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.mine_popup_bind;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mSBtn = findViewById(R.id.switch_btn_wechat);
        // The starting state comes from the stored account and is set before the listener is
        // attached, so it sends no request.
        mSBtn.setChecked(isBound());
        // The listener also hears the switch being set back after a failure: it acts only when
        // the switch and the stored account differ.
        mSBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // For example, with the account unbound, turning the switch on gives isChecked
                // true and isBound false, so authorize runs. After a failed bind the switch is set
                // to false while isBound is still false, so nothing runs.
                if (isChecked && !isBound()) {
                    authorize();
                } else if (!isChecked && isBound()) {
                    send(false);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static boolean isBound() {
        // An empty or missing wechatId counts as unbound.
        return !TextUtils.isEmpty(UserInfoUtil.getUserInfo().wechatId);
    }

    private void authorize() {
        // The popup's context is cast to Activity, so the popup must be created with an activity
        // context.
        UMShareAPI.get(getContext()).getPlatformInfo((Activity) getContext(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> res) {
                // The id is taken from the unionid entry of the result map.
                mUnionId = res.get("unionid");
                send(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                UiUtil.toast(getContext().getString(R.string.wechat_authorization_error) + t.getMessage());
                // Setting the switch back to false passes the listener without a request, because
                // the account is still unbound.
                mSBtn.setChecked(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                UiUtil.toast(getContext().getString(R.string.wechat_authorization_cancel));
                // Cancelling is handled like an error: the switch is set back and the account is
                // left unbound.
                mSBtn.setChecked(false);
            }
        });
    }

    /** Binds the WeChat id just authorized, or unbinds the one the account has. */
    private void send(final boolean bind) {
        UserAccount user = UserInfoUtil.getUserInfo();
        NetParameter param = new NetParameter();
        // The api token goes in the body and also as the separate token argument of the call.
        param.addParam("apiToken", user.getApiToken());
        param.addParam("custId", user.custID);
        param.addParam("loginType", "1");
        if (bind) {
            // loginId is sent only when binding; unbinding names the account by custId and
            // loginType.
            param.addParam("loginId", mUnionId);
        }
        param.addParam("version", "3.0.28.71");
        param.addParam("teamBrand", Build.BRAND);
        param.addParam("teamModel", Build.MODEL);
        param.addParam("teamType", "2");
        param.addParam("lang", UiUtil.getLanguageType());
        param.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        // Both calls take the same parameters and differ only in the endpoint.
        Observable<String> call = bind
                ? RootApp.getInstance().apiEM.getBindLogin(param.getBody(param.collect()), user.getApiToken())
                : RootApp.getInstance().apiEM.unBindLogin(param.getBody(param.collect()), user.getApiToken());
        NetWork.INSTANCE.parseData(call, new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                UserAccount account = UserInfoUtil.getUserInfo();
                // The stored value follows the outcome: the authorized id after binding, or empty
                // after unbinding, which isBound reads as unbound.
                account.wechatId = bind ? mUnionId : "";
                UserInfoUtil.updateUserInfo(account);
                UiUtil.toast(UiUtil.lanMsgText(str));
                dismiss();
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                // The switch goes back to its state before the action: false after a failed bind,
                // true after a failed unbind. The account is unchanged, so the listener sends
                // nothing.
                mSBtn.setChecked(!bind);
                UiUtil.toast(UiUtil.lanMsgText(msg));
            }
        }, null, 0);
    }
}
