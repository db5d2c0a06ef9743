/*
 * Shows the stored account's three flags on switches, then one listener serves all three switches.
 * When the switches differ from the stored account, save() sends the three values together with
 * the token and device fields. A success writes them into the stored account and shows the
 * server's message. A failure shows the message and draws the switches again from the stored
 * account. Because every check compares with the stored account, the stored account is what
 * decides whether a save is needed.
 */
package com.dalsara.esender.view.mine;

import android.os.Build;
import android.view.View;

import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.suke.widget.SwitchButton;
import com.syrodex.zulinbang.model.Constant;

/**
 * New-message settings: whether the account gets notifications, message alerts and ads ("1" on,
 * "0" off, on when never set). Each switch saves all three on the server, then in the stored
 * account; a refused change sets the switch back.
 */
public class NotifySetFragment extends BaseFragment {

    private SwitchButton mSBtnNotice;
    private SwitchButton mSBtnMsg;
    private SwitchButton mSBtnAd;

    @Override
    protected int setView() {
        return R.layout.mine_fragment_notify_set;
    }

    @Override
    protected void init(View view) {
        mSBtnNotice = view.findViewById(R.id.switch_notify_notice);
        mSBtnMsg = view.findViewById(R.id.switch_notify_msg);
        mSBtnAd = view.findViewById(R.id.switch_notify_ad);
        // Runs before the listener is attached, so filling in the stored values sends nothing.
        showStored();
        SwitchButton.OnCheckedChangeListener listener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Setting a switch back also lands here: only a change from the stored account
                // is sent.
                UserAccount user = UserInfoUtil.getUserInfo();
                // The listener does not know which switch moved, so it compares all three and
                // sends all three. Example: stored notice "0", msg null, ad "1", and the user
                // turns notice on. isOn("0") is false and the switch is true, so save() sends "1",
                // "1", "1".
                if (isOn(user.getNotificationType()) != mSBtnNotice.isChecked() || isOn(user.getMsgType()) != mSBtnMsg.isChecked()
                        || isOn(user.getAdType()) != mSBtnAd.isChecked()) {
                    save();
                }
            }
        };
        mSBtnNotice.setOnCheckedChangeListener(listener);
        mSBtnMsg.setOnCheckedChangeListener(listener);
        mSBtnAd.setOnCheckedChangeListener(listener);
    }

    /**
     * Only "0" counts as off: null, "1" or any other text shows the switch on.
     */
    private static boolean isOn(String type) {
        return !"0".equals(type);
    }

    private static String type(SwitchButton button) {
        // Writes only "1" or "0", so a never-set flag is stored as "1" after the next save.
        return button.isChecked() ? "1" : "0";
    }

    private void showStored() {
        UserAccount user = UserInfoUtil.getUserInfo();
        mSBtnNotice.setChecked(isOn(user.getNotificationType()));
        mSBtnMsg.setChecked(isOn(user.getMsgType()));
        mSBtnAd.setChecked(isOn(user.getAdType()));
    }

    private void save() {
        // The values are read from the switches now and kept as finals. The reply stores these,
        // not the switches as they are when the answer arrives.
        final UserAccount user = UserInfoUtil.getUserInfo();
        final String notice = type(mSBtnNotice);
        final String msg = type(mSBtnMsg);
        final String ad = type(mSBtnAd);
        NetParameter param = new NetParameter();
        param.addParam("apiToken", user.getApiToken());
        param.addParam("custId", user.custID);
        param.addParam("notificationType", notice);
        param.addParam("msgType", msg);
        param.addParam("adType", ad);
        param.addParam("version", "3.0.28.71");
        param.addParam("teamBrand", Build.BRAND);
        param.addParam("teamModel", Build.MODEL);
        param.addParam("teamType", "2");
        param.addParam("lang", UiUtil.getLanguageType());
        param.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.setNotification(param.getBody(param.collect()), user.getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                // The account is read again at reply time, and only the three flags are changed on
                // it before it is stored.
                UserAccount account = UserInfoUtil.getUserInfo();
                account.setNotificationType(notice);
                account.setMsgType(msg);
                account.setAdType(ad);
                UserInfoUtil.updateUserInfo(account);
                UiUtil.toast(UiUtil.lanMsgText(str));
            }

            @Override
            public void onError(int code, String message, int requestId) {
                UiUtil.toast(UiUtil.lanMsgText(message));
                // The stored account is still the old one, so the switches go back to it. The
                // listener then finds no difference and sends nothing.
                showStored();
            }
        }, null, 0);
    }
}
