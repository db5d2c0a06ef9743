/*
 * Binds a sent text message into a chat row. The row shows the text with number detection, the
 * time, the logged-in user's avatar, a resend icon driven by the send status, and the same
 * delete-or-copy long-press menu as received messages. Resend calls sendMsg(true, content,
 * position) on whichever chat or create-message fragment the CommonPage context holds. The
 * create-message path is gated by that fragment's timeSec counter. setPBVisible lets outside code
 * toggle the loading bar, which binding itself never touches.
 */
package com.dalsara.esender.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.utils.WordUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.NoMultipleLongClickListener;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;
import com.caltavel.core.widget.CircleImageView;

/**
 * 聊天（文字消息）---发送方
 */
public class TextChatMsgSendHold extends BaseHolderRV<RecentMessage> {
    // 条目布局视图：
    private TextView mTvChatSendTextItemTime;
    private CircleImageView mIvChatSendTextItemAvatar;
    private LinearLayout mLlChatSendTextItemContent;
    private TextView mTvChatSendTextItemName;
    private TextView mTvChatSendTextItemMessage;
    public ImageView mIvChatSendTextItemResend;// 发送消息是否成功的图片显示
    private TextView mTvChatSendTextItemReaded;// 消息已读或未读显示
    public ProgressBar mPbChatSendTextItemLoad;// 加载ProgressBar

    public MyRecentMsgDao mMsgDao;// 近期消息列表表格实例对象

    public TextChatMsgSendHold(Context context, ViewGroup parent, BaseAdapterRV<RecentMessage> adapter) {
        super(context, parent, adapter, R.layout.item_chat_send_text);
    }

    @Override
    public void onFindViews(View itemView) {
        // 控件初始化
        mTvChatSendTextItemTime = itemView.findViewById(R.id.tv_chat_send_text_item_time);
        mIvChatSendTextItemAvatar = itemView.findViewById(R.id.iv_chat_send_text_item_avatar);
        mLlChatSendTextItemContent = itemView.findViewById(R.id.ll_chat_send_text_item_content);
        mTvChatSendTextItemName = itemView.findViewById(R.id.tv_chat_send_text_item_name);
        mTvChatSendTextItemMessage = itemView.findViewById(R.id.tv_chat_send_text_item_message);
        mIvChatSendTextItemResend = itemView.findViewById(R.id.iv_chat_send_text_item_resend);
        mTvChatSendTextItemReaded = itemView.findViewById(R.id.tv_chat_send_text_item_readed);
        mPbChatSendTextItemLoad = itemView.findViewById(R.id.pb_chat_send_text_item_load);

        mTvChatSendTextItemMessage.setTextIsSelectable(true);// 设置TextView支持复制

        // 初始化近期消息列表表格实例对象
        mMsgDao = new MyRecentMsgDao();
    }

