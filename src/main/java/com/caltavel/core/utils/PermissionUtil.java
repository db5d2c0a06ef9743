/*
 * Asks for one Android runtime permission at a time through the AndPermission library and reports
 * the outcome to a ResultCallBack as one of the STATUS_ codes. A single shared instance holds the
 * state of the current request: the permission, the context, the callback and two hint string ids
 * chosen per permission. The three-argument applyPermission stores the context and callback, picks
 * the hints and starts the request. If the user refused earlier, a rationale dialog is shown
 * first. If the permission is always denied, a settings dialog opens the app settings, and the
 * caller must pass its activity result to onActivityCallBack so the request runs again.
 */
package com.caltavel.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.caltavel.core.R;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.ResultCallBack;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class PermissionUtil {


    /**
     * Values passed to ResultCallBack.callBack; STATUS_CANCEL is sent when the user backs out of
     * the rationale dialog or the settings dialog.
     */
    public static final int STATUS_SUCCESS = 0;//成功
    public static final int STATUS_FAILURE = -1;//失败
    public static final int STATUS_CANCEL = -2;//取消
    public static final int STATUS_RESET = -3;

    // 区分 请求权限 和 进入APP设置页 的请求吗
    private static final int PERMISSION_REQUEST_CODE = 10000;
    /**
     * The library callbacks only report success or plain failure when they see 10000, while
     * onActivityCallBack re-runs the request only for 10001.
     */
    private static final int PERMISSION_SETTING_REQUEST_CODE = 10001;


    /**
     * Message string ids that applyPermission assigns in pairs: the first of each pair is shown in
     * the rationale dialog and the "again" one in the settings dialog.
     */
    private static final int PERMISSION_REFUSE = R.string.permission_refuse;
    private static final int PERMISSION_OPEN_CAMERA = R.string.permission_open_camera;
    private static final int PERMISSION_OPEN_AGAIN_CAMERA = R.string.permission_open_again_camera;
    private static final int PERMISSION_CALL_PHONE = R.string.permission_call_phone;
    private static final int PERMISSION_CALL_PHONE_AGAIN = R.string.permission_call_phone_again;
    private static final int PERMISSION_OPEN_GPS = R.string.permission_open_gps;
    private static final int PERMISSION_OPEN_GPS_AGAIN = R.string.permission_open_gps_again;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = R.string.permission_read_external_storage;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE_AGAIN = R.string.permission_read_external_storage_again;
    private static final int PERMISSION_READ_CONTACTS = R.string.permission_read_contacts;
    private static final int PERMISSION_READ_CONTACTS_AGAIN = R.string.permission_read_contacts_again;
    private static final int PERMISSION_NOTIFY = R.string.permission_notify;
    private static final int PERMISSION_MICROPHONE = R.string.permission_microphone;   //麦克风
    private static final int PERMISSION_READ_PHONE_STATE = R.string.permission_read_phone_state;



    /**
     * Per-request state; each call to applyPermission or askForPermission overwrites it, so a
     * second request replaces the first one's callback.
     */
    private String mPermission;
    private int mNeedPermissionHint;//没有获取到权限的用语；
    private int mNotGetPermissionHint;//拒绝后未获取到权限的用语；
    private Context mContext;
    private ResultCallBack mResultCallBack;
    private static PermissionUtil instance;
    private static final String TAG = "PermissionUtil";


    private PermissionUtil() {
    }

    /**
     * Created lazily on first use and shared afterwards, so request state stays alive between the
     * permission request and the later settings round-trip.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * Only checks the current grant state and shows no prompt.
     */
    public boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Call this form first, because the one-argument form reuses mContext and mResultCallBack from
     * the latest call here.
     */
    public void applyPermission(Context context, String permission, ResultCallBack callBack) {
        this.mContext = context;
        this.mResultCallBack = callBack;
        applyPermission(permission);
    }


    /**
     * Selects the hint pair for the permission, then builds and starts the library request with
     * the rationale dialog and the result listener attached.
     */
    public void applyPermission(String permission) {
        mPermission = permission;
        // For a permission not listed here, both hint fields keep the values left by an earlier
        // call. A null permission makes the string switch throw NullPointerException before the
        // try below is reached.
        switch (mPermission) {
            case Manifest.permission.CAMERA:
                mNeedPermissionHint = PERMISSION_OPEN_CAMERA;
                mNotGetPermissionHint = PERMISSION_OPEN_AGAIN_CAMERA;
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                mNeedPermissionHint = PERMISSION_OPEN_GPS;
                mNotGetPermissionHint = PERMISSION_OPEN_GPS_AGAIN;
                break;

            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.USE_SIP:
                mNeedPermissionHint = PERMISSION_CALL_PHONE;
                mNotGetPermissionHint = PERMISSION_CALL_PHONE_AGAIN;
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                mNeedPermissionHint = PERMISSION_READ_EXTERNAL_STORAGE;
                mNotGetPermissionHint = PERMISSION_READ_EXTERNAL_STORAGE_AGAIN;
                break;

            case Manifest.permission.POST_NOTIFICATIONS:
                mNeedPermissionHint = PERMISSION_NOTIFY;
                mNotGetPermissionHint = PERMISSION_NOTIFY;
                break;

            case Manifest.permission.READ_PHONE_STATE:
                mNeedPermissionHint = PERMISSION_READ_PHONE_STATE;
                mNotGetPermissionHint = PERMISSION_READ_PHONE_STATE;
                break;

            case Manifest.permission.READ_CONTACTS:
                mNeedPermissionHint = PERMISSION_READ_CONTACTS;
                mNotGetPermissionHint = PERMISSION_READ_CONTACTS_AGAIN;
                break;

            case Manifest.permission.RECORD_AUDIO: //麦克风
                mNeedPermissionHint = PERMISSION_MICROPHONE;
                mNotGetPermissionHint = PERMISSION_MICROPHONE;
                break;

            case Manifest.permission.READ_MEDIA_IMAGES:   //读取图片权限
            case Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                mNeedPermissionHint = PERMISSION_READ_EXTERNAL_STORAGE;
                mNotGetPermissionHint = PERMISSION_READ_EXTERNAL_STORAGE_AGAIN;
                break;
        }

        Log.e(TAG, "showRationaleDialog: mContext11111111111 " + mContext);

        try {
            // mContext must be an Activity; any other Context throws ClassCastException here,
            // which the surrounding catch absorbs, so no callback is made.
            AndPermission.with((Activity) mContext)
                    .requestCode(PERMISSION_REQUEST_CODE)
                    .permission(mPermission)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Only the deny button needs a listener action, because the allow
                            // button already calls rationale.resume, which lets the library
                            // continue the request.
                            showRationaleDialog(mNeedPermissionHint, rationale, new DialogListener() {
                                @Override
                                public void negative() {
                                    clear();
                                    if (mResultCallBack != null)
                                        mResultCallBack.callBack(STATUS_CANCEL);
                                }

                                @Override
                                public void positive() {
                                }
                            });
                        }
                    }).callback(new PermissionListener() {
                // clear runs before the callback, so the context is released even if the callback
                // starts another request.
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    if (requestCode == PERMISSION_REQUEST_CODE) {
                        clear();
                        if (mResultCallBack != null)
                            mResultCallBack.callBack(STATUS_SUCCESS);
                    }
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // Always-denied permissions cannot be asked for again from the app, so the
                    // user is sent to settings, and no result is reported until that dialog is
                    // cancelled or settings returns.
                    if (AndPermission.hasAlwaysDeniedPermission((Activity) mContext, deniedPermissions)) {
                        //当前权限被禁止弹出提示，权限被拒绝，需要去系统设置里的应用管理修改权限
                        askForPermission(mContext, mNotGetPermissionHint, PERMISSION_SETTING_REQUEST_CODE, mResultCallBack);
                    } else {
                        // Plain refusal ends the request with STATUS_FAILURE.
                        if (requestCode == PERMISSION_REQUEST_CODE) {//权限获取失败
                            clear();
                            if (mResultCallBack != null)
                                mResultCallBack.callBack(STATUS_FAILURE);
                        }
                    }
                }
            }).start();
        }catch (Exception exception)
        {

        }
    }

    /**
     * Releases only the context; the permission, hints and callback stay set.
     */
    private void clear() {
        if (mContext != null){
            mContext = null;
        }
    }


    /**
     * The settings path does not call clear, so mContext is still set when the request is re-run
     * here with the stored permission and result callback.
     */
    public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_SETTING_REQUEST_CODE) {
            applyPermission(mPermission);
        }
    }



    /**
     * 请求权限给与引导
     */
    private void askForPermission(Context context, int hint, int requestCode, ResultCallBack callBack) {
        // Replaces the stored callback; from onFailed it is the same callback that is already
        // stored.
        this.mResultCallBack = callBack;
        DialogListener listener = new DialogListener() {
            @Override
            public void negative() {
                clear();
                if (mResultCallBack != null)
                    mResultCallBack.callBack(STATUS_CANCEL);
            }

            // Left empty because the settings button is handled by the library dialog, and its
            // result returns through onActivityCallBack.
            @Override
            public void positive() {
            }
        };
        showSettingDialog(hint, context, requestCode, listener);
    }

    private void showSettingDialog(int hint, Context context, int requestCode, final DialogListener listener) {
        // The request code passed here is the one onActivityCallBack compares against when the
        // user returns from the settings screen.
        AndPermission.defaultSettingDialog((Activity) context, requestCode)
                .setMessage(hint)
                .setPositiveButton(R.string.operate_setting)
                .setNegativeButton(R.string.operate_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.negative();
                            }
                        })
                .show();
    }


    /**
     * The dialog cannot be dismissed with back or an outside touch because setCancelable(false) is
     * set, so the user must press allow or deny and the library gets resume or cancel. It is built
     * on mContext, so that context must still be set.
     */
    private void showRationaleDialog(int hint, final Rationale rationale, final DialogListener listener) {
        Log.e(TAG, "showRationaleDialog: mContext2222222222 " + mContext);
        new AlertDialog.Builder(mContext)
                .setPositiveButton(R.string.operate_allow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();
                                if (listener != null)
                                    listener.positive();

                            }
                        })
                .setNegativeButton(R.string.operate_deny,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                                if (listener != null)
                                    listener.negative();

                            }
                        }).setCancelable(false)
                .setMessage(hint)
                .show();
    }



}
