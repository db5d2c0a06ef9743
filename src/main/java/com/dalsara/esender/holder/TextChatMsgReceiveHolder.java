/*
 * Binds a received text message (RecentMessage) into a chat row. The row shows the local number, a
 * time divider, the text with number detection, a long-press menu to delete or copy, and an
 * optional button that opens a link. Deletion goes through a MyRecentMsgDao created in
 * onFindViews, then asks the fragments held by the CommonPage context to refresh. onRefreshView
 * relies on the views and the DAO that onFindViews assigns.
 */
package com.dalsara.esender.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.WordUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.NoMultipleClickListener;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;
import com.caltavel.core.widget.CircleImageView;

/**
 * 聊天（普通文字消息）---接收消息
 */
public class TextChatMsgReceiveHolder extends BaseHolderRV<RecentMessage> {
    // 条目布局视图：
    private TextView mTvChatReceiveTextItemTime;
    private CircleImageView mIvChatReceiveTextItemAvatar;
    private LinearLayout mLlChatReceiveTextItemContent;
    private TextView mTvChatReceiveTextItemName;
    private TextView mTvChatReceiveTextItemMessage, mTvChatReceivePhone;
    private TextView mBtn;

    public MyRecentMsgDao mMsgDao;// 近期消息列表表格实例对象

    public TextChatMsgReceiveHolder(Context context, ViewGroup parent, BaseAdapterRV<RecentMessage> adapter) {
        super(context, parent, adapter, R.layout.item_chat_receive_text);
    }

    @Override
    public void onFindViews(View itemView) {
        // 控件初始化
        mTvChatReceiveTextItemTime = itemView.findViewById(R.id.tv_chat_receive_text_item_time);
        mIvChatReceiveTextItemAvatar = itemView.findViewById(R.id.iv_chat_receive_text_item_avatar);
        mLlChatReceiveTextItemContent = itemView.findViewById(R.id.ll_chat_receive_text_item_content);
        mTvChatReceiveTextItemName = itemView.findViewById(R.id.tv_chat_receive_text_item_name);
        mTvChatReceiveTextItemMessage = itemView.findViewById(R.id.tv_chat_receive_text_item_message);
        mTvChatReceivePhone = itemView.findViewById(R.id.tv_receive_phone);
        // The field is typed as TextView, but the cast requires the btn_web view in the layout to
        // be a QMUIRoundButton, or the bind fails with ClassCastException.
        mBtn = (QMUIRoundButton) itemView.findViewById(R.id.btn_web);

        mTvChatReceiveTextItemMessage.setTextIsSelectable(true);// 设置TextView支持复制

        // 初始化近期消息列表表格实例对象
        mMsgDao = new MyRecentMsgDao();
    }

    @Override
    protected void onRefreshView(RecentMessage bean, int position) {
        // The send time is stored as a string of a long timestamp. A null or non-numeric value
        // makes Long.parseLong throw NumberFormatException, which aborts this bind.
        String time = TimeStampUtil.formatYesterdayItem(Long.parseLong(bean.getSendTime()));// 格式化时间戳（显示时间分割线）

        // The check looks for a plus anywhere in the trimmed number, not only at its start. "123"
        // is shown as "+123", "+123" is shown unchanged, and "12+3" is also left as it is.
        if (!bean.getLocalNbr().toString().trim().contains("+")) {
            mTvChatReceivePhone.setText("+" + bean.getLocalNbr().toString().trim());
        } else {
            mTvChatReceivePhone.setText(bean.getLocalNbr().toString().trim().toString().trim());
        }
        // The time divider is hidden when the formatted time equals the "just now" string. Other
        // times are written into the same view, shown again.
        if (time.equals(UiUtil.getString(R.string.home_item_just_now))) {
            mTvChatReceiveTextItemTime.setVisibility(View.GONE);
        } else {
            mTvChatReceiveTextItemTime.setVisibility(View.VISIBLE);
            mTvChatReceiveTextItemTime.setText(time);// 给当前条目的时间TextView控件设置时间文本
        }
        if (bean != null) {
            WordUtil.setTelUrl(context, mTvChatReceiveTextItemMessage, bean.getLastMsgContent());// 设置号码识别的TextView控件

        }
        // 消息内容---长按事件
        mTvChatReceiveTextItemMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按弹框：删除、复制
                XPopup.get(context).asCenterList("", new String[]{context.getString(R.string.chat_delete_msg), context.getString(R.string.msg_pupup_copy)}, new OnSelectListener() {
                    // Here position is the index of the menu entry, not the row, and it hides the
                    // adapter position. Index 0 is delete, and any other index copies.
                    @Override
                    public void onSelect(int position, String text) {
                        // 长按删除数据库里的内容（本地，不涉及服务器）
                        if (position == 0) {
                            // This removes only the local database row. The chat or the
                            // create-message screen that CommonPage holds is refreshed, and
                            // context must be a CommonPage or the cast throws.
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
                // Returning true marks the long press as handled, so the view does not go on to
                // its default long-press handling.
                return true;
            }
        });

        // The button is shown only for a non-empty button name. Otherwise it is hidden, so a
        // recycled row does not keep an earlier message's button.
        if (!TextUtils.isEmpty(bean.getButtonName())) {
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setText(bean.getButtonName());
            mBtn.setOnClickListener(new NoMultipleClickListener() {
                @Override
                protected void onNoMultipleClick(View v) {
                    // The query is appended as is. For example, a jump URL ending in /page becomes
                    // /page?teamType=2&lang= followed by the current language type.
                    String urlParam = "?teamType=" + 2 + "&lang=" + com.dalsara.esender.utils.UiUtil.getLanguageType();// 类型&语言类型

                    // A linkType other than 0 or 1 makes the click do nothing.
                    int linkType = bean.getLinkType();// 0web打开，1 浏览器打开
                    if (linkType == 0) {// web打开
                        toWeb(bean.getJumpUrl() + urlParam);
                    } else if (linkType == 1) {// 浏览器打开
                        goBrowser(bean.getJumpUrl() + urlParam);
                    }
                }
            });
        } else {
            mBtn.setVisibility(View.GONE);
        }
    }

    // 复制消息
    private void toCopy(String lastMsgContent) {
        // Any exception here, such as a null clipboard service, is swallowed and no toast appears.
        // The toast shows only after the clip has been placed.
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