    @Override
    protected void onRefreshView(RecentMessage bean, int position) {
        // 获取保存到App的登录用户账号信息
        UserAccount userInfo = UserInfoUtil.getUserInfo();

        WordUtil.setTelUrl(context, mTvChatSendTextItemMessage, bean.getLastMsgContent());// 给TextView设置号码识别内容

        // Unlike the receive row, the time divider is always shown here, including the "just now"
        // text. A null or non-numeric send time throws NumberFormatException in the same way.
        String time = TimeStampUtil.formatYesterdayItem(Long.parseLong(bean.getSendTime()));// 格式化时间戳（显示时间分割线）
        mTvChatSendTextItemTime.setText(time);// 给当前条目的时间TextView控件设置时间文本

        // 加载登录用户头像url
        if (userInfo != null && userInfo.getAvar() != null) {
            // The avatar is loaded only when both the user info and its avatar are non-null.
            // Otherwise the image view keeps whatever it showed before, for example from a
            // recycled row.
            Glide.with(context).load(userInfo.getAvar()).into(mIvChatSendTextItemAvatar);
        }

        // 控制发送的消息成功与否是否需要显示重新发送---状态
        mIvChatSendTextItemResend.setVisibility(bean.getSendStaus() == 0 ? View.GONE : View.VISIBLE);// 设置控制重新发送---状态
        // 重新发送
        mIvChatSendTextItemResend.setOnClickListener(new NoMultipleLongClickListener() {
            // A send status of 0 hides the icon and any other value shows it, so only rows with a
            // non-zero status can be tapped. The two fragments are checked one after the other, so
            // if both are present, each of them receives the resend.
            @Override
            public void onNoMultipleClick(View v) {
                LogUtil.dd("重发的内容333：" + bean.getLastMsgContent());

                if (((CommonPage) context).getMChatFragment() != null) {
                    ((CommonPage) context).getMChatFragment().sendMsg(true, bean.getLastMsgContent(), position);// 重新发送消息
                    LogUtil.dd("重发2：" + bean.getLastMsgContent());
                }

                // The create-message fragment resends only when its timeSec is above 6, then
                // resets it to 0. A further tap is refused with the time-limit toast until timeSec
                // exceeds 6 again. For example, 7 sends and 6 shows the toast.
                if (((CommonPage) context).getMCreatMsgFragment() != null) {
                    LogUtil.dd("重发3：" + bean.getLastMsgContent());
                    // 发送消息不能太快
                    if (((CommonPage) context).getMCreatMsgFragment().timeSec > 6) {
                        ((CommonPage) context).getMCreatMsgFragment().sendMsg(true, bean.getLastMsgContent(), position);// 重新发送消息
                        ((CommonPage) context).getMCreatMsgFragment().timeSec = 0;
                        LogUtil.dd("重发4：" + bean.getLastMsgContent());
                    } else {
                        UiUtil.toast(UiUtil.getString(R.string.toast_send_msg_time_limit));
                    }
                }
            }
        });

        // 消息内容---长按事件
        mTvChatSendTextItemMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按弹框：删除、复制
                XPopup.get(context).asCenterList("", new String[]{context.getString(R.string.chat_delete_msg), context.getString(R.string.msg_pupup_copy)}, new OnSelectListener() {
                    // Here position is the menu index, which hides the row position given to
                    // onRefreshView. Index 0 deletes and any other index copies.
                    @Override
                    public void onSelect(int position, String text) {
                        // 长按删除数据库里的内容（本地，不涉及服务器）
                        if (position == 0) {
                            // This removes the local database row only. The list of the chat or
                            // the create-message fragment is refreshed, and context must be a
                            // CommonPage for the casts.
                            Long id = bean.getId();// 当前Bean对应的数据库ID
                            mMsgDao.deleteById(id);// 删除数据库中该ID的记录
                            // 刷新界面UI
                            LogUtil.dd("长按删除刷新1");
                            if (((CommonPage) context).getMChatFragment() != null) {
                                ((CommonPage) context).getMChatFragment().refreshUI();// 刷新聊天界面UI
                                LogUtil.dd("长按删除刷新2");
                            }
                            if (((CommonPage) context).getMCreatMsgFragment() != null) {
                                ((CommonPage) context).getMCreatMsgFragment().refreshUI();
                            }
                        } else {// 长按复制
                            toCopy(bean.getLastMsgContent());
                        }
                    }
                })
                        .setWidthAndHeight(400, 0)
                        .show();
                // Returning true consumes the long press, so the view's default long-press
                // handling does not also run.
                return true;
            }
        });
    }

    /**
     * 外部控制加载ProgressBar
     */
    public void setPBVisible(boolean visible) {
        // Usable only after onFindViews has assigned the bar. Because binding never changes the
        // bar, its visibility stays with the reused view until this is called again.
        mPbChatSendTextItemLoad.setVisibility(visible ? View.VISIBLE : View.GONE);// 显示\隐藏加载ProgressBar
    }


    // 复制消息
    private void toCopy(String lastMsgContent) {
        // Any exception, such as a null clipboard service, is swallowed without a toast. The copy
        // toast appears only after setPrimaryClip returns.
        try {
            // 获取剪贴板管理器
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clipData = ClipData.newPlainText("Label", lastMsgContent);
            // 将ClipData内容放到系统剪贴板里
            clipboard.setPrimaryClip(clipData);

            com.dalsara.esender.utils.UiUtil.toast(context.getString(R.string.toast_msg_copy));
        } catch (Exception e) {
        }
    }
}
