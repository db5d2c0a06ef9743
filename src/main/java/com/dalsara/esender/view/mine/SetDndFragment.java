/*
 * Controls do-not-disturb for incoming calls and push notifications through an all-day switch, a
 * time-window switch with start and end times, and a power-saving switch. Every setting lives in
 * SharedPreUtil; init reads it, and the switch listeners and the time picker write it. Muting
 * disables the AbtoPhone ringtone and installs a JPush default notification builder with lights
 * only, and unmuting restores sound and vibration. The window rule is checked through
 * TimeStampUtil at start-up, when the window switch turns on, when the day switch turns off with
 * the window on, and when a picked time is confirmed.
 */
package com.dalsara.esender.view.mine;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.TimePickerView;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.keep.service.PlayerMService;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UiUtil;
import com.caltavel.core.base.Global;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.utils.LogUtil;
import com.suke.widget.SwitchButton;

import java.util.Calendar;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;

public class SetDndFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Read from SP_FLAG_NONOTICE_SETTING_DIALOG; once true, the delayed setting dialog in
     * initdailog is not shown.
     */
    public boolean mOFFNotice;
    private RelativeLayout mRlSelecteTime;
    /**
     * Window start and end as 24-hour hour and minute. The picker writes them live, so they can
     * hold unsaved values until OK saves or cancel reloads them.
     */
    private int hourStart ;
    private int minuteStart ;
    private int hourEnd;
    private int minuteEnd;
    /**
     * Day and window flags as loaded in initSwitch; the listeners persist later changes but do not
     * update these fields.
     */
    public boolean mIsDayWR;
    public boolean mIsTimeWR;
    public boolean mOpenSaveElectricity;

    private SwitchButton mSwitchButtonDay;
    private SwitchButton mSwitchButtonTime;
    private SwitchButton mSwitchButtonPower;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvPower;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlEndTime;
    public TimePickerView mPvTime;
    public TimePicker mTimePicker;
    private AbtoPhone mAbtoPhone;
    public BasicPushNotificationBuilder mBuilder;


    @Override
    protected void init(View view) {
        // The phone must be fetched before initSwitch, because muting and unmuting both go through
        // its config.
        mAbtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        findView(view);
        initEvent();
        // Times must be loaded before initSwitch, whose window check reads these fields.
        initStartEndTime();

        initdailog();
        initSwitch();

    }

    private void initStartEndTime() {
        // Keys must match those written in showTimePickDialog exactly, including the lowercase
        // start in the first one. The defaults give a window of 22:30 to 7:30.
        hourStart = SharedPreUtil.getInt(getContext(), "SP_FLAG_SETTING_WR_HOUR_start", 22);
        minuteStart = SharedPreUtil.getInt(getContext(), "SP_FLAG_SETTING_WR_MINUTE_START", 30);
        hourEnd = SharedPreUtil.getInt(getContext(), "SP_FLAG_SETTING_WR_HOUR_END", 7);
        minuteEnd = SharedPreUtil.getInt(getContext(), "SP_FLAG_SETTING_WR_MINUTE_END", 30);

        // Minutes are zero-padded and hours are not, so hour 7 and minute 5 show as 7:05.
        if (minuteStart < 10) {
            mTvStartTime.setText(hourStart + ":" + "0" + minuteStart);
        } else {
            mTvStartTime.setText(hourStart + ":" + minuteStart);
        }
        if (minuteEnd < 10) {
            mTvEndTime.setText(hourEnd + ":" + "0" + minuteEnd);
        } else {
            mTvEndTime.setText(hourEnd + ":" + minuteEnd);
        }

    }

    private void initdailog() {
        // Unless the dialog was already confirmed, it is posted 500 ms later on the main handler.
        // The guard skips it if by then the fragment has no activity or the activity is finishing.
        mOFFNotice = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_NONOTICE_SETTING_DIALOG", false);
        if (!mOFFNotice) {
            Global.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    UiUtil.showSettingDialog(getString(R.string.dialog_splash_setting_content), getContext(), new DialogListener2() {
                        @Override
                        public void positive() {
                            // Confirming stores the flag, so later visits skip the dialog.
                            SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_NONOTICE_SETTING_DIALOG", true);

                        }
                    }, true, "SP_FLAG_NONOTICE_SETTING_DIALOG");

                }
            }, 500);
        }
    }


    private void findView(View view) {
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mTvPower = (TextView) view.findViewById(R.id.tv_power);
        mRlStartTime = (RelativeLayout) view.findViewById(R.id.rl_start_time);
        mRlEndTime = (RelativeLayout) view.findViewById(R.id.rl_end_time);
        mSwitchButtonDay = (SwitchButton) view.findViewById(R.id.switch_button_day);
        mSwitchButtonTime = (SwitchButton) view.findViewById(R.id.switch_button_time);
        mSwitchButtonPower = (SwitchButton) view.findViewById(R.id.switch_btn_power);


    }

    private void initEvent() {
        mRlStartTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                // The isFinishing guard keeps a picker dialog from opening on an activity that is
                // going away.
                if (getActivity().isFinishing()) {
                    return;
                }
                showTimePickDialog(true);
                break;
            case R.id.rl_end_time:
                if (getActivity().isFinishing()) {
                    return;
                }
                showTimePickDialog(false);

                break;

        }
    }

    private void initSwitch() {

        mBuilder = new BasicPushNotificationBuilder(getContext());
        // Every setChecked here runs before the listeners are attached below, so restoring the
        // saved state fires no listener logic; the ring state is set by explicit calls instead.
        mSwitchButtonDay.setChecked(true);
        mIsDayWR = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_DAY", false);
        mIsTimeWR = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_TIME", false);
        // With the day flag on, the phone is muted. With both flags off, it is unmuted. With the
        // window on, the window check in the next block runs last and decides the ring state.
        if (mIsDayWR) {
            mSwitchButtonDay.setChecked(true);
            muteRingAndNotify();
        } else {
            mSwitchButtonDay.setChecked(false);
            if (!mIsTimeWR) {
                openRingAndNotify();
            }
        }
        // The power label text follows the saved flag: toast_close_power while on,
        // toast_open_power while off.
        mOpenSaveElectricity = SharedPreUtil.getBoolean(getContext(), "SP_FLAG_SETTING_POWER", false);
        if (mOpenSaveElectricity) {
            mSwitchButtonPower.setChecked(true);
            mTvPower.setText(getString(R.string.toast_close_power));
        } else {
            mSwitchButtonPower.setChecked(false);
            mTvPower.setText(getString(R.string.toast_open_power));
        }
        if (mIsTimeWR) {
            mSwitchButtonTime.setChecked(true);
            mRlStartTime.setVisibility(View.VISIBLE);
            mRlEndTime.setVisibility(View.VISIBLE);
            getInTimeScope();
        } else {
            mSwitchButtonTime.setChecked(false);
            mRlStartTime.setVisibility(View.GONE);
            mRlEndTime.setVisibility(View.GONE);
            if (!mIsDayWR) {
                openRingAndNotify();
            }
        }
        mSwitchButtonDay.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Turning the day switch on mutes at once, then clears the window switch. That
                // switch's off branch finds the day switch checked and does not unmute.
                if (isChecked) {
                    muteRingAndNotify();
                    mSwitchButtonTime.setChecked(false);
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_DAY", true);

                } else {
                    // Turned off by the time switch (after its animation): the window decides.
                    if (mSwitchButtonTime.isChecked()) {
                        getInTimeScope();
                    } else {
                        openRingAndNotify();
                    }
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_DAY", false);
                }
            }
        });
        mSwitchButtonTime.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked) {
                    // The day switch is cleared; its listener, run when its animation ends,
                    // leaves the ring state to the window check.
                    mSwitchButtonDay.setChecked(false);
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_TIME", true);
                    mRlStartTime.setVisibility(View.VISIBLE);
                    mRlEndTime.setVisibility(View.VISIBLE);
                    // Decides at once from the times currently in the fields.
                    getInTimeScope();
                } else {
                    // Turning the window off lets calls ring again, unless the whole day is on.
                    SharedPreUtil.saveBoolean(getContext(), "SP_FLAG_SETTING_TIME", false);
                    mRlStartTime.setVisibility(View.GONE);
                    mRlEndTime.setVisibility(View.GONE);
                    if (!mSwitchButtonDay.isChecked()) {
                        openRingAndNotify();
                    }
                }
            }
        });
        mSwitchButtonPower.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Turning power saving on stops PlayerMService. Turning it off only saves the flag
                // and changes the label; nothing is started here.
                if (isChecked) {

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
     * Any exception from stopping the service, such as one from a null context, is swallowed.
     */
    private void stopPlayMService() {
        try {
            Intent intent = new Intent(getContext(), PlayerMService.class);
            getContext().stopService(intent);
        } catch (Exception e) {
            //防止异常
        }
    }


    /**
     * Mutes when TimeStampUtil reports the current time within start..end and unmutes otherwise.
     * The result holds until one of the callers listed above runs the check again.
     */
    private void getInTimeScope() {
        if (TimeStampUtil.isCurrentInTimeScope(hourStart, minuteStart, hourEnd, minuteEnd)) {
            LogUtil.dd("在指定时间");
            muteRingAndNotify();
        } else {
            LogUtil.dd("---不在指定时间");
            openRingAndNotify();
        }
    }


    /**
     * Ringtone off and notifications reduced to lights. If the phone config throws, the
     * notification change is skipped too.
     */
    private void muteRingAndNotify() {
        try {
            mAbtoPhone.getConfig().enableRingtone(false);
            setSoundAndVibrate(false);
        } catch (Exception e) {
            //无需操作
        }

    }

    /**
     * If enabling the ringtone throws, notification sound and vibration are not restored either.
     */
    private void openRingAndNotify() {
        try {
            mAbtoPhone.getConfig().enableRingtone(true);
            setSoundAndVibrate(true);
        } catch (Exception e) {
            //无需操作
        }
    }

    /**
     * A fresh builder replaces JPush's default on each call. notificationDefaults is a bitmask:
     * enabled gives sound, vibration and lights, and disabled keeps lights only.
     */
    private void setSoundAndVibrate(boolean enabled) {
        try {
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getContext());
            builder.statusBarDrawable = R.mipmap.ic_launcher;
            if (enabled) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            } else {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
            }
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } catch (Exception e) {
            //防止异常
        }

    }

    /**
     * OK runs the window check with the new values, redraws the label and saves only the pair that
     * was edited. Cancel reloads both pairs from storage, which undoes what the picker wrote live
     * into the fields and labels.
     */
    private void showTimePickDialog(final boolean isStartTime) {
        showDialogPickView(isStartTime, "", "", getString(R.string.dialog_ok), getString(R.string.creat_msg_cancel), getContext(), new DialogListener() {
            @Override
            public void positive() {
                getInTimeScope();
                showDate(isStartTime);
                if (isStartTime) {
                    SharedPreUtil.saveInt(getContext(), "SP_FLAG_SETTING_WR_HOUR_start", hourStart);
                    SharedPreUtil.saveInt(getContext(), "SP_FLAG_SETTING_WR_MINUTE_START", minuteStart);

                } else {
                    SharedPreUtil.saveInt(getContext(), "SP_FLAG_SETTING_WR_HOUR_END", hourEnd);
                    SharedPreUtil.saveInt(getContext(), "SP_FLAG_SETTING_WR_MINUTE_END", minuteEnd);
                }
            }

            @Override
            public void negative() {
                initStartEndTime();
            }
        });
    }

    /**
     * Width is set in pixels converted from 300 dp; the transparent background lets the layout's
     * own shape show.
     */
    public void initDialogWindow(Window win, View view) {

        win.setContentView(view);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = com.caltavel.core.utils.UiUtil.dpToPx(300);
        win.setAttributes(lp);
    }

    public void showDialogPickView(boolean isStartTime, String title, String content, String btnOkName, String btnCancelName, final Context context, final DialogListener listener) {
        // The dialog is shown before its content is set, so the custom layout replaces the one
        // AlertDialog installs when shown. Clearing the focus flags lets the window take input
        // focus.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // Back or a tap outside cancels like the cancel button, undoing what the picker wrote.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.negative();
                }
            }
        });
        alertDialog.show();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_cancel_ok_pick_time, null);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.getWindow().setContentView(dialogView);
        initDialogWindow(alertDialog.getWindow(), dialogView);


        Button btnCancel = (Button) dialogView.findViewById(R.id.bt_dialog_cancel);
        // The picker is not seeded from the stored time, so pressing OK without moving it keeps
        // the previous field values.
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
        if (btnCancelName != null) {
            btnCancel.setText(btnCancelName);
        }

        Button btnOk = (Button) dialogView.findViewById(R.id.bt_dialog_ok);
        if (btnOkName != null) {
            btnOk.setText(btnOkName);
        }


        Calendar instance = Calendar.getInstance();
        // Each change writes straight into the fields and the label. They stay changed until OK
        // saves them or cancel reloads them.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (isStartTime) {
                    hourStart = hourOfDay;
                    minuteStart = minute;
                } else {
                    hourEnd = hourOfDay;
                    minuteEnd = minute;
                }

                showDate(isStartTime);
            }
        });

        showDate(isStartTime);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so negative runs only once here.
                alertDialog.dismiss();
                if (listener != null) {
                    listener.negative();
                }

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before positive runs, and positive saves the fields as the
                // picker left them.
                alertDialog.dismiss();
                if (listener != null) {
                    listener.positive();
                }


            }
        });


    }

    /**
     * Uses the same format as initStartEndTime: the minute is padded to two digits and the hour is
     * not, so hour 22 and minute 0 show as 22:00.
     */
    private void showDate(boolean isStartTime) {
        if (isStartTime) {
            if (minuteStart < 10) {
                mTvStartTime.setText(hourStart + ":" + "0" + minuteStart);
            } else {
                mTvStartTime.setText(hourStart + ":" + minuteStart);
            }
        } else {

            if (minuteEnd < 10) {
                mTvEndTime.setText(hourEnd + ":" + "0" + minuteEnd);
            } else {
                mTvEndTime.setText(hourEnd + ":" + minuteEnd);
            }
        }
    }

    @Override
    protected int setView() {
        return R.layout.fragment_set_dnd;
    }
}
