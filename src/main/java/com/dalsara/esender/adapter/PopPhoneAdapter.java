/*
 * Supplies PopPhoneHolder rows for a list of UserBindPhoneBean bound-phone entries, with one
 * holder type for every viewType.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.UserBindPhoneBean;
import com.dalsara.esender.holder.PopPhoneHolder;

import java.util.List;

public class PopPhoneAdapter extends BaseAdapterRV<UserBindPhoneBean> {
	public PopPhoneAdapter(Context context, List<UserBindPhoneBean> datas) {
		super(context, datas);
	}

	@Override
	public BaseHolderRV<UserBindPhoneBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// A fresh holder per call, and no reference to it is kept on the adapter.
		return new PopPhoneHolder(context, root, this);
	}
}
