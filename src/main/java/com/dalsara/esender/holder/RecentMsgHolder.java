/*
 * Shows one recent SMS conversation: the friend's phone with an unread count, the last message and
 * its send time. A tap clears that conversation's unread count in the local store, redraws the
 * list and opens the chat screen in CommonPage. A long press opens a menu to delete this
 * conversation or all stored messages, after which the recent-messages fragment is asked to
 * refresh. The holder reaches MainActivity by casting its context, and any failure there is
 * swallowed.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.widget.CircleImageView;

/*
 * 显示最近联系人的hodle
 */
public class RecentMsgHolder extends BaseHolderRV<RecentMessage> {

    /**
     * Created once per holder in onFindViews and used by both the click and long-press handlers.
     */
    public MyRecentMsgDao mMsgDao;
    private TextView mTvPhone;
    private TextView mTvSendTime;
    private TextView mTvContent;
    private ImageView mIvRightMore;
    private LinearLayout mLlItem;
    private ImageView mIvReadState;
    private CircleImageView mIvUserIcon;

    public RecentMsgHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<RecentMessage> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_recentmsg);
    }

    @Override
    public void onFindViews(View itemView) {
        mIvReadState = itemView.findViewById(R.id.iv_read_state);
        mIvUserIcon = itemView.findViewById(R.id.iv_user_icon);
        mTvPhone = itemView.findViewById(R.id.tv_phone);
        mTvSendTime = itemView.findViewById(R.id.tv_send_time);
        mTvContent = itemView.findViewById(R.id.tv_content);
        // This id comes from a different R class than the other views in this holder.
        mIvRightMore = itemView.findViewById(com.dalsara.esender.jiedian.R.id.iv_right_more);
        mLlItem = itemView.findViewById(R.id.ll_item);
        mMsgDao = new MyRecentMsgDao();
        //使用Popup监视目标View的点击事件
        XPopup.get(context).watch(mLlItem);
    }

    @Override
    protected void onRefreshView(RecentMessage recentMessage, int position) {
        // getSendTime must return text that parses as a long, or parseLong throws
        // NumberFormatException and the bind fails.
        mTvSendTime.setText(TimeStampUtil.formatYesterdayList(Long.parseLong(recentMessage.getSendTime())));
        mTvContent.setText(recentMessage.getLastMsgContent());
        // A null unread count leaves the dot with whatever visibility the recycled row had.
        if (recentMessage.getUnReadNub() != null) {
            mIvReadState.setVisibility(recentMessage.getUnReadNub() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (recentMessage.getUnReadNub() != null && recentMessage.getUnReadNub() > 0) {
            Integer unReadNub = recentMessage.getUnReadNub();
            // Counts above 1 are shown one lower. For example, 3 unread shows "(2)", 2 shows
            // "(1)", and 1 also shows "(1)".
            if (unReadNub > 1) {
                unReadNub = unReadNub - 1;
            }
            mTvPhone.setText(recentMessage.getFriendPhone() + "(" + unReadNub + ")");
        } else {
            mTvPhone.setText(recentMessage.getFriendPhone());
        }
        try {
            // Recoloring is handed to the fragment along with the final texts. Any exception,
            // including a failed cast when the context is not a MainActivity, is ignored so the
            // row still displays.
            if (context != null &&    ((MainActivity) context) != null &&((MainActivity) context).getMRecentMsgFragment() != null) {
                ((MainActivity) context).getMRecentMsgFragment().changeTextColor(mTvContent, mTvPhone, recentMessage.getLastMsgContent(), recentMessage.getFriendPhone());
            }
        }catch (Exception e){

        }

    }

    @Override
    protected void onItemClick(View view, int position, RecentMessage recentMessage) {
        super.onItemClick(view, position, recentMessage);
        // getUserInfo must return non-null here, because custID is read from it.
        mMsgDao.setUnReadClean(recentMessage.getFriendPhone(), UserInfoUtil.getUserInfo().custID);
        // Redraws every row after the store has been changed.
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(context, CommonPage.class);
        Bundle bundle = new Bundle();
        //点击短信进入聊天记录界面
        bundle.putSerializable("INTENTFLAGCHATMSG", recentMessage);
        // Tells CommonPage which fragment type to show.
        bundle.putInt(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_TYPE_CHATMSG());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onItemLongClick(View view, int position, RecentMessage recentMessage) {
        super.onItemLongClick(view, position, recentMessage);
        // Copied to a local variable so that the anonymous listener can capture it.
        String friendPhone = recentMessage.getFriendPhone();
        XPopup.get(context)
                .asAttachList(new String[]{context.getString(R.string.msg_delete_item), context.getString(R.string.msg_delete_all)}
                        , null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int index, String text) {
                                // 删除本地存储的短信
                                switch (index) {
                                    // index points into the string array above. 0 deletes this
                                    // conversation, and 1 clears all stored messages.
                                    case 0:
                                        mMsgDao.deleteByPhone(friendPhone);
                                        refreshUi();
                                        break;
                                    case 1:
                                        LogUtil.dd("清理全部短信");
                                        mMsgDao.clear();
                                        refreshUi();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .show();
    }

    /**
     * Asks the fragment to refresh after a delete. As in onRefreshView, a failed cast or call is
     * swallowed.
     */
    private void refreshUi() {
        try {
            if (     ((MainActivity) context) != null &&((MainActivity) context).getMRecentMsgFragment() != null) {
                ((MainActivity) context).getMRecentMsgFragment().refreshUi();
            }
        }catch (Exception e){

        }
    }
}
