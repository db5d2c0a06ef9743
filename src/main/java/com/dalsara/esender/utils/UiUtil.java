package com.dalsara.esender.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.PopAdsBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.view.mine.language.LocalManageUtil;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own UI helpers (the core library has its own UiUtil).
 */
public class UiUtil {

    private static Context context() {
        return com.caltavel.core.utils.UiUtil.getContext();
    }

    /** The language code the server takes: zh_cn, en_us, zh_tw or ru, from the chosen language. */
    public static String getLanguageType() {
        switch (SPUtil.getInstance(context()).getSelectLanguage()) {
            case 1:
                return "en_us";
            case 2:
                return "zh_tw";
            case 3:
                return "zh_cn";
            case 4:
                return "ru";
            default:
                Locale locale = LocalManageUtil.getSystemLocale(context());
                if (locale.getLanguage().equals("ru")) {
                    return "ru";
                } else if (locale.getLanguage().equals("en")) {
                    return "en_us";
                }
                return "CN".equals(locale.getCountry()) ? "zh_cn" : "zh_tw";
        }
    }

    /** The message in the app's language when the reply is a LanMsg, else the reply as it came. */
    public static String lanMsgText(String reply) {
        try {
            LanMsg.LanMsgBean lan = JsonUtils.parseObjectJSON(reply, LanMsg.class).lanMsg;
            String type = getLanguageType();
            return type.equals("zh_cn") ? lan.zh_cn : type.equals("en_us") ? lan.en_us : type.equals("ru") ? lan.ru : lan.zh_tw;
        } catch (Exception e) {
            return reply;
        }
    }

    public static void toast(String text) {
        com.caltavel.core.utils.UiUtil.toast(text);
    }

    public static void toast(int resId) {
        toast(getString(resId));
    }

    public static String getString(int resId) {
        return com.caltavel.core.utils.UiUtil.getString(resId);
    }

    /** A duration in seconds as mm:ss (HH:mm:ss from one hour on); empty for no value. */
    public static String formatDateTime(String seconds) {
        try {
            return TimeStampUtil.secToTime(Integer.parseInt(seconds.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The time of day of an epoch-millisecond text, as "h:mm a". */
    public static String getFormatDateHoursA(String ms) {
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(Long.parseLong(ms)));
    }

    /** Whole days since the account's begin date (yyyy-MM-dd), as text; "0" when unknown. */
    public static String getNetAge(UserAccount account) {
        try {
            Date begin = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(account.getBeginDate());
            return String.valueOf((System.currentTimeMillis() - begin.getTime()) / (24L * 60 * 60 * 1000));
        } catch (Exception e) {
            return "0";
        }
    }

    /** A net-age badge: the caller sets its picture and count; share calls shareListener, OK listener. */
    public static void showNetAgeDialog(String content, Context context, final DialogListener2 listener,
                                        final OnShareClickListener shareListener, OnShareImgCallBack imgCallBack,
                                        boolean cancelable) {
        LinearLayout badge = new LinearLayout(context);
        badge.setOrientation(LinearLayout.VERTICAL);
        ImageView ivAge = new ImageView(context);
        TextView tvNum = new TextView(context);
        tvNum.setText(content);
        badge.addView(ivAge);
        badge.addView(tvNum);
        imgCallBack.setImg(ivAge, tvNum);
        new AlertDialog.Builder(context).setView(badge).setCancelable(cancelable)
                .setPositiveButton(R.string.dialog_ok, (d, w) -> listener.positive())
                .setNeutralButton(R.string.share_dialog_splash_btn_share, (d, w) -> shareListener.onShare())
                .show();
    }

    public interface OnShareClickListener {
        void onShare();
    }

    public interface OnShareImgCallBack {
        void setImg(ImageView ivAge, TextView tvANum);
    }

    /** A number shown with its leading "+". */
    public static String getPhoneString(String phone) {
        return phone == null ? "" : phone.startsWith("+") ? phone : "+" + phone;
    }

    /** A number without its leading "+". */
    public static String subStr(String phone) {
        return phone.startsWith("+") ? phone.substring(1) : phone;
    }

    public static boolean isMobile_spExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system's new-contact page with the name and number filled in. */
    public static void creatContact(String name, String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        context.startActivity(intent);
    }

    /** Opens the system's contact picker to add the number to an existing contact. */
    public static void saveExistPhone(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        context.startActivity(intent);
    }

    public static void showAlertDialog(String title, String content, String positive, String negative,
                                       Context context, final DialogListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(positive, (d, w) -> listener.positive())
                .setNegativeButton(negative, (d, w) -> listener.negative())
                .show();
    }

    /** An edit box; OK hands its text to the callback. */
    public static void showAlertDialogInput(String title, String positive, String negative, Context context,
                                            final DialogListener listener, final OnInputCallBack callBack) {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(positive, (d, w) -> {
                    listener.positive();
                    callBack.setInput(input.getText().toString().trim());
                })
                .setNegativeButton(negative, (d, w) -> listener.negative())
                .show();
    }

    /** The hint to allow the app in the system settings; OK (do not show again) calls the listener. */
    public static void showSettingDialog(String content, Context context, final DialogListener2 listener,
                                         boolean cancelable, String spKey) {
        new AlertDialog.Builder(context).setMessage(content).setCancelable(cancelable)
                .setPositiveButton(R.string.operate_ensure, (d, w) -> listener.positive())
                .show();
    }

    /** The number has not passed the real-name check: "Verify now" calls the listener. */
    public static void showDialogRealName(Context context, final OnRealNameListener listener, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_splash_wx_title)
                .setMessage(R.string.dialing_dialog_dec_realname).setCancelable(cancelable)
                .setPositiveButton(R.string.dialog_realname_open, (d, w) -> listener.onRealName())
                .setNegativeButton(R.string.dialog_balance_close, null)
                .show();
    }

    /** The pop-up ad: its button opens the ad's page, Close reports the ad closed. */
    public static void showDialogPopAds(Context context, final PopAdsBean.AdsPop ads, final OnPopAdsListener listener,
                                        final OnClosePopAds onClose, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(ads.title).setMessage(ads.context).setCancelable(cancelable)
                .setPositiveButton(ads.buttonLabel, (d, w) -> listener.onAdsDetail())
                .setNegativeButton(R.string.home_ads_close, (d, w) -> onClose.onClosePopAds(ads))
                .show();
    }

    /** A call to the customer service: in the app or with the phone's dialer. */
    public static void showDialogCall(Context context, final OnCallCustomerListener listener, boolean cancelable) {
        String[] ways = {context.getString(R.string.call_in_app), context.getString(R.string.call_by_system)};
        new AlertDialog.Builder(context).setCancelable(cancelable).setItems(ways, (d, which) -> {
            if (which == 0) {
                listener.onCallApp();
            } else {
                listener.onCallSystem();
            }
        }).show();
    }

    public interface OnPopAdsListener {
        void onAdsDetail();
    }

    public interface OnClosePopAds {
        void onClosePopAds(PopAdsBean.AdsPop adsPop);
    }

    public interface OnCallCustomerListener {
        void onCallApp();

        void onCallSystem();
    }

    public interface OnInputCallBack {
        void setInput(String input);
    }

    public interface OnRealNameListener {
        void onRealName();
    }
}
