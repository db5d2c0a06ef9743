/*
 * Single-type adapter of call records; each row is a MissedCallsRecordHolder that is given this
 * adapter.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.ContactRecordBean;

import java.util.List;

/**
 * Adapter whose rows all use MissedCallsRecordHolder.
 */
public class MissedCallsRecordAdapter extends BaseAdapterRV<ContactRecordBean> {
	public MissedCallsRecordAdapter(Context context, List<ContactRecordBean> datas) {
		super(context, datas);
	}

	@Override
	public BaseHolderRV<ContactRecordBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// viewType is ignored; the same holder serves every record.
		return new MissedCallsRecordHolder(context, root, this);
	}
}
