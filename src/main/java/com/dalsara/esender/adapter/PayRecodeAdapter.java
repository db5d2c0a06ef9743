/*
 * Supplies PayRecordHolder rows for a list of PayRecodeBean payment records, using one holder type
 * whatever the viewType.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.PayRecodeBean;

import java.util.List;

public class PayRecodeAdapter extends BaseAdapterRV<PayRecodeBean> {
	public PayRecodeAdapter(Context context, List<PayRecodeBean> datas) {
		super(context, datas);
	}
	public PayRecordHolder mPayRecordHolder;
	@Override
	public BaseHolderRV<PayRecodeBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// Overwritten on each call, so only the newest holder stays referenced.
		mPayRecordHolder = new PayRecordHolder(context, root, this);
		return mPayRecordHolder;
	}
}
