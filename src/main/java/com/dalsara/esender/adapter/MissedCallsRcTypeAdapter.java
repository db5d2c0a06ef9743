package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.MissedCallRcRecodeTypeHodle;
import com.dalsara.esender.holder.RecodeFootHodle;
import com.dalsara.esender.model.bean.AvatarBean;

import java.util.List;

/**
 * Outer list of the missed calls: a ContactRecodeMuiltBean item holds the list of records, an AvatarBean
 * item is the foot row.
 */
public class MissedCallsRcTypeAdapter extends BaseAdapterRV {
	public MissedCallsRcTypeAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof AvatarBean ? 1 : 0;
	}

	@Override
	public BaseHolderRV createViewHolder(Context context, ViewGroup root, int viewType) {
		return viewType == 1 ? new RecodeFootHodle(context, root, this) : new MissedCallRcRecodeTypeHodle(context, root, this);
	}
}
