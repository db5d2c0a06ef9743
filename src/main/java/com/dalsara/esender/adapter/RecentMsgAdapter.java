/*
 * Supplies RecentMsgHolder rows for a list of RecentMessage entries, with one holder type for
 * every viewType.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.holder.RecentMsgHolder;

import java.util.List;

public class RecentMsgAdapter extends BaseAdapterRV<RecentMessage> {
	public RecentMsgAdapter(Context context, List<RecentMessage> datas) {
		super(context, datas);

	}
	public RecentMsgHolder mRecentMsgHolder;
	@Override
	public BaseHolderRV<RecentMessage> createViewHolder(Context context, ViewGroup root, int viewType) {
		// Overwritten on each call, so mRecentMsgHolder refers only to the newest holder.
		mRecentMsgHolder = new RecentMsgHolder(context, root, this);
		return mRecentMsgHolder;
	}
}
