/*
 * Lets a logged-in user bind an email to the account. A tap on the bind row opens an input dialog,
 * and the entered text is posted to the bindUser endpoint together with the stored customer ID.
 * The server's reply is then toasted in the user's chosen language. init resolves that language
 * into mLanguageType before the click handler is attached, and both reply handlers pick the
 * matching entry from the parsed LanMsg.
 */
package com.dalsara.esender.view.mine;

import android.os.Build;
import android.os.LocaleList;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;

import java.util.Locale;

import okhttp3.RequestBody;

public class BindFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlBind;
    private UserAccount mUserInfo;
    /**
     * After initLanguageType this holds "en_us", "zh_cn" or "zh_tw", or it stays empty when the
     * saved setting is none of 0 to 3.
     */
    private String mLanguageType = "";

    @Override
    protected int setView() {
        return R.layout.fragment_bind_acc;
    }

    @Override
    protected void init(View view) {
        findView(view);
        initLanguageType();
        initEvent();

        // This is read once per view creation, and getParamNew dereferences it. Binding therefore
        // assumes a user was logged in when the screen opened.
        mUserInfo = UserInfoUtil.getUserInfo();

    }

    private void findView(View view) {
        mRlBind = view.findViewById(R.id.rl_bind);
    }

    private void initEvent() {
        mRlBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bind:
                // Both dialog buttons do nothing here. The entered text arrives only through the
                // input callback, which starts the bind request.
                UiUtil.showAlertDialogInput(getString(R.string.setting_bind_email), getString(R.string.operate_ensure), getString(R.string.operate_cancel), getContext(), new DialogListener() {
                            @Override
                            public void negative() {
                            }

                            @Override
                            public void positive() {

                            }
                        },
                        new UiUtil.OnInputCallBack() {
                            @Override
                            public void setInput(String input) {
                                bindEail(input);
                            }
                        }
                );
                break;
        }
    }

    public void bindEail(String userID) {
        LogUtil.dd("绑定的邮箱：" + userID);
        // The request goes through the shared NetWork helper. On success, onNext receives the raw
        // reply string, and on failure onError receives a code and a message.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.bindUser(getParamNew(userID)),
                new NetResult() {
                    @Override
                    public void onNext(String str, int requestId) {
                        LogUtil.dd("str：" + str);
                        LanMsg lanMsg = JsonUtils.parseObjectJSON(str, LanMsg.class);

                        // Traditional Chinese is the default, so an empty mLanguageType still
                        // toasts the zh_tw text. With saved setting 1, for example, the en_us
                        // entry is shown instead.
                        String msg = lanMsg.lanMsg.zh_tw;

                        if (mLanguageType.equals("zh_cn")) {
                            msg = lanMsg.lanMsg.zh_cn;
                        } else if (mLanguageType.equals("en_us")) {
                            msg = lanMsg.lanMsg.en_us;
                        } else if (mLanguageType.equals("zh_tw")) {
                            msg = lanMsg.lanMsg.zh_tw;
                        }
                        UiUtil.toast(msg);

                    }

                    @Override
                    public void onError(int errCode, String errMsg, int requestId) {
                        LogUtil.dd("错误21：" + errMsg);

                        // Only codes 23 and -1 show the localized entry parsed from errMsg, and
                        // they show nothing if the language matches none of the three. Any other
                        // code (a lost network's plain text) toasts errMsg as is.
                        if (errCode == 23 || errCode == -1) {
                            LanMsg lanMsg = JsonUtils.parseObjectJSON(errMsg, LanMsg.class);
                            if (mLanguageType.equals("zh_cn")) {
                                UiUtil.toast(lanMsg.lanMsg.zh_cn);
                            } else if (mLanguageType.equals("en_us")) {
                                UiUtil.toast(lanMsg.lanMsg.en_us);
                            } else if (mLanguageType.equals("zh_tw")) {
                                UiUtil.toast(lanMsg.lanMsg.zh_tw);
                            }

                        } else {
                            UiUtil.toast(errMsg);
                        }
                    }
                }, "", 0);

    }

    private RequestBody getParamNew(String userID) {
        NetParameter netParameter = new NetParameter();
        // The typed email is sent as loginID, along with a fixed loginType and a fixed version
        // string. agentId is the channel name returned by Constant.
        netParameter.addParam("loginID", userID);
        netParameter.addParam("custID", mUserInfo.custID);
        netParameter.addParam("loginType", "3");
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter.getBody(netParameter.collect());
    }


    private void initLanguageType() {//初始化语言

        // The saved choice maps as follows: 0 follows the system locale, 1 is en_us, 2 is zh_tw
        // and 3 is zh_cn. Any other value leaves mLanguageType empty.
        int languageType = SPUtil.getInstance(getContext()).getSelectLanguage();
        getSystemLan();
        if (languageType == 0) {
            mLanguageType = getSystemLan();
        } else if (languageType == 1) {
            mLanguageType = "en_us";
        } else if (languageType == 3) {
            mLanguageType = "zh_cn";
        } else if (languageType == 2) {
            mLanguageType = "zh_tw";
        }

        LogUtil.dd("当前语言：" + mLanguageType);
    }


    private String getSystemLan() {
        Locale local;
        // From Android N on, the first entry of the default LocaleList is the user's top preferred
        // locale. Older versions only offer Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            local = LocaleList.getDefault().get(0);
        } else {
            local = Locale.getDefault();
        }

        String country = local.getCountry();
        // any country other than GB or CN falls back to zh_tw
        String languageCode = "zh_tw";
        // The match is on country, not language. For example, en_GB gives en_us, but en_US has
        // country "US" and ends as zh_tw, while zh_CN gives zh_cn.
        if (country.contains("GB")) {//英语
            languageCode = "en_us";
        } else if (country.contains("CN")) {//中文
            languageCode = "zh_cn";
        } else if (country.contains("TW")) {//中文
            languageCode = "zh_tw";
        }
        LogUtil.dd("当前系统语言：" + local.getLanguage() + local.getCountry());
        return languageCode;
    }
}
