/*
 * Builds the account ("mine") screen: it shows the stored user's name, avatar and bind-email
 * notice or a login button, and sends taps on its rows to web pages, in-app pages, the language
 * screen or a share dialog. init must run findView first, because initData, initEvent and every
 * handler use the views it looks up. A WeChat switch drives binding: turning it on calls loginWx
 * to get the WeChat profile through the Umeng SDK, then getBindWechat posts a bind request built
 * by getParamNew(true). Turning it off calls unWechat, which posts an unbind request built by
 * getParamNew(false). Both requests save the changed account through UserInfoUtil and show a
 * translated server message whose confirm button logs the user out. The fields unionId,
 * mUserAccountWX and mLanguageType carry state between these steps, and onResume sets the switch
 * again from the stored account.
 */
package com.dalsara.esender.view.mine;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.jiedian.R;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.dalsara.esender.widget.MyBtn;
import com.dalsara.esender.widget.ShareDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PermissionUtil;
import com.caltavel.core.widget.CircleImageView;
import com.suke.widget.SwitchButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for every row in initEvent, so onClick chooses the action
 * by view id. onEvent receives EventBus messages on the main thread.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvAccount;
    private ImageView mIvSetting;
    private TextView mTvMineUsername;
    private TextView mTvMineLimitDate;
    private CircleImageView mIvMineUser;
    private RelativeLayout mRlManual;
    private RelativeLayout mRlAnswer;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlPayTable;
    private RelativeLayout mRlProduct;
    private RelativeLayout mRlShare;
    private MyBtn mBtnLogin;
    private QMUIRoundButton mBtnLogout;
    private RelativeLayout mRlMineInfo;
    private RelativeLayout mRlPayRecode;
    private TextView mTvInfo;
    private RelativeLayout mRlContactMe;
    private TextView mTvVersion;
    private LinearLayout mLlUserInfo;
    private LinearLayout mLlLogined;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlServiceRule;
    private RelativeLayout mRlLan;
    private RelativeLayout mRlMode;
    private RelativeLayout mRlNotify;
    private ImageView mImageView2;
    private TextView mTvCompony;
    private RelativeLayout mRlEmailNotice;
    private QMUIRoundButton mBtnVerify;
    private RelativeLayout mRlProductPrice;
    private RelativeLayout mRlMeSetting;
    private RelativeLayout mRlRing;
    /**
     * Read once in init from UiUtil.getLanguageType(). It chooses which translation of a server
     * LanMsg to show and is signed as "lang" in getParamNew, so a language changed later is seen
     * only after init runs again.
     */
    private String mLanguageType;
    private SwitchButton mSBtn;
    /**
     * Copy of the stored user taken in initData. The other methods call UserInfoUtil.getUserInfo()
     * again rather than use this field, so they see a login or a save made after init.
     */
    public UserAccount mUserInfo;
    private RelativeLayout mRlBind;
    /**
     * Profile from the latest WeChat authorization, filled in loginWx's onComplete. getBindWechat
     * merges it into the stored account only after the server accepts the bind.
     */
    private UserAccount mUserAccountWX;

    /**
     * WeChat union id from the last authorization. It is empty until onComplete runs, is sent as
     * loginId by getParamNew(true) and becomes the account's wechatId after a successful bind.
     */
    String unionId = "";
    String mWxScreenName = "";
    String mWxUserIconUrl = "";
    String mGender = "";//性别
    public String mCity;//城市
    public String mPrvinice;//省
    public String mCountry;//国家

    /**
     * Holds the "SP_FLAG_NONOTICE_INFO" preference. While it is false, initData shows the reminder
     * to fill in the profile.
     */
    public boolean mIsInfo; //是否提示填写资料
    /**
     * Created once in findView and reused by showShare. getShareInstance returns this same object.
     */
    public ShareDialog mShareDialog;

    @Override
    protected int setView() {
        return com.dalsara.esender.R.layout.fragment_mine;
    }

    @Override
    protected void init(View view) {
        // findView runs first because initData and initEvent dereference the view fields it sets.
        findView(view);
        initData();
        initEvent();
        mLanguageType = UiUtil.getLanguageType();
        LogUtil.dd("语言类型:" + SPUtil.getInstance(getContext()).getSelectLanguage());
        // POST_NOTIFICATIONS became a runtime permission in Android 13 (TIRAMISU), so older
        // releases make no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            applyNotify();
        }
    }

    /**
     * The callback ignores the result code, so the screen behaves the same whether notifications
     * are granted or denied.
     */
    private void applyNotify() {
        PermissionUtil.getInstance().applyPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS, new ResultCallBack() {
            @Override
            public void callBack(int code) {
            }
        });
    }

    private void findView(View view) {
        // The ids here mix the imported R class (iv_mine_user, rl_mine_notify) with the fully
        // qualified com.dalsara.esender.R. onClick matches rl_mine_notify against the imported R
        // as well, so the two must stay consistent.
        mIvMineUser = view.findViewById(R.id.iv_mine_user);
        mTvMineUsername = view.findViewById(com.dalsara.esender.R.id.tv_mine_username);
        mTvAccount = view.findViewById(com.dalsara.esender.R.id.tv_account);
        mTvMineLimitDate = view.findViewById(com.dalsara.esender.R.id.tv_mine_limit_date);
        mTvInfo = view.findViewById(com.dalsara.esender.R.id.tv_info_notice);
        mRlMeSetting = view.findViewById(com.dalsara.esender.R.id.rl_me_setting);
        mIvSetting = view.findViewById(com.dalsara.esender.R.id.iv_setting);
        mImageView2 = view.findViewById(com.dalsara.esender.R.id.imageView2);
        mImageView2 = view.findViewById(com.dalsara.esender.R.id.iv_setting);
        mRlManual = view.findViewById(com.dalsara.esender.R.id.rl_manual);
        mRlAbout = view.findViewById(com.dalsara.esender.R.id.rl_about);
        mRlAnswer = view.findViewById(com.dalsara.esender.R.id.rl_answer);
        mRlPayTable = view.findViewById(com.dalsara.esender.R.id.rl_pay_table);
        mRlProduct = view.findViewById(com.dalsara.esender.R.id.rl_my_product);
        mRlShare = view.findViewById(com.dalsara.esender.R.id.rl_share);
        mRlMineInfo = view.findViewById(com.dalsara.esender.R.id.rl_mine_info);
        mRlNotify = view.findViewById(R.id.rl_mine_notify);
        mRlMode = view.findViewById(com.dalsara.esender.R.id.rl_mode);
        mRlPayRecode = view.findViewById(com.dalsara.esender.R.id.rl_pay_record);
        mRlContactMe = view.findViewById(com.dalsara.esender.R.id.rl_mine_contact);
        mBtnLogin = view.findViewById(com.dalsara.esender.R.id.btn_login);
        mBtnLogout = view.findViewById(com.dalsara.esender.R.id.btn_logout);
        mTvVersion = view.findViewById(com.dalsara.esender.R.id.tv_version);
        mTvCompony = view.findViewById(com.dalsara.esender.R.id.tv_compony);
        mLlUserInfo = view.findViewById(com.dalsara.esender.R.id.ll_user_info);
        mLlLogined = view.findViewById(com.dalsara.esender.R.id.ll_logined);
        mRlEmailNotice = view.findViewById(com.dalsara.esender.R.id.rl_bind_email_notic);
        mRlPrivacy = view.findViewById(com.dalsara.esender.R.id.rl_privacy);
        mRlLan = view.findViewById(com.dalsara.esender.R.id.rl_lan);
        mRlServiceRule = view.findViewById(com.dalsara.esender.R.id.rl_service_rule);
        mBtnVerify = view.findViewById(com.dalsara.esender.R.id.btn_verify_email);
        mRlProductPrice = view.findViewById(com.dalsara.esender.R.id.rl_product_price_des);
        mRlRing = view.findViewById(com.dalsara.esender.R.id.rl_ring);
        mSBtn = view.findViewById(com.dalsara.esender.R.id.switch_btn_wechat);
        mRlBind = view.findViewById(com.dalsara.esender.R.id.rl_bind);

        /**
         * 分享
         */
        mShareDialog = new ShareDialog(getContext());
        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }

    }


    /**
     * Picks the logged-in or logged-out layout by whether UserInfoUtil returns a user. For a user
     * with an empty nick name the title is the app name; for nick name "Tom" it is the splash
     * string followed by "Tom". A non-empty email hides the bind-email row. The logged-out branch
     * hides the logged-in block, the bind-email row, logout, personal info and the bind row, and
     * shows the login button.
     */
    private void initData() {
        if (UserInfoUtil.getUserInfo() != null) {
            mUserInfo = UserInfoUtil.getUserInfo();
            if (TextUtils.isEmpty(mUserInfo.getNickName())) {
                mTvMineUsername.setText(com.dalsara.esender.R.string.app_name);
            } else {
                mTvMineUsername.setText(getString(com.dalsara.esender.R.string.splash) + mUserInfo.getNickName());
            }
            if (!TextUtils.isEmpty(mUserInfo.email)) {
                mRlEmailNotice.setVisibility(View.GONE);
            } else {
                mRlEmailNotice.setVisibility(View.VISIBLE);
            }
            mLlLogined.setVisibility(View.VISIBLE);
            LogUtil.dd("mine usericon:" + mUserInfo.getAvar());
            // Glide is called only when an avatar address exists, so an empty value keeps whatever
            // image the layout gives the CircleImageView.
            if (!TextUtils.isEmpty(mUserInfo.getAvar())) {
                Glide.with(getContext()).load(mUserInfo.getAvar()).into(mIvMineUser);
            }

            // Defaults to false, so the reminder shows until onClick for rl_mine_info saves true.
            mIsInfo = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_NONOTICE_INFO", false);
            if (!mIsInfo) {
                mTvInfo.setVisibility(View.VISIBLE);
            }
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mLlLogined.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mRlEmailNotice.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.GONE);
            mRlMineInfo.setVisibility(View.GONE);
            mRlBind.setVisibility(View.GONE);
        }
        // The literal version is put into the mine_version format string. getParamNew sends a
        // longer build string of its own, so the two literals are kept apart.
        mTvVersion.setText(String.format(getResources().getString(com.dalsara.esender.R.string.mine_version), "3.0.28"));
        mTvCompony.setText(getString(com.dalsara.esender.R.string.mine_compony));
        // Runs on every initData call, in both the logged-in and the logged-out branch.
        initSWitchBtn();
    }

    /**
     * Every view registered here needs a matching case in onClick. A view without one falls
     * through to default and does nothing.
     */
    private void initEvent() {
        mIvSetting.setOnClickListener(this);
        mRlAnswer.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlManual.setOnClickListener(this);
        mRlPayTable.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);
        mRlProduct.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mRlMineInfo.setOnClickListener(this);
        mRlPayRecode.setOnClickListener(this);
        mRlPrivacy.setOnClickListener(this);
        mRlServiceRule.setOnClickListener(this);
        mRlLan.setOnClickListener(this);
        mRlMode.setOnClickListener(this);
        mRlNotify.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvVersion.setOnClickListener(this);
        mRlContactMe.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mRlProductPrice.setOnClickListener(this);
        mRlRing.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case takes one of three actions: toWeb with a fixed address, toIntent with a
        // CommonPage page key, or opening an activity, a dialog or the login flow directly.
        switch (view.getId()) {
            //服务与规则
            case com.dalsara.esender.R.id.rl_service_rule:
                toWeb("https://esv3.example/#/regulationInfo");
                break;
            //我的账户，充值
            case com.dalsara.esender.R.id.tv_account:
                toWeb("https://hk.example/pay.php");
                break;
            //使用说明
            case com.dalsara.esender.R.id.rl_manual:
                toWeb("http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=1&sn=YOUR_SN&scene=18#wechat_redirect");
                break;
            //帮助
            case com.dalsara.esender.R.id.rl_answer:
                toWeb("https://esv3.example/#/questions");
                break;
            //关于
            case com.dalsara.esender.R.id.rl_about:
                toWeb("https://esv3.example/#/companyInfo");
                break;
            //协议费率
            case com.dalsara.esender.R.id.rl_pay_table:
                toWeb("https://esv3.example/#/rate");
                break;
            //我的产品
            case com.dalsara.esender.R.id.rl_my_product:
                toWeb("https://esv3.example/#/myProduct");
                break;
            //分享
            case com.dalsara.esender.R.id.rl_share:
                showShare();
                break;
            //个人信息
            case com.dalsara.esender.R.id.rl_mine_info:
                // Reads the stored user again instead of mUserInfo, so a login made after init
                // opens the page rather than the login screen.
                if (UserInfoUtil.getUserInfo() != null) {
                    toIntent(CommonPage.Companion.getFRAGMENT_MINE_INFO());
                    //到我的信息界面，说明你已经知道了我的信息更新，将提醒关掉
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_NONOTICE_INFO", true);
                    mTvInfo.setVisibility(View.GONE);
                } else {
                    RootApp.getInstance().toLogin();
                }
                break;
            //缴费记录
            case com.dalsara.esender.R.id.rl_pay_record:
                toIntent(CommonPage.Companion.getFRAGMENT_PAY_RECODE());
                break;
            //联系我们
            case com.dalsara.esender.R.id.rl_mine_contact:
                toWeb("https://esv3.example/#/esContactUs");
                break;
            case com.dalsara.esender.R.id.btn_login:
                RootApp.getInstance().toLogin();
                Global.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
                break;
            case com.dalsara.esender.R.id.btn_logout:
                // The actual logout happens only after the confirmation dialog in logout().
                logout();
                break;
            case com.dalsara.esender.R.id.btn_verify_email:
                toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL(), "INTENT_FLAG_VER_PAGE_TYPE_BIND_EMAIL");
                break;
            case com.dalsara.esender.R.id.rl_privacy:
                toWeb("https://esv3.example/#/privacyPolicyInfo");
                break;
            case com.dalsara.esender.R.id.rl_lan:
                // The language is chosen in a separate activity. mLanguageType here is captured
                // only in init, so bind messages follow the new language only after this fragment
                // is set up again.
                ActivityUtils.startActivity(SetLanguageActivity.class);
                break;
            case com.dalsara.esender.R.id.rl_mode:
                toIntent(CommonPage.Companion.getFRAGMENT_SETTTING_DND());
                break;
            case R.id.rl_mine_notify:
                toIntent(CommonPage.Companion.getFRAGMENT_NOTIF_SET());
                break;
            case com.dalsara.esender.R.id.rl_product_price_des:
                toWeb("https://esv3.example/#/expensesInfo");
                break;
            case com.dalsara.esender.R.id.rl_ring:
                toIntent(CommonPage.Companion.getFRAGMENT_RINGSET());
                break;
            case com.dalsara.esender.R.id.iv_setting:
                toIntent(CommonPage.Companion.getFRAGMENT_TYPE_Settig());
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first; negative does nothing. On positive it sends the server logout,
     * posts EventMsg(20120, 20120) and opens login, the same three steps the bind and unbind
     * success dialogs run.
     */
    private void logout() {
        UiUtil.showAlertDialog(getString(com.dalsara.esender.R.string.dialog_splash_wx_title), getString(com.dalsara.esender.R.string.mine_setting_logout_tip),
                getString(com.dalsara.esender.R.string.operate_ensure), getString(com.dalsara.esender.R.string.operate_cancel), getContext(), new DialogListener() {
                    @Override
                    public void positive() {
                        logOuts();
                        // onEvent in this class handles only 20017, so this message is for other
                        // subscribers.
                        EventBus.getDefault().post(new EventMsg(20120, 20120));
                        RootApp.getInstance().toLogin();
                    }

                    @Override
                    public void negative() {

                    }
                });
    }


    /**
     * Returns the dialog built in findView, or null if init has not run yet.
     */
    public ShareDialog getShareInstance() {
        return mShareDialog;
    }

    /**
     * Showing a dialog on a finishing activity can throw, so nothing happens in that case. Each
     * call decodes the launcher icon again and sets the share target, title, icon and description
     * before showing.
     */
    private void showShare( ) {
        if(mShareDialog!=null && !getActivity().isFinishing()){
            mShareDialog.share("http://download.example/app/download.php",getString(com.dalsara.esender.R.string.share_content_title),
                    BitmapFactory.decodeResource(getResources(), com.dalsara.esender.R.mipmap.ic_launcher),
                    getString(com.dalsara.esender.R.string.share_content_dec));
            if(!getActivity().isFinishing())
                mShareDialog.show();
        }
    }

    /**
     * This runs on the main thread because it updates views. Only event 20017 is handled: the name
     * and avatar are reloaded from the stored user, with the default avatar when none is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {

        switch (msg.what) {
            case 20017:
                // Reads the stored user directly and appends the nick name to the splash text even
                // when it is empty, unlike initData, which falls back to the app name.
                mTvMineUsername.setText(getString(com.dalsara.esender.R.string.splash) + UserInfoUtil.getUserInfo().getNickName());
                if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().getAvar())) {
                    Glide.with(getContext()).load(UserInfoUtil.getUserInfo().getAvar()).into(mIvMineUser);
                    LogUtil.dd("收到刷新头像：" + UserInfoUtil.getUserInfo().getAvar());
                } else {
                    // Loading the default drawable replaces an avatar shown earlier. Skipping this
                    // branch would leave the old picture after the avatar was cleared.
                    Glide.with(getContext()).load(getResources().getDrawable(com.dalsara.esender.R.drawable.default_avatar)).into(mIvMineUser);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the logout request with the stored api token and does not wait for it. onNext only
     * logs and onError does nothing, and null is passed where the bind calls pass a loading
     * message.
     */
    private void logOuts() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.logOut(UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String result, int requestCode) {
                LogUtil.dd("登出：" + result);

            }

            @Override
            public void onError(int backCode, String message, int requestCode) {

            }
        }, null, 0);
    }

    /**
     * 预处理微信开关状态（只要查看是否绑定过）
     */
    private void initSBtn() {
        //为空说明没有登录，也没有绑定微信了，确保一下
        if (UserInfoUtil.getUserInfo() == null) {
            return;
        }
        // An empty wechatId turns the switch off and any other value turns it on. When onResume
        // calls this with the listener attached, the listener sees a state that matches the stored
        // id and sends no request.
        if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().wechatId)) {
            mSBtn.setChecked(false);
        } else {
            mSBtn.setChecked(true);
        }
    }

    /**
     * 监听微信状态开关，绑定或解绑微信
     */
    private void initSWitchBtn() {
        // The state is set before the listener is attached, so this first setChecked cannot start
        // a bind or unbind.
        initSBtn();
        mSBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Setting the switch to the stored state (onResume, after a bind elsewhere) lands
                // here too: only an account without a WeChat id signs in to bind one.
                if (isChecked) {
                    if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().wechatId)) {
                        loginWx();
                    }
                } else {
                    if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().wechatId)) {
                        unWechat();
                    }
                }
            }
        });
    }


    /**
     * Asks the Umeng SDK for the WeChat profile; nothing is bound until getBindWechat succeeds.
     * Trace: the user turns the switch on, onComplete fills unionId and mUserAccountWX, then calls
     * getBindWechat. On error or cancel the switch is set back off; because wechatId is still
     * empty, the listener's unchecked branch sends no unbind.
     */
    private void loginWx() {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtil.dd("bindpop微信登录中");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> res) {
                // Saved when authorization completes, before the server confirms the bind.
                SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_BIND_WECHAT", true);
                mUserAccountWX = new UserAccount();
                unionId = res.get("unionid");
                mWxScreenName = res.get("screen_name");
                mWxUserIconUrl = res.get("profile_image_url");
                mGender = res.get("gender");
                mCity = res.get("city");
                mPrvinice = res.get("province");
                mCountry = res.get("country");
                LogUtil.dd("splash onComplete uniconId获取用户信息:" + unionId + "----wx name:" + mWxScreenName + "----wx IconUrl:" + mWxUserIconUrl
                        + "----wx 性别:" + mGender + "国家:" + mCountry + "省：" + mPrvinice + "城市：" + mCity);
                mUserAccountWX.wechatId = unionId;
                //性别，头像，地址
                mUserAccountWX.setGender(mGender == null ? "" : mGender);
                mUserAccountWX.setAvar(mWxUserIconUrl == null ? "" : mWxUserIconUrl);
                mUserAccountWX.setCountry(mCountry == null ? "" : mCountry);
                mUserAccountWX.setPrvinice(mPrvinice == null ? "" : mPrvinice);
                mUserAccountWX.setCity(mCity == null ? "" : mCity);
                // Logs the stored account, not the new WeChat fields; the merge only happens in
                // getBindWechat.
                LogUtil.dd("splash onComplete:获取微信保存后：" + UserInfoUtil.getUserInfo().getCountry() + "----wx name:" + UserInfoUtil.getUserInfo().getCity() + "----wx IconUrl:" + mWxUserIconUrl
                        + "----wx 性别:" + UserInfoUtil.getUserInfo().getAvar());
                getBindWechat();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                com.caltavel.core.utils.UiUtil.toast(getContext().getString(com.dalsara.esender.R.string.wechat_authorization_error) + t.getMessage());
                // A null message makes equalsIgnoreCase return false. The "not installed" toast
                // follows the general error toast, so both appear.
                if ("wechat not install".equalsIgnoreCase(t.getMessage())) {
                    com.caltavel.core.utils.UiUtil.toast(getContext().getString(com.dalsara.esender.R.string.wechat_not_install));
                }
                LogUtil.dd(t.getMessage());
                mSBtn.setChecked(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                com.caltavel.core.utils.UiUtil.toast(getContext().getString(com.dalsara.esender.R.string.wechat_authorization_cancel));
                mSBtn.setChecked(false);
            }
        };
        /*获取微信授权信息*/
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Posts the bind with getParamNew(true), which includes unionId as loginId. On success it
     * copies gender, city, country, province and wechatId onto the stored user, and takes the
     * WeChat avatar only if the account has none. It saves the account, then shows the server's
     * translated message in a dialog whose confirm logs out.
     */
    private void getBindWechat() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getBindLogin(getParamNew(true),
                UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String result, int requestCode) {
                mSBtn.setChecked(true);
                UserAccount userAccount = UserInfoUtil.getUserInfo();
                // mUserAccountWX stays null only if onComplete never ran; the account is then left
                // unchanged and only the message dialog appears.
                if (mUserAccountWX != null) {
                    userAccount.setGender(mUserAccountWX.getGender());
                    userAccount.setCity(mUserAccountWX.getCity());
                    userAccount.setCountry(mUserAccountWX.getCountry());
                    userAccount.setPrvinice(mUserAccountWX.getPrvinice());
                    userAccount.wechatId = unionId;
                    // 如果头像为空，那么显示绑定微信头像
                    if (TextUtils.isEmpty(userAccount.getAvar())) {
                        userAccount.setAvar(mUserAccountWX.getAvar());
                    }
                    UserInfoUtil.saveUser(userAccount);
                }

                LanMsg lanMsg = JsonUtils.parseObjectJSON(result, LanMsg.class);
                // zh_tw is the default. With mLanguageType "en_us" the en_us text is shown, and
                // any value other than the three checked keeps zh_tw.
                String msg = lanMsg.lanMsg.zh_tw;
                if (mLanguageType.equals("zh_cn") ) {
                    msg = lanMsg.lanMsg.zh_cn;
                } else if (mLanguageType.equals("en_us") ) {
                    msg = lanMsg.lanMsg.en_us;
                } else if (mLanguageType.equals("zh_tw") ) {
                    msg = lanMsg.lanMsg.zh_tw;
                }
                //展示成功Dialog
                try {
                    com.caltavel.core.utils.UiUtil.showNormalDialog(getContext().getString(com.dalsara.esender.R.string.dialog_splash_wx_title), msg,
                            getContext().getString(com.dalsara.esender.R.string.dialog_ok), getContext(), new DialogListener2() {
                                @Override
                                public void positive() {

                                    logOuts();
                                    EventBus.getDefault().post(new EventMsg(20120, 20120));
                                    RootApp.getInstance().toLogin();

                                }
                            }, false);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(int backCode, String message, int requestCode) {
                // The stored wechatId is still empty, so turning the switch off here does not
                // start an unbind. A message that does not parse as a LanMsg shows no toast.
                mSBtn.setChecked(false);
                try {
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(message, LanMsg.class);
                    if (lanMsg != null) {
                        if (mLanguageType.equals("zh_cn")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_cn);
                        } else if (mLanguageType.equals("en_us")) {
                            UiUtil.toast(lanMsg.lanMsg.en_us);
                        } else if (mLanguageType.equals("zh_tw")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_tw);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, getResources().getString(com.dalsara.esender.R.string.loading_msg), 0);
    }

    /**
     * Builds two parameter sets. The first signs custId, loginId, loginType and lang through
     * addParamSgin and getApiSign. The second becomes the request body: token, customer id, login
     * type "1", version, device brand and model, team type "2", language and channel. newFlag
     * decides whether loginId is sent: true for bind, false for unbind, so an unbind body has no
     * loginId.
     */
    private RequestBody getParamNew(boolean newFlag) {
        NetParameter apiSignParam = new NetParameter();
        apiSignParam.reqParams.clear();
        apiSignParam.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        apiSignParam.addParamSgin("loginId", unionId);
        apiSignParam.addParamSgin("loginType", UserInfoUtil.getUserInfo().loginType);
        apiSignParam.addParamSgin("lang", mLanguageType);
        apiSignParam.getApiSign();

        NetParameter reqParam = new NetParameter();
        reqParam.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        reqParam.addParam("custId", UserInfoUtil.getUserInfo().custID);
        reqParam.addParam("loginType", "1");//1：微信

        if (newFlag) {
            reqParam.addParam("loginId", unionId);
        }
        reqParam.addParam("version", "3.0.28.71");
        reqParam.addParam("teamBrand", Build.BRAND);
        reqParam.addParam("teamModel", Build.MODEL);
        reqParam.addParam("teamType", "2");
        reqParam.addParam("lang", UiUtil.getLanguageType());
        // The channel name comes from Constant.INSTANCE.getChannelName for the current context.
        reqParam.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return reqParam.getBody(reqParam.collect());

    }

    /**
     * Posts the unbind with getParamNew(false). On success it turns the switch off, clears gender,
     * city, country, province and wechatId and saves the account. It then shows the translated
     * message, whose confirm logs out the same way as a bind.
     */
    private void unWechat() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.unBindLogin(getParamNew(false),
                UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String result, int requestCode) {
                mSBtn.setChecked(false);

                // The avatar is not cleared, so an avatar taken from WeChat during a bind stays
                // after unbinding.
                UserAccount userAccount = UserInfoUtil.getUserInfo();
                userAccount.setGender("");
                userAccount.setCity("");
                userAccount.setCountry("");
                userAccount.setPrvinice("");
                userAccount.wechatId = "";
                UserInfoUtil.saveUser(userAccount);

                LanMsg lanMsg = JsonUtils.parseObjectJSON(result, LanMsg.class);
                String msg = lanMsg.lanMsg.zh_tw;
                if (mLanguageType.equals("zh_cn")) {
                    msg = lanMsg.lanMsg.zh_cn;
                } else if (mLanguageType.equals("en_us")) {
                    msg = lanMsg.lanMsg.en_us;
                } else if (mLanguageType.equals("zh_tw")) {
                    msg = lanMsg.lanMsg.zh_tw;
                }
                //展示成功Dialog
                try {
                    com.caltavel.core.utils.UiUtil.showNormalDialog(getContext().getString(com.dalsara.esender.R.string.dialog_splash_wx_title), msg,
                            getContext().getString(com.dalsara.esender.R.string.dialog_ok), getContext(), new DialogListener2() {
                                @Override
                                public void positive() {
                                    logOuts();
                                    EventBus.getDefault().post(new EventMsg(20120, 20120));
                                    RootApp.getInstance().toLogin();
                                }
                            }, false);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(int backCode, String message, int requestCode) {
                LogUtil.dd("错误21：" + message);
                // A failed unbind leaves the account bound: the switch turns back on.
                mSBtn.setChecked(true);
                try {
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(message, LanMsg.class);
                    if (lanMsg != null) {
                        if (mLanguageType.equals("zh_cn")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_cn);
                        } else if (mLanguageType.equals("en_us")) {
                            UiUtil.toast(lanMsg.lanMsg.en_us);
                        } else if (mLanguageType.equals("zh_tw")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_tw);
                        }
                    } else {
                        // When the error body is not a LanMsg, the raw message text is shown
                        // instead.
                        UiUtil.toast(message);
                    }
                } catch (Exception e) {

                }
            }
        }, getResources().getString(com.dalsara.esender.R.string.loading_msg), 0);
    }

    @Override
    public void onResume() {
        // The switch follows the stored wechatId again on every return, so a bind or unbind saved
        // on another screen shows up here.
        super.onResume();
        //每次返回的时候预调用一下微信按钮
        initSBtn();
    }

}
