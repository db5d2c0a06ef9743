package com.dalsara.esender.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.ChatMsgAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.PushMsgBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.syrodex.zulinbang.model.Constant;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One conversation: the messages with the friend of the RecentMessage in "INTENTFLAGCHATMSG",
 * oldest first, and a box to send a new one. Opening it marks the conversation read; it reloads
 * on event 2005 (a message sent or received).
 */
public class ChatMsgFragment extends BaseFragment {

    protected String mFriendPhone;
    protected EditText mEtContent;
    private final List<RecentMessage> mMsgs = new ArrayList<>();
    private ChatMsgAdapter mAdapter;
    private RecyclerView mRvChat;
    private MyRecentMsgDao mMsgDao;

    @Override
    protected int setView() {
        return R.layout.fragment_chat_msg;
    }

    @Override
    protected void init(View view) {
        RecentMessage msg = (RecentMessage) getActivity().getIntent().getSerializableExtra("INTENTFLAGCHATMSG");
        if (msg != null) {
            mFriendPhone = msg.getFriendPhone();
            ((CommonPage) getActivity()).setTitleName(mFriendPhone);
        }
        mMsgDao = new MyRecentMsgDao();
        mEtContent = view.findViewById(R.id.et_msg_content);
        mRvChat = view.findViewById(R.id.rv_chat);
        mRvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChatMsgAdapter(getContext(), mMsgs);
        mRvChat.setAdapter(mAdapter);
        view.findViewById(R.id.btn_msg_send).setOnClickListener(v -> sendMsg(false, mEtContent.getText().toString().trim(), 0));
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.what == 2005 && mAdapter != null) {
            refreshUI();
        }
    }

    /** Reloads the conversation from the local table; what is shown here has been read. */
    public void refreshUI() {
        mMsgs.clear();
        if (!TextUtils.isEmpty(mFriendPhone)) {
            String custId = UserInfoUtil.getUserInfo().custID;
            mMsgDao.setUnReadClean(mFriendPhone, custId);
            mMsgs.addAll(mMsgDao.querySameListByPhoneForUser(mFriendPhone, custId));
        }
        mAdapter.notifyDataSetChanged();
        if (mMsgs.size() > 0) {
            mRvChat.scrollToPosition(mMsgs.size() - 1);
        }
    }

    /**
     * Sends content to the friend through the server. A new message is stored once the server has
     * answered, marked failed (sendStaus 1, the resend icon) when it refused or could not be
     * reached; a resend of the message at position marks it sent when it goes through. An empty
     * message or recipient sends nothing.
     */
    public void sendMsg(final boolean resend, final String content, final int position) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mFriendPhone)) {
            return;
        }
        final String friendPhone = mFriendPhone;
        final UserAccount user = UserInfoUtil.getUserInfo();
        if (!resend) {
            mEtContent.setText("");
        }
        NetParameter params = new NetParameter();
        params.addParam("apiToken", user.getApiToken());
        params.addParam("custId", user.custID);
        params.addParam("localNbr", user.getCurrentMbileNumber());
        params.addParam("remoteNbr", friendPhone);
        params.addParam("smsContent", content);
        params.addParam("version", "3.0.28.71");
        params.addParam("teamBrand", Build.BRAND);
        params.addParam("teamModel", Build.MODEL);
        params.addParam("teamType", "2");
        params.addParam("lang", UiUtil.getLanguageType());
        params.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.sendSMSNew(params.getBody(params.collect()), user.getApiToken()), new NetResult() {
            @Override
            public void onNext(String response, int requestCode) {
                sent(0);
            }

            @Override
            public void onError(int errorCode, String error, int requestCode) {
                sent(1);
            }

            private void sent(int sendStaus) {
                if (!resend) {
                    RecentMessage msg = new RecentMessage();
                    msg.setUserId(user.custID);
                    msg.setFriendPhone(friendPhone);
                    msg.setLastMsgContent(content);
                    msg.setSendTime(String.valueOf(System.currentTimeMillis()));
                    msg.setMsgType(ChatMsgAdapter.MSG_TYPE_SEND);
                    msg.setLocalNbr(user.getCurrentMbileNumber());
                    msg.setUnReadNub(0);
                    msg.setSendStaus(sendStaus);
                    mMsgDao.insert(msg);
                } else if (sendStaus == 0) {
                    mMsgDao.querySameListUpdatePositon(friendPhone, position);
                }
                EventBus.getDefault().post(new EventMsg(2005, "update"));
            }
        }, null, 0);
    }

    /**
     * Opens the conversation of an opened push (its JPush extra), when someone is logged in and the
     * push is a message rather than a link (directType "3").
     */
    public static void showPushed(Context context, String extra) {
        PushMsgBean push = JsonUtils.parseObjectJSON(extra, PushMsgBean.class);
        if (push == null || TextUtils.isEmpty(push.remoteNbr) || "3".equals(push.directType)
                || UserInfoUtil.getUserInfo() == null) {
            return;
        }
        RecentMessage msg = new RecentMessage();
        msg.setFriendPhone(push.remoteNbr);
        Intent intent = new Intent(context, CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_TYPE_CHATMSG());
        intent.putExtra("INTENTFLAGCHATMSG", msg);
        context.startActivity(intent);
    }
}
