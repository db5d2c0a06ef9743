package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.DialingRecodeTypeHodle;
import com.dalsara.esender.holder.RecodeFootHodle;
import com.dalsara.esender.model.bean.AvatarBean;

import java.util.List;

/**
 * Outer list of the call records: a ContactRecodeMuiltBean item holds the list of records, an AvatarBean
 * item is the foot row. The missed calls' list differs only in the holder of the records.
 */
public class DialingRecodeTypeAdapter extends BaseAdapterRV {
	public DialingRecodeTypeAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof AvatarBean ? 1 : 0;
	}

	@Override
	public BaseHolderRV createViewHolder(Context context, ViewGroup root, int viewType) {
		return viewType == 1 ? new RecodeFootHodle(context, root, this) : createRecordHolder(context, root);
	}

	/** The holder of an item's list of records. */
	protected BaseHolderRV createRecordHolder(Context context, ViewGroup root) {
		return new DialingRecodeTypeHodle(context, root, this);
	}
}
