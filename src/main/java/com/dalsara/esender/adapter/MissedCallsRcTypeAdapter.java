package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.MissedCallRcRecodeTypeHodle;

import java.util.List;

/**
 * Outer list of the missed calls: the call records' list, with the missed calls' holder.
 */
public class MissedCallsRcTypeAdapter extends DialingRecodeTypeAdapter {
	public MissedCallsRcTypeAdapter(Context context, List datas) {
		super(context, datas);
	}

	@Override
	protected BaseHolderRV createRecordHolder(Context context, ViewGroup root) {
		return new MissedCallRcRecodeTypeHodle(context, root, this);
	}
}
