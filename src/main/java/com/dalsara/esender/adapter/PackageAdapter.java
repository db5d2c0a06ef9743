/*
 * Supplies PackageHolder rows for a list of package entries. It carries public selection fields
 * that start out empty: an empty map, onBind false, checkedPosition -1 and a null mSelectedPhone.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.PackageHolder;
import com.dalsara.esender.model.bean.PackageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageAdapter extends BaseAdapterRV<PackageBean.PackageListBean> {
	public PackageAdapter(Context context, List<PackageBean.PackageListBean> datas) {
		super(context, datas);
	}
	public Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
	public PackageHolder mPackageHolder;
	public boolean onBind;
	public int checkedPosition = -1;
	public String mSelectedPhone;
	@Override
	public BaseHolderRV<PackageBean.PackageListBean> createViewHolder(Context context, ViewGroup root, int viewType) {
		// Each call creates a new holder and overwrites mPackageHolder, so the field only refers
		// to the most recently created one.
		mPackageHolder = new PackageHolder(context, root, this);
		return mPackageHolder;
	}
}
