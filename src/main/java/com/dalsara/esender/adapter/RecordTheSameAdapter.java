/*
 * Supplies RecordTheSameHolder rows for a list of ContactRecordBean call records, with one holder
 * type for every viewType.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.ContactRecordBean;

import java.util.List;

public class RecordTheSameAdapter extends BaseAdapterRV<ContactRecordBean> {
	public RecordTheSameAdapter(Context context, List<ContactRecordBean> datas) {
		super(context, datas);
	}

	@Override
	public BaseHolderRV<ContactRecordBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// A fresh holder per call; no reference to it is kept on the adapter.
		return new RecordTheSameHolder(context, root, this);
	}
}
