/*
 * Handles JPush notification broadcasts. When a notification arrives, it wakes the screen on API
 * 23 and above and posts a sticky reconnect event on the main thread. It then parses the push
 * extra and, for a logged-in user whose push directType is not "3", fetches pending messages from
 * the server, stores each one as a RecentMessage and bumps that contact's unread count. When a
 * notification is opened, it posts one of two sticky events depending on directType and brings up
 * MainActivity if it is already in the activity stack, otherwise FirstActivity. The fields
 * mPushMsgBean and mRecentMessages are overwritten by each broadcast and each server response.
 */
package com.dalsara.esender.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.PushMsgBean;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.FirstActivity;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.base.Global;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class ZPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Last parsed push extra, replaced on every received or opened notification and read again
     * later in the same branch.
     */
    private PushMsgBean mPushMsgBean;
    /**
     * One DAO per receiver instance, shared by the network callbacks and the main-thread runnables
     * they post.
     */
    MyRecentMsgDao msgDao = new MyRecentMsgDao();
    /**
     * Holds the list parsed from the most recent server response; both fetch methods overwrite it.
     */
    public List<PushMsgBean> mRecentMessages;


    /**
     * Dispatches on the action string. The whole body sits in a try, so any exception (null
     * bundle, bad JSON, null user) silently stops processing, and steps already done are not
     * undone.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            LogUtil.d(TAG, "[MyReceiver] onReceive");
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
            {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    wakeUpAndUnlock(context);
                }

                // The login check runs when the main thread executes the runnable, not when the
                // broadcast arrives; posting sticky lets subscribers that register later still
                // receive the event.
                Global.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //通知重连
                        if (UserInfoUtil.getUserInfo() == null) {
                            return;
                        }
                        EventBus.getDefault().postSticky(new EventMsg(20011, "WHAT_EVENT_RECEIVE_MSG_LINK_SIP"));
                        LogUtil.d(TAG, "[MyReceiver] 通知重连");
                    }
                });

                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知00000");
                RecentMessage recentMessage = new RecentMessage();

                // printBundle iterates bundle.keySet(), so a null bundle throws here and the catch
                // ends the branch before any parsing.
                LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                LogUtil.d(TAG, "extrab:" + extra);
                // A missing extra throws further down, and the catch then skips the fetch.
                mPushMsgBean = JsonUtils.parseObjectJSON(extra, PushMsgBean.class);
                String sendTime = String.valueOf(System.currentTimeMillis());

                LogUtil.dd("通知推送:"+mPushMsgBean.directType);
                // Fetching happens only for a logged-in user and a directType other than "3";
                // getMsgsNew dereferences the user info again, relying on this check.
                if(UserInfoUtil.getUserInfo() != null && !"3".equals(mPushMsgBean.directType)) {
                    this.getMsgsNew(context);
                }
            }

            else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
            {
                // With no extras, nothing is posted and no activity is started.
                if (bundle != null)
                {
                    LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知99999");
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    mPushMsgBean = JsonUtils.parseObjectJSON(extra, PushMsgBean.class);
                    LogUtil.dd("通知推送JPushInterface.EXTRA_EXTRA:"+extra);
                    // The sticky events depend on login, but the activity launch below runs either
                    // way.
                    if(UserInfoUtil.getUserInfo() != null) {

                        // A directType other than "3" posts event 2007 through the main handler,
                        // while "3" posts event 20123 carrying the parsed bean directly on the
                        // receiver's thread.
                        if (!"3".equals(mPushMsgBean.directType)) {
                            Global.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().postSticky(new EventMsg(2007, "SHOW_CHAT_FRAGMENT"));
                                }
                            });
                        }
                        else {
                           EventBus.getDefault().postSticky(new EventMsg(20123, mPushMsgBean));
                        }
                    }

                    // NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP
                    // finishes whatever sits above an existing MainActivity. Both paths forward
                    // the original extras plus the "INTENTSHOWCHATFRAGM" marker key.
                    if(ActivityUtils.isActivityExistsInStack(MainActivity.class))
                    {
                        LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知111111111存在");
                        Intent i = new Intent(context, MainActivity.class);
                        bundle.putString("INTENTSHOWCHATFRAGM", "INTENTSHOWCHATFRAGM");
                        i.putExtras(bundle);
                        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);

                        LogUtil.dd("存在启动的");
                    }
                    else
                    {
                        LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知2222222222不存在");
                        Intent i = new Intent(context, FirstActivity.class);
                        bundle.putString("INTENTSHOWCHATFRAGM", "INTENTSHOWCHATFRAGM");
                        i.putExtras(bundle);
                        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                        LogUtil.dd("不存在启动的");
                    }
                }
            }
            else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
            {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            }
            else
            {
                // Any other action is only logged.
                LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取最近聊天
     */
    private void getMsgs(final Context context) {
        // With brand "google" and release "13", the device argument becomes "google_jps13".
        String deviceTag = "_jps" + Build.VERSION.RELEASE;
        // Queries through api using the user's wechatId; this throws if getUserInfo() returns
        // null.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.getMessage(UserInfoUtil.getUserInfo().wechatId,"3.0.28.71", "", Constant.INSTANCE.getChannelName(context), Build.BRAND + deviceTag, Build.MODEL, "2"), new NetResult() {
            @Override
            public void onNext(String response, int requestCode) {

                mRecentMessages = JsonUtils.parseJSON(response, PushMsgBean.class);
                // A null or empty response ends the callback with nothing stored.
                if (mRecentMessages == null || mRecentMessages.size() < 1) {

                    return;
                }

                // A single timestamp is taken per response, so every row from one fetch gets the
                // same sendTime.
                String sendTime = String.valueOf(System.currentTimeMillis());
                for (int i = 0; i < mRecentMessages.size(); i++)
                {
                    RecentMessage recentMessage = new RecentMessage();
                    if (mRecentMessages == null || msgDao == null)
                    {
                        continue;
                    }

                    LogUtil.dd("开始插入短信"+i);
                    PushMsgBean pushMsgBean = mRecentMessages.get(i);
                    recentMessage.setFriendPhone(pushMsgBean.remoteNbr);
                    recentMessage.setLastMsgContent(pushMsgBean.msg);
                    recentMessage.setSendTime(sendTime);
                    // Every fetched message is stored with type 3001.
                    recentMessage.setMsgType(3001);
                    recentMessage.setLocalNbr(pushMsgBean.localNbr);
                    // When the user is logged out by now, the row's user id is an empty string.
                    recentMessage.setUserId(UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
                    msgDao.insert(recentMessage);
                    LogUtil.dd("获取后台短信"+pushMsgBean.msg);
                    // One runnable per message. A response with three messages from the same phone
                    // raises that phone's unread count three times and posts event 2005 three
                    // times, each after its insert.
                    Global.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //累加未读消息数
                            msgDao.incrementsUnRead(recentMessage.getFriendPhone(), UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
                            EventBus.getDefault().postSticky(new EventMsg(2005, "update"));
                        }
                    });
                }
            }

            // Errors are dropped and no retry is made.
            @Override
            public void onError(int errorCode, String error, int requestCode) {

            }
        }, null,0);
    }

    /**
     * 获取最近聊天
     */
    private void getMsgsNew(final Context context) {

        String deviceTag = "_jps" + Build.VERSION.RELEASE;
        // Same flow as getMsgs, but it queries apiEM with the user's custID and API token.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getMessageNew(UserInfoUtil.getUserInfo().custID,"3.0.28.71", "", Constant.INSTANCE.getChannelName(context), Build.BRAND + deviceTag, Build.MODEL, "2",UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String response, int requestCode) {
                mRecentMessages = JsonUtils.parseJSON(response, PushMsgBean.class);
                if (mRecentMessages == null || mRecentMessages.size() < 1) {
                    return;
                }

                // This timestamp is shared by every row from this response.
                String sendTime = String.valueOf(System.currentTimeMillis());
                for (int i = 0; i < mRecentMessages.size(); i++)
                {
                    RecentMessage recentMessage = new RecentMessage();
                    if (mRecentMessages == null || msgDao == null)
                    {
                        continue;
                    }

                    LogUtil.dd("开始插入短信"+i);
                    PushMsgBean pushMsgBean = mRecentMessages.get(i);
                    recentMessage.setFriendPhone(pushMsgBean.remoteNbr);
                    recentMessage.setLastMsgContent(pushMsgBean.msg);
                    recentMessage.setSendTime(sendTime);
                    recentMessage.setMsgType(3001);
                    recentMessage.setLocalNbr(pushMsgBean.localNbr);
                    recentMessage.setUserId(UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
                    // The insert happens on the callback's thread; only the unread increment and
                    // the event go to the main thread.
                    msgDao.insert(recentMessage);
                    LogUtil.dd("获取后台短信"+pushMsgBean.msg);
                    Global.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //累加未读消息数
                            msgDao.incrementsUnRead(recentMessage.getFriendPhone(), UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
                            // Subscribers receive a sticky "update" event with code 2005 for each
                            // stored message.
                            EventBus.getDefault().postSticky(new EventMsg(2005, "update"));
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String error, int requestCode) {

            }
        }, null,0);

    }



    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per bundle key, reading each value with the type its key is expected to
        // hold.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is read as an int and the connection flag as a boolean; other
            // keys fall to getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An absent or empty extra adds no line at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.d(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Expands the extra JSON into one line per top-level key: {"a":1,"b":"x"}
                    // yields "key:cn.jpush.android.EXTRA, value: [a - 1]" and a matching line for
                    // b.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and contributes no lines for that key.
                    LogUtil.error(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for values that are not strings, so such values
                // print as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    /**
     * Does nothing if the screen is already on. Otherwise it creates a bright wake lock flagged to
     * turn the screen on when acquired.
     */
    public void wakeUpAndUnlock(Context context){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            // The 10000 ms timeout releases the lock automatically if release is never reached.
            wl.acquire(10000); //点亮屏幕
            wl.release(); //任务结束后释放
        }

    }
}
