/*
 * Single-type RecyclerView adapter for function-button beans; every row is a BusinessHodle that is
 * given this adapter.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.BusinessHodle;
import com.dalsara.esender.model.bean.HomebannerBean;

import java.util.List;

/**
 * The home page's grid of function buttons.
 */
public class BusinessAdapter extends BaseAdapterRV<HomebannerBean.ButtonInfoBean> {
    public BusinessAdapter(Context context, List<HomebannerBean.ButtonInfoBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseHolderRV<HomebannerBean.ButtonInfoBean> createViewHolder(Context context, ViewGroup root, int viewType) {
        // viewType is ignored because there is only one kind of row.
        return new BusinessHodle(context, root, this);
    }
}
