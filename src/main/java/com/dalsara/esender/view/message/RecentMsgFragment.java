package com.dalsara.esender.view.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.RecentMsgAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.utils.WordUtil;
import com.dalsara.esender.view.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversations of the logged-in user, newest first, one row each with its last message and
 * unread count. The first page of the messages tab (the one its search box filters) lists all of
 * them, the second only those with unread messages. Reloads on event 2005 (a message sent or
 * received).
 */
public class RecentMsgFragment extends BaseFragment {

    /** Null until the page is built; the search box waits for it. */
    public List<RecentMessage> SourceMsgDateList;
    public RecentMsgAdapter mRecentMsgAdapter;
    public boolean isSeachMsg = false;
    public String keyWords = "";
    private MyRecentMsgDao mMsgDao;
    private TextView mTvNoMsg;

    @Override
    protected int setView() {
        return R.layout.fragment_recent_msg;
    }

    @Override
    protected void init(View view) {
        RecyclerView rvMsg = view.findViewById(R.id.rv_msg);
        mTvNoMsg = view.findViewById(R.id.tv_no_msg);
        mMsgDao = new MyRecentMsgDao();
        SourceMsgDateList = new ArrayList<>();
        rvMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecentMsgAdapter = new RecentMsgAdapter(getContext(), SourceMsgDateList);
        rvMsg.setAdapter(mRecentMsgAdapter);
        refreshUi();
    }

    /** Back from a conversation (read now), the list shows it so. */
    @Override
    public void onResume() {
        super.onResume();
        if (mRecentMsgAdapter != null) {
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.what == 2005 && mRecentMsgAdapter != null) {
            refreshUi();
        }
    }

    /**
     * Reloads from the local table, where each message is a row: newest first, the first row of a
     * friend stands for the conversation.
     */
    public void refreshUi() {
        SourceMsgDateList.clear();
        UserAccount user = UserInfoUtil.getUserInfo();
        if (user != null) {
            List<RecentMessage> all = mMsgDao.queryAllByUser(user.custID, user.getCurrentMbileNumber());
            Collections.reverse(all);
            mMsgDao.filtrateLists(all);
            boolean unreadOnly = getActivity() instanceof MainActivity
                    && ((MainActivity) getActivity()).getMRecentMsgFragment() != this;
            for (RecentMessage msg : all) {
                if (!unreadOnly || (msg.getUnReadNub() != null && msg.getUnReadNub() > 0)) {
                    SourceMsgDateList.add(msg);
                }
            }
        }
        mTvNoMsg.setVisibility(SourceMsgDateList.isEmpty() ? View.VISIBLE : View.GONE);
        filterDataMsg(isSeachMsg ? keyWords : "");
    }

    /** A conversation stays when its number or last message holds the text; "" keeps them all. */
    public void filterDataMsg(String filterStr) {
        List<RecentMessage> filterDateList = new ArrayList<>();
        for (RecentMessage msg : SourceMsgDateList) {
            if (TextUtils.isEmpty(filterStr) || msg.getFriendPhone().contains(filterStr)
                    || (msg.getLastMsgContent() != null && msg.getLastMsgContent().toLowerCase().contains(filterStr.toLowerCase()))) {
                filterDateList.add(msg);
            }
        }
        mRecentMsgAdapter.setDatas(filterDateList);
    }

    /** Colours the search text in a row while searching; a cleared search leaves the row as bound. */
    public void changeTextColor(TextView content1, TextView content2, String c1, String c2) {
        if (isSeachMsg && !TextUtils.isEmpty(keyWords)) {
            WordUtil.matcherSearchTitle(content1, content2, getContext(),
                    ContextCompat.getColor(getContext(), R.color.colorAccent), c1, c2, keyWords);
        }
    }
}
