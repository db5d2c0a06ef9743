/*
 * A settings screen that sends clicks to other pages: CommonPage fragments through toIntent, the
 * language screen, and the system's app settings. It also confirms logout and manages a
 * power-saving switch. init finds the views, attaches listeners, may post a settings notice
 * dialog, and then loads the switch state from SharedPreUtil. Turning power saving on stops
 * PlayerMService and saves SP_FLAG_SETTING_POWER as true; turning it off only saves false. The
 * notice dialog appears 500 ms after init until its positive button sets
 * SP_FLAG_NONOTICE_SETTING_DIALOG.
 */
package com.dalsara.esender.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import com.bigkoo.pickerview.TimePickerView;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.keep.service.DaemonServiceK;
import com.dalsara.esender.keep.service.PlayerMService;
import com.dalsara.esender.utils.SettingUtils;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;
import com.suke.widget.SwitchButton;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;

/**
 * [设置] Fragment
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlSetLanguage;
    private Button mBtLogout;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlPermission;
    private AbtoPhone mAbtoPhone;
    private RelativeLayout mRlDndMode;

    private SwitchButton mSwitchButtonPower;
    private RelativeLayout mRlModifyPwd;
    private RelativeLayout mRlBind;
    private TextView mTvPower;
    /**
     * mIsDayWR, mIsTimeWR and mOpenSaveElectricity are loaded in initSwitch and mOFFNotice in
     * initdailog, each defaulting to false.
     */
    public boolean mIsDayWR, mIsTimeWR, mOFFNotice,mOpenSaveElectricity;
    public TimePickerView mPvTime;
    public TimePicker mTimePicker;
    public BasicPushNotificationBuilder mBuilder;

    @Override
    protected int setView() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void init(View v) {
        // The cast requires the application object to be an AbtoApplication.
        mAbtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        // Views must be found before initEvent and initSwitch use them, so this order matters.
        findView(v);
        initEvent();
        initdailog();
        initSwitch();
    }

    private void initdailog() {
        // Defaults to false, so the dialog is scheduled until the flag has been saved once.
        mOFFNotice = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_NONOTICE_SETTING_DIALOG", false);
        if (!mOFFNotice) {
        // Posted to the main handler and run 500 ms later.
        Global.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the user has left. If the fragment is detached or
                // the host activity is finishing, no dialog is shown.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                UiUtil.showSettingDialog(getString(R.string.dialog_splash_setting_content), getContext(), new DialogListener2() {
                    @Override
                    public void positive() {
                        // Only the positive button stops future dialogs; any other way of closing
                        // it lets it be scheduled again on the next init.
                        SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_NONOTICE_SETTING_DIALOG", true);
                    }
                }, true, "SP_FLAG_NONOTICE_SETTING_DIALOG");
            }
        }, 500);
    }
    }

    private void findView(View v) {
        mRlSetLanguage = v.findViewById(R.id.rl_set_language);
        mRlAbout = v.findViewById(R.id.rl_about);
        mBtLogout = v.findViewById(R.id.bt_logout);
        mRlPermission = v.findViewById(R.id.rl_permissions);
        mRlDndMode = v.findViewById(R.id.rl_dnd_mode);
        mRlModifyPwd=v.findViewById(R.id.rl_modify_pwd);
        mRlBind=v.findViewById(R.id.rl_bind);
        mSwitchButtonPower=v.findViewById(R.id.switch_button_power);
        mTvPower=v.findViewById(R.id.tv_notice_power);
    }


    private void initEvent() {
        mRlSetLanguage.setOnClickListener(this);
        mBtLogout.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlPermission.setOnClickListener(this);
        mSwitchButtonPower.setOnClickListener(this);
        mRlDndMode.setOnClickListener(this);
        mRlModifyPwd.setOnClickListener(this);
        mRlBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_modify_pwd:
                toIntent(CommonPage.Companion.getFRAGMENT_PWD_RESET());
                break;
            case R.id.rl_set_language:
                // Started without the INTENT_FLAG_SET_LAN extra, so SetLanguageActivity runs in
                // app-language mode and changes the app's own language.
                intent = new Intent(getContext(), SetLanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_logout:
                logout();
                break;
            case R.id.rl_about:
                toIntent(CommonPage.Companion.getFRAGMENT_ABOUT());
                break;

            case R.id.rl_bind:
                toIntent(CommonPage.Companion.getFRAGMENT_BIND_ACC());
                break;

            case R.id.rl_permissions:
                // Opens the system's settings page for this app, where permissions are granted.
                SettingUtils.enterAppSetting(getContext());
                break;

            case R.id.rl_dnd_mode:
                toIntent(CommonPage.Companion.getFRAGMENT_SETTTING_DND());
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button logs out, through RootApp.toLogin; cancel does nothing.
     */
    private void logout() {
        UiUtil.showAlertDialog(getString(R.string.dialog_splash_wx_title), getString(R.string.mine_setting_logout_tip), getString(R.string.operate_ensure), getString(R.string.operate_cancel), getContext(), new DialogListener() {
            @Override
            public void positive() {
                RootApp.getInstance().toLogin();
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * 初始化Switch
     */
    private void initSwitch() {
        // Creates the JPush notification builder and loads the saved switch flags; mBuilder,
        // mIsDayWR and mIsTimeWR are not read elsewhere in this class.
        mBuilder = new BasicPushNotificationBuilder(getContext());
        mIsDayWR = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_DAY", false);
        mIsTimeWR = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_TIME", false);
        mOpenSaveElectricity = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_POWER", false);
        // The switch state is set before the listener is attached below, so the initial setChecked
        // does not stop the service or rewrite the preference.
        if (mOpenSaveElectricity){
            mSwitchButtonPower.setChecked(true);
            mTvPower.setText(getString(R.string.toast_close_power));
        }else{
            mSwitchButtonPower.setChecked(false);
            mTvPower.setText(getString(R.string.toast_open_power));
        }
        mSwitchButtonPower.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Turning power saving on stops PlayerMService first; turning it off does not
                    // start the service again here.
                    stopPlayMService();
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_POWER", true);
                    mTvPower.setText(getString(R.string.toast_close_power));
                } else {
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_POWER", false);
                    mTvPower.setText(getString(R.string.toast_open_power));
                }
            }
        });
    }

    /**
     * Any exception while stopping, such as a null context after detaching, is caught and ignored.
     */
    private void stopPlayMService(){
        try{
            Intent intent = new Intent(getContext(), PlayerMService.class);
            getContext().stopService(intent);//stop the PlayeMService
        }catch (Exception e){}
    }

    /**
     * Starts PlayerMService, catching and ignoring exceptions in the same way as stopPlayMService.
     */
    private void startPlayMService(){
        try{
            Intent intent = new Intent(getContext(), PlayerMService.class);
            getContext().startService(intent);
        }catch (Exception e){}
    }

    /**
     * Starts DaemonServiceK through the host activity; unlike the PlayerMService helpers,
     * exceptions here are not caught.
     */
    private void startDaemonService() {
        Intent intent = new Intent(getContext(), DaemonServiceK.class);
        getActivity().startService(intent);
    }

    private void stopDaemonService(){
        Intent intent = new Intent(getContext(), DaemonServiceK.class);
        getActivity().stopService(intent);
    }
}
