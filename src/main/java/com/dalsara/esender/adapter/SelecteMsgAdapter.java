package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.holder.RecentMsgHolder;

import java.util.List;

/**
 * Adapter for RecentMessage rows; every row uses a RecentMsgHolder.
 */
public class SelecteMsgAdapter extends BaseAdapterRV<RecentMessage> {

    public RecentMsgHolder mRecentMsgHolder;

    public SelecteMsgAdapter(Context context, List<RecentMessage> listData) {
        super(context, listData);
    }

    @Override
    public BaseHolderRV<RecentMessage> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // mRecentMsgHolder points to the last holder created; with recycling several exist, so it
        // does not belong to a specific row.
        return mRecentMsgHolder = new RecentMsgHolder(context, parent, this);
    }

}
