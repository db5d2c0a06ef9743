/*
 * Account-settings fragment: it fills its views from the locally saved user account and routes
 * each row tap to a dialog, popup, activity or network call for nickname, avatar, language,
 * password, third-party binding, logout or account deletion. init calls findView, initEvent and
 * initData in that order, because listeners and data binding need the views found first. It then
 * asks for media or storage access and camera access. Network results arrive in NetResult
 * callbacks that update views, save the user locally and post EventBus messages, and several then
 * finish the host activity. onEvent refreshes name and avatar on event 20017, and on event 20124
 * stores the local image path in mLocalMedia and starts an avatar upload.
 */
package com.dalsara.esender.view.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.syrodex.zulinbang.model.Constant;
import com.lxj.xpopup.XPopup;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.AvatarBean;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.MineInfoBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonActivity;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.BottomBindPopup;
import com.dalsara.esender.widget.BottomMPwdPopup;
import com.dalsara.esender.widget.BottotSelectPhotoPopup;
import com.dalsara.esender.widget.ShareDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PermissionUtil;
import com.caltavel.core.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户详情
 */
public class UserInfoNewFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mRlGender;
    private RelativeLayout mRlAge;
    private RelativeLayout mRlId;
    private RelativeLayout mRlBind;
    private ImageView mIvA;
    private ImageView mIvB;
    private ImageView mIvC;
    private ImageView mIvD;
    private ImageView mIvE;
    private RelativeLayout mRlSetLanguage;
    private RelativeLayout mRlUserIcon;
    /**
     * Host activity, cast in findView. Its title-bar right-hand text is turned into the logout
     * button.
     */
    public CommonActivity mActivity;

    private TextView mTvNameMore;
    private TextView mTvGenderMore;
    private TextView mTvAgeMore;
    private TextView mTvIdMore;
    private TextView mTvInputName;
    private TextView mTvInputGender;
    private TextView mTvInputAge;
    private TextView mTvInputId;
    private TextView mInfoPhoneMore;
    /**
     * Filled only by getUserInfoData from the server reply, then passed to UpdateInfoUi.
     */
    public MineInfoBean mMineInfoBean;
    public ShareDialog mShareDialog;
    /**
     * Snapshot taken once in initData from UserInfoUtil. modifyNickName changes it and saves it
     * back, while most request builders reread UserInfoUtil.getUserInfo() on each call.
     */
    public UserAccount mUserInfo;
    /**
     * Read once in initData. Used to pick the zh_cn, en_us or zh_tw text from a LanMsg reply.
     */
    private String mLanguageType;
    /**
     * Raw value from UiUtil.getNetAge. saveUserInfoData sends it unchanged.
     */
    public String mNetAgeNum;
    /**
     * Display form: mNetAgeNum, a space, then the localized day unit. For example "30" becomes "30
     * " followed by that unit.
     */
    public String mNetAge;
    private String imgPath = "";
    private RelativeLayout mRlPwd;
    private CircleImageView mIvPhoto;
    private RelativeLayout mRlName;
    private TextView mtvName;
    /**
     * Set by the nickname input callback before modifyNickName runs. Both getParamModifyNickName
     * and the success callback read it, so it must not change while the request is in flight.
     */
    private String mInputNickName;
    /**
     * requestPermissions in askPermissions passes this code, so onRequestPermissionsResult can
     * tell its own result apart from requests it hands to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;//在void onRequestPermissionsResult中使用
    private RelativeLayout mRlEmailNotice;
    private TextView mtvBindEmail;
    private TextView mTvState;
    private QMUIRoundButton mBtnBindEmail;
    private RelativeLayout mRlCloseAcc;//注销账号
    private MyContactRecordDao mMyContactRecordDao;//联系人表
    private MyRecentMsgDao mMMsgDao;//最近消息表
    /**
     * Image path delivered by event 20124. getParamModifyAvatar builds a File and a base64 string
     * from it.
     */
    private String mLocalMedia;
    /**
     * Loading popup, created lazily in onActivityResult and reused afterwards. It is dismissed by
     * the avatar callbacks, by a 45 s timer or in onDestroy.
     */
    private XPopup mLoading;
    /**
     * First photo from the picker result in onActivityResult.
     */
    private Photo mPhoto;
    /**
     * Image file that modifyAvatarFile encodes to base64 for its upload.
     */
    String potoPath = "";

    public UserInfoNewFragment() {
        // Required empty public constructor
    }

    @Override
    protected int setView() {
        return R.layout.fragment_account_setting;
    }

    @Override
    protected void init(View rootView) {

        // View lookup has to come first: initEvent attaches listeners to the found views and
        // initData writes into them.
        findView(rootView);
        initEvent();
        initData();
        // The boolean result is ignored here. The user's answer arrives later in
        // onRequestPermissionsResult, which preloads albums if access was granted.
        askPermissions();
        //申请相机权限start
        PermissionUtil.getInstance().applyPermission(getContext(), Manifest.permission.CAMERA, new ResultCallBack() {
            // The callback body is empty, so the outcome of the camera request does not change
            // anything on this screen.
            @Override
            public void callBack(int code) {
            }
        });
        //申请相机权限end
         mMyContactRecordDao = new MyContactRecordDao();//联系人表
         // Both DAOs exist only after init. deleteAcc's success callback clears both tables
         // through them.
         mMMsgDao = new MyRecentMsgDao();//最近消息表

    }


    /**
     * 申请相册/存储权限，已全部授权时返回 true
     */
    private boolean askPermissions() {
        // needPermissions collects labels for permissions that are ungranted and have no rationale
        // to show. permissions collects every permission not yet granted.
        List<String> needPermissions = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        // The check order matters. API 33 exactly asks for READ_MEDIA_IMAGES. API 34 and above
        // also asks for READ_MEDIA_VISUAL_USER_SELECTED, which covers partial photo access.
        // Anything below 33 asks for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (!addPermission(permissions, android.Manifest.permission.READ_MEDIA_IMAGES)){
                needPermissions.add("READ_MEDIA");
            }

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (!addPermission(permissions, android.Manifest.permission.READ_MEDIA_IMAGES)){
                needPermissions.add("READ_MEDIA");
            }
            if (!addPermission(permissions, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)){
                needPermissions.add("READ_MEDIA_SELECTED");
            }

        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                needPermissions.add("Write logs to sd card");//存储设备
            }
        }

        // Both inner branches make the same call. Any missing permission leads to one request for
        // all of them and a false return. True comes only when nothing was missing.
        if (permissions.size() > 0) {
            if (needPermissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
        }
        // Reached only when every permission checked for this SDK level is already granted.
        org.abtollc.utils.Log.d("zs110", " permissions true");

        return true;
    }


    /**
     * 未授权的权限加入列表；不需要显示申请理由时返回 false
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is ungranted and the system says no rationale is
        // needed, as on a first request or after a permanent denial. Returns true when it is
        // granted or when a rationale should be shown. Example: on a first launch with API 33,
        // READ_MEDIA_IMAGES is added to the list and false comes back, so askPermissions records
        // "READ_MEDIA".
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code from askPermissions is handled here. Other codes fall through to
        // the default branch.
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // The map is prefilled with GRANTED for the permissions this SDK level would
                // request, then the real results overwrite those entries. A permission missing
                // from the result arrays therefore counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    perms.put(android.Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    perms.put(android.Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, PackageManager.PERMISSION_GRANTED);
                }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // The test passes if any one of the three permissions maps to GRANTED. A
                // permission never put in the map gives null, and equals(null) is false. Example:
                // on API 34, granting only partial selection sets READ_MEDIA_VISUAL_USER_SELECTED,
                // so preLoadAlbums runs.
                Integer granted = PackageManager.PERMISSION_GRANTED;
                if (granted.equals(perms.get(android.Manifest.permission.READ_MEDIA_IMAGES))
                || granted.equals(perms.get(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                || granted.equals(perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                       ) {
                    //至少有一项权限被同意
                    preLoadAlbums();
                    org.abtollc.utils.Log.d("zs110", " switch (requestCode) -- initphone");

                } else {
                    //权限均未被同意
                    Toast.makeText(getContext(), R.string.toast_splash_permissions, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Codes this fragment did not issue go to the base implementation unchanged.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void initData() {

        // The locally saved account is the only data source here. No server call is made during
        // init.
        mUserInfo = UserInfoUtil.getUserInfo();
        LogUtil.dd("照片：" + mUserInfo.getAvar());
        mLanguageType = UiUtil.getLanguageType();
        mNetAgeNum = UiUtil.getNetAge(mUserInfo);//显示网龄
        mNetAge = mNetAgeNum + " " + com.caltavel.core.utils.UiUtil.getString(R.string.home_item_day_t);
        mtvName.setText(mUserInfo.getNickName());
        // The avatar URL is loaded only when non-empty. Otherwise whatever image the layout
        // supplies stays in place.
        if (!TextUtils.isEmpty(mUserInfo.getAvar())) {
            Glide.with(getContext()).load(mUserInfo.getAvar()).into(mIvPhoto);
        }
        // A saved email hides the bind-email notice row. No email shows both the notice row and
        // its bind text.
        if (!TextUtils.isEmpty(mUserInfo.email)) {
            mRlEmailNotice.setVisibility(View.GONE);
        } else {
            mRlEmailNotice.setVisibility(View.VISIBLE);
            mtvBindEmail.setVisibility(View.VISIBLE);
        }
        // The same email test picks the status shown beside the email row: a check icon with the
        // bound text, or an error icon with the unbound text.
        if (!TextUtils.isEmpty(mUserInfo.email)) {
            updeteStateIcon(R.drawable.ic_right, R.string.bind_state);
        } else {
            updeteStateIcon(R.drawable.ic_error_small, R.string.user_info_email_unbind);
        }

    }

    /**
     * 更新右侧认证状态
     *
     * @param iconId
     * @param currentState
     */
    private void updeteStateIcon(int iconId, int currentState) {
        // setCompoundDrawables draws nothing unless the drawable has bounds. Setting them to the
        // drawable's minimum size draws it at its natural size, and the first argument places it
        // on the left.
        Drawable drawable = getContext().getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvState.setCompoundDrawables(drawable, null, null, null);
        mTvState.setText(getContext().getString(currentState));
    }

    private void getUserInfoData() {
        // The account key depends on loginType: wechatId when it matches "1", otherwise the user
        // name.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.getAppPersonInfo(mUserInfo.loginType == "1" ? mUserInfo.wechatId : mUserInfo.getUserName(),
                "3.0.28.71", Constant.INSTANCE.getChannelName(getContext())), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                // A literal "null" body means there is no profile. The method returns without
                // touching the views.
                if (str.equals("null")) {
                    return;
                }
                // The parsed bean replaces mMineInfoBean. The name view takes its nickname before
                // UpdateInfoUi receives the whole bean.
                mMineInfoBean = JsonUtils.parseObjectJSON(str, MineInfoBean.class);
                mtvName.setText(mMineInfoBean.nickName);
                UpdateInfoUi(mMineInfoBean);
            }

            // Failures are not reported, so the screen keeps the values built from local data.
            @Override
            public void onError(int code, String msg, int requestId) {

            }
        }, null, 0);
    }

    private void UpdateInfoUi(MineInfoBean mineInfoBean) {

    }

    private void saveUserInfoData() {
        // The nickname is taken from the name view, not from mUserInfo. The other fields,
        // including mNetAgeNum, come from the saved account. The reply is only logged.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.saveAppPersonInfo(mUserInfo.custID, mUserInfo.getUserName(), "3.0.28.71", mtvName.getText().toString(), mNetAgeNum, mUserInfo.getGender(),
                mUserInfo.getAvar(), Constant.INSTANCE.getChannelName(getContext()), mUserInfo.getCountry(), mUserInfo.getPrvinice(), mUserInfo.getCity(), mUserInfo.getBeginDate()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                LogUtil.dd("保存成功");
            }

            @Override
            public void onError(int code, String msg, int requestId) {
            }
        }, null, 0);
    }

    private void findView(View rootView) {
        // All lookups rely on ids in fragment_account_setting. A missing id yields null, and
        // initEvent would then fail when it sets a listener.
        mRlSetLanguage = (RelativeLayout) rootView.findViewById(R.id.rl_language);
        mRlUserIcon = (RelativeLayout) rootView.findViewById(R.id.rl_user_icon);
        mRlPwd = (RelativeLayout) rootView.findViewById(R.id.rl_pwd);
        mRlName = (RelativeLayout) rootView.findViewById(R.id.rl_name);
        mRlBind = (RelativeLayout) rootView.findViewById(R.id.rl_bind);

        mIvPhoto = (CircleImageView) rootView.findViewById(R.id.iv_photo);
        mtvName = (TextView) rootView.findViewById(R.id.tv_input_name);
       mtvBindEmail = (TextView) rootView.findViewById(R.id.tv_bind_email);
       mTvState = (TextView) rootView.findViewById(R.id.tv_email_state);
       mRlEmailNotice = (RelativeLayout) rootView.findViewById(R.id.rl_bind_email_notic);
       mBtnBindEmail = (QMUIRoundButton) rootView.findViewById(R.id.btn_verify_email);
       mRlCloseAcc = (RelativeLayout) rootView.findViewById(R.id.rl_delete_user);
        // This cast requires the fragment to be hosted by CommonActivity, otherwise a
        // ClassCastException is thrown. The right-hand title text is then shown in black with the
        // logout label.
        mActivity = (CommonActivity) getActivity();
        mActivity.setTitleRightNameVisiblity(View.VISIBLE);
        mActivity.setTitleRightName(getString(R.string.login_failed_logout));
        mActivity.setTitleRightNameColor(getResources().getColor(R.color.colorBlack19));

    }

    private void initEvent() {
        // Every row and the bind-email button share onClick, which dispatches on the view id.
        mRlSetLanguage.setOnClickListener(this);
        mRlBind.setOnClickListener(this);
        mRlPwd.setOnClickListener(this);
        mRlUserIcon.setOnClickListener(this);
        mRlName.setOnClickListener(this);
        mBtnBindEmail.setOnClickListener(this);
        mRlCloseAcc.setOnClickListener(this);

        ((CommonActivity) getActivity()).setOnRightNameClickListener(new CommonActivity.OnRightNameClickListener() {
            @Override
            public void onRightNameClick() {
                logout();
            }
        });
    }

    private void logout() {
        // Nothing happens unless the user confirms. On confirm, the server logout request is
        // started, event 20120 is posted and login is opened at once, without waiting for the
        // logout reply.
        UiUtil.showAlertDialog(getString(R.string.dialog_splash_wx_title), getString(R.string.mine_setting_logout_tip)
                , getString(R.string.operate_ensure), getString(R.string.operate_cancel), getContext(), new DialogListener() {
                    @Override
                    public void positive() {
                        logOuts();
                        EventBus.getDefault().post(new EventMsg(20120, 20120));
                        RootApp.getInstance().toLogin();
                    }

                    @Override
                    public void negative() {
                    }
                });
    }

    private void logOuts() {
        // The token is reread from UserInfoUtil at call time. The reply is only logged and errors
        // are dropped, so local logout goes ahead regardless.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.logOut(UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                LogUtil.dd("登出：" + str);
            }

            @Override
            public void onError(int code, String msg, int requestId) {

            }
        }, null, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_email:
                // Opens the email registration page in its bind mode, chosen by the flag string
                // passed along.
                toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL(),"INTENT_FLAG_VER_PAGE_TYPE_BIND_EMAIL");
                break;
            case R.id.rl_bind://绑定第三方平台
                // Third-party binding is handled entirely inside BottomBindPopup. This fragment
                // only shows it.
                BottomBindPopup bind = new BottomBindPopup(getContext());
                XPopup.get(getContext()).asCustom(bind)
                        .show();
                break;
            case R.id.rl_delete_user://注销账号
                closeAcc();
                break;
            case R.id.rl_language://修改语言
                // The extra's key and value are the same string. SetLanguageActivity reads it to
                // know it was opened from settings.
                Intent intent = new Intent(getContext(), SetLanguageActivity.class);
                intent.putExtra("INTENT_FLAG_SET_LAN", "INTENT_FLAG_SET_LAN");
                startActivity(intent);
                break;
            case R.id.rl_name://修改昵称
                // The positive and negative callbacks are empty because the typed text arrives
                // through OnInputCallBack.
                UiUtil.showAlertDialogInput(getString(R.string.modify_nickname), getString(R.string.operate_ensure),
                        getString(R.string.operate_cancel), getContext(), new DialogListener() {
                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {

                            }
                        }, new UiUtil.OnInputCallBack() {
                            @Override
                            public void setInput(String data) {
                                // Empty input is ignored. Non-empty input is stored in
                                // mInputNickName first, because modifyNickName and its callback
                                // read that field.
                                if (!TextUtils.isEmpty(data)) {
                                    mInputNickName = data;
                                    modifyNickName();
                                }
                            }
                        });
                break;
            case R.id.rl_pwd://修改密码
                // Password change runs inside BottomMPwdPopup. This fragment only shows it.
                BottomMPwdPopup modifyPwd = new BottomMPwdPopup(getContext());
                XPopup.get(getContext()).asCustom(modifyPwd)
                        .show();
                break;
            case R.id.rl_user_icon://修改头像
                // Only opens the photo-source popup. Uploading happens later, through
                // onActivityResult or event 20124.
                updateUserIcon();
                break;
        }
    }

    private void closeAcc() {
        // deleteAcc runs only when the user confirms. Cancel does nothing.
        UiUtil.showAlertDialog(getString(R.string.dialog_splash_wx_title), getString(R.string.mine_close_acc_tip)
                , getString(R.string.operate_ensure), getString(R.string.operate_cancel), getContext(), new DialogListener() {
                    @Override
                    public void positive() {
                        deleteAcc();
                    }

                    @Override
                    public void negative() {
                    }
                });
    }

    private void deleteAcc() {
        // Deletion is requested with the current token. Local cleanup happens only in onNext, so a
        // failed request leaves stored data and the session intact.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.deleteAcc(UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                LogUtil.dd("注销：" + str);
                //清除登录信息
                SharedPreUtil.saveString(Global.mContext,
                        "SP_FLAG_REMEMBER_ID", "");

                //删除联系人
                mMyContactRecordDao.clear();

                //删除最近消息
                mMMsgDao.clear();
                // Cleanup order is remembered id, contacts table, recent messages table, then
                // event 20120 and the login screen. All local traces are gone before login opens.
                EventBus.getDefault().post(new EventMsg(20120, 20120));

                RootApp.getInstance().toLogin();
            }

            @Override
            public void onError(int code, String msg, int requestId) {

            }
        }, null, 0);
    }

    private void updateUserIcon() {
        // The popup offers the photo sources. The chosen image reaches this fragment through
        // onActivityResult or event 20124.
        BottotSelectPhotoPopup photo = new BottotSelectPhotoPopup(getContext());
        XPopup.get(getContext()).asCustom(photo)
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 2323 with RESULT_OK. The picker's list is read with EasyPhotos'
        // result key and its first photo kept, so an empty list would throw here.
        if (requestCode == 2323 && resultCode == Activity.RESULT_OK) {

            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            mPhoto = resultPhotos.get(0);
            // The loading popup is created once, with back-press and outside-touch dismissal
            // turned off, and reused on later picks.
            if (mLoading == null){
                mLoading = XPopup.get(getContext()).asLoading().dismissOnBackPressed(false).dismissOnTouchOutside(false);
                mLoading.show();
            }else {
                mLoading.show();
            }
            // modifyAvatar builds its upload from mLocalMedia, the path set by event 20124, not
            // from mPhoto.
            modifyAvatar();//修改头像
            if (!getActivity().isFinishing()) {
                // A fallback dismissal after 45 * 1000 ms = 45 s keeps the spinner from staying up
                // if no callback closes it. It is scheduled only while the activity is not
                // finishing.
                Global.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.dismiss();
                    }
                }, 45 * 1000);
            }
        }
    }

    private void modifyNickName() {
        // The body comes from getParamModifyNickName and the token is sent separately. The empty
        // string is passed where other calls pass null.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getChangeNickName(getParamModifyNickName(), UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                // On success the view, the in-memory user and the saved user all take the new
                // name. Event 20017 is posted so subscribers, including onEvent here, refresh.
                mtvName.setText(mInputNickName);

                //更新本地user
                mUserInfo.setNickName(mInputNickName);
                UserInfoUtil.saveUser(mUserInfo);

                EventBus.getDefault().post(new EventMsg(20017, 20017));
                LogUtil.dd("邮箱str：" + str);
                LanMsg lanMsg = JsonUtils.parseObjectJSON(str, LanMsg.class);
                // The tip defaults to zh_tw and is replaced when mLanguageType is zh_cn or en_us.
                // For example "en_us" shows lanMsg.en_us, and any other code keeps the zh_tw text.
                String tip = lanMsg.lanMsg.zh_tw;
                if (mLanguageType.equals("zh_cn")) {
                    tip = lanMsg.lanMsg.zh_cn;
                } else if (mLanguageType.equals("en_us")) {
                    tip = lanMsg.lanMsg.en_us;
                } else if (mLanguageType.equals("zh_tw")) {
                    tip = lanMsg.lanMsg.zh_tw;
                }
                UiUtil.toast(tip);
                // The host activity closes right after the toast, so a successful rename leaves
                // this screen.
                getActivity().finish();
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                // The error body is parsed as LanMsg. A toast appears only for the three known
                // language codes, and any parse exception is swallowed, so failures can end
                // silently.
                try {
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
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
        }, "", 0);
    }

    private RequestBody getParamModifyNickName() {
        // The first NetParameter is the signing set. reqParams is cleared so only the fields added
        // below take part when getApiSign is called.
        NetParameter netParameter = new NetParameter();
        netParameter.reqParams.clear();
        netParameter.addParamSgin("nickName", mInputNickName);
        netParameter.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        netParameter.addParamSgin("version", "3.0.28.71");
        netParameter.addParamSgin("teamBrand", android.os.Build.BRAND);
        netParameter.addParamSgin("teamModel", android.os.Build.MODEL);
        netParameter.addParamSgin("teamType", "2");
        String lanType = UiUtil.getLanguageType();
        netParameter.addParamSgin("lang", lanType);
        netParameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        netParameter.getApiSign();
        // The request body is built only from this second object: the token plus the same fields
        // as plain parameters.
        NetParameter reqParam = new NetParameter();
        reqParam.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        reqParam.addParam("nickName", mInputNickName);
        reqParam.addParam("custId", UserInfoUtil.getUserInfo().custID);
        reqParam.addParam("version", "3.0.28.71");
        reqParam.addParam("teamBrand", android.os.Build.BRAND);
        reqParam.addParam("teamModel", android.os.Build.MODEL);
        reqParam.addParam("teamType", "2");
        reqParam.addParam("lang", lanType);
        reqParam.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));

        return reqParam.getBody(reqParam.collect());
    }


    private void modifyAvatar() {
        // Any exception thrown while building the request or starting the call is swallowed. The
        // loading popup then stays until the 45 s timer or onDestroy closes it.
        try {
            NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getChangeAvatar(getParamModifyAvatar(), UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
                @Override
                public void onNext(String str, int requestId) {
                    // The spinner is dismissed first, so it closes even if parsing the reply
                    // throws afterwards.
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                    LogUtil.dd("照片上传成功：" + str);
                    // The new URL is saved through UserInfoUtil before event 20017 is posted, so
                    // subscribers reread the updated avatar. The view is loaded directly as well,
                    // then the activity finishes.
                    AvatarBean avatarBean = JsonUtils.parseObjectJSON(str, AvatarBean.class);
                    UserInfoUtil.updateAvatar(avatarBean.avatarUrl);
                    EventBus.getDefault().post(new EventMsg(20017, 20017));
                    Glide.with(mIvPhoto.getContext()).load(avatarBean.avatarUrl).into(mIvPhoto);
                    getActivity().finish();
                    LogUtil.dd("照片上传成功：" + avatarBean.avatarUrl);
                }

                @Override
                public void onError(int code, String msg, int requestId) {
                    // Errors dismiss the spinner and show a localized toast only for zh_cn, en_us
                    // or zh_tw. Parse failures are caught and ignored.
                    LogUtil.dd("错误modifyAvatar：" + msg);
                    try {
                        if (mLoading != null){
                            mLoading.dismiss();
                        }
                        LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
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
            }, null, 0);
        } catch (Exception e) {

        }
    }

    private void modifyAvatarFile() {
        // An alternative upload that passes each field as a separate argument: a time-based file
        // name, the base64 of potoPath, device and channel data, and the token both first and
        // last.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getChangeAvatarFile(UserInfoUtil.getUserInfo().getApiToken(), System.currentTimeMillis() + ".jpg",
                com.caltavel.core.utils.UiUtil.picToBase64(potoPath), UserInfoUtil.getUserInfo().custID, "3.0.28.71", android.os.Build.BRAND,
                android.os.Build.MODEL, "2", UiUtil.getLanguageType(), Constant.INSTANCE.getChannelName(getContext()), UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int requestId) {
                // Unlike modifyAvatar, the event is posted before the new URL is saved, and no
                // loading popup is involved.
                EventBus.getDefault().post(new EventMsg(20017, 20017));
                AvatarBean avatarBean = JsonUtils.parseObjectJSON(str, AvatarBean.class);
                Glide.with(getActivity()).load(avatarBean.avatarUrl).into(mIvPhoto);
                UserInfoUtil.updateAvatar(avatarBean.avatarUrl);
                getActivity().finish();
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                // Uses the same localized error toast as the other update calls. Unknown language
                // codes show nothing.
                LogUtil.dd("错误2" + "1：" + msg);
                try {
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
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
        }, "", 0);
    }

    private RequestBody getParamModifyAvatar() {
        // The signing set uses a time-based file name, while the body below uses the local file's
        // name plus ".jpg". For example a path ending in IMG_1.png sends "IMG_1.png.jpg" in the
        // body.
        NetParameter netParameter = new NetParameter();
        netParameter.reqParams.clear();
        netParameter.addParamSgin("fileName", System.currentTimeMillis() + ".jpg");
        netParameter.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        netParameter.addParamSgin("version", "3.0.28.71");
        netParameter.addParamSgin("teamBrand", android.os.Build.BRAND);
        netParameter.addParamSgin("teamModel", android.os.Build.MODEL);
        netParameter.addParamSgin("teamType", "2");
        String lanType = UiUtil.getLanguageType();
        netParameter.addParamSgin("lang", lanType);
        netParameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));
        netParameter.getApiSign();
        // mLocalMedia must be set before this runs. new File(null) throws, and modifyAvatar's try
        // block would swallow that.
        File f = new File(mLocalMedia);
        NetParameter reqParam = new NetParameter();
        reqParam.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        reqParam.addParam("fileName", f.getName() + ".jpg");
        reqParam.addParam("base64File", com.caltavel.core.utils.UiUtil.picToBase64(mLocalMedia));
        reqParam.addParam("custId", UserInfoUtil.getUserInfo().custID);
        reqParam.addParam("version", "3.0.28.71");
        reqParam.addParam("teamBrand", android.os.Build.BRAND);
        reqParam.addParam("teamModel", android.os.Build.MODEL);
        reqParam.addParam("teamType", "2");
        reqParam.addParam("lang", lanType);
        reqParam.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));

        // This body, built from reqParam, is the value returned and uploaded.
        RequestBody body = reqParam.getBody(reqParam.collect());
        Map<String, String> map = new HashMap<>();
        map.put("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        map.put("custId", UserInfoUtil.getUserInfo().custID);
        map.put("version", "3.0.28.71");
        map.put("teamBrand", android.os.Build.BRAND);
        map.put("teamModel", android.os.Build.MODEL);
        map.put("teamType", "2");
        map.put("lang", lanType);
        map.put("agentId", Constant.INSTANCE.getChannelName(getContext()));
        map.put("fileName", System.currentTimeMillis() + ".jpg");
        map.put("base64File", com.caltavel.core.utils.UiUtil.picToBase64(mLocalMedia));
        return body;
    }

    //把字符串转RequestBody
    public static RequestBody toRequestBody(String value) {
        // Wraps the given string as a text/plain request body.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        switch (msg.what) {
            case 20017://用户信息已修改
                // For event 20017 the user is reread from UserInfoUtil, which the update callbacks
                // have already saved. An empty avatar URL falls back to the bundled default
                // avatar.
                mtvName.setText(UserInfoUtil.getUserInfo().getNickName());
                if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().getAvar())) {
                    Glide.with(getContext()).load(UserInfoUtil.getUserInfo().getAvar()).into(mIvPhoto);
                } else {
                    Glide.with(getContext()).load(getResources().getDrawable(R.drawable.default_avatar)).into(mIvPhoto);
                }
                break;
            case 20124://图片路径
                // For event 20124 the payload must be a String path, otherwise the cast throws.
                // Storing it before modifyAvatar lets getParamModifyAvatar read it.
                mLocalMedia = (String) msg.obj;
                modifyAvatar();
                break;
        }
    }

    private void preLoadAlbums() {
        // Called only after at least one media or storage permission is granted, so album loading
        // can read the device's photos.
        EasyPhotos.preLoad(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading popup is dismissed so it does not stay up once the fragment is destroyed.
        if (mLoading != null){
            mLoading.dismiss();
        }
    }
}
