/*
 * Supplies PayTypeHolder rows for the list of payment methods. It carries public selection fields
 * that start out empty: an empty map, onBind false, checkedPosition -1 and a null
 * mSelectedPayName.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.PayTypeHolder;
import com.dalsara.esender.model.bean.PackageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeAdapter extends BaseAdapterRV<PackageBean.PayMothedListAndriodBean> {
	public PayTypeAdapter(Context context, List<PackageBean.PayMothedListAndriodBean> datas) {
		super(context, datas);
	}
	public Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
	public PayTypeHolder mPayTypeHolder;
	public boolean onBind;
	public int checkedPosition = -1;
	public String mSelectedPayName;
	@Override
	public BaseHolderRV<PackageBean.PayMothedListAndriodBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// Each call creates a new holder and overwrites mPayTypeHolder, so the field only refers
		// to the most recently created one.
		mPayTypeHolder = new PayTypeHolder(context, root, this);
		return mPayTypeHolder;
	}
}
