/*
 * Two-type adapter for conversation messages: the view type is the message's msgType, and
 * createViewHolder picks the send or receive holder from it.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.holder.TextChatMsgReceiveHolder;
import com.dalsara.esender.holder.TextChatMsgSendHold;

import java.util.List;

/**
 * The messages of one conversation: those the user sent (msgType 3002) in send bubbles, those
 * received by push (3001) in receive bubbles.
 */
public class ChatMsgAdapter extends BaseAdapterRV<RecentMessage> {

    /**
     * The only type with its own holder; every other msgType, not just 3001, gets a receive
     * bubble.
     */
    public static final int MSG_TYPE_SEND = 3002;

    public ChatMsgAdapter(Context context, List<RecentMessage> listData) {
        super(context, listData);
    }

    @Override
    public int getItemViewType(int position) {
        // msgType serves directly as the view type, so RecyclerView recycles holders only among
        // messages of equal type; getItem must not return null here.
        return getItem(position).getMsgType();
    }

    @Override
    public BaseHolderRV<RecentMessage> createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (viewType == MSG_TYPE_SEND) {
            return new TextChatMsgSendHold(context, parent, this);
        }
        return new TextChatMsgReceiveHolder(context, parent, this);
    }
}
