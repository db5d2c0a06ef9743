/*
 * Single-type RecyclerView adapter for quick-button beans; every row is a BusinessQuickHodle that
 * is given this adapter.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.BusinessQuickHodle;
import com.dalsara.esender.model.bean.HomebannerBean;

import java.util.List;

/**
 * The home page's row of quick buttons.
 */
public class BusinessQuickAdapter extends BaseAdapterRV<HomebannerBean.QuickButtonInfoBean> {
    public BusinessQuickAdapter(Context context, List<HomebannerBean.QuickButtonInfoBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseHolderRV<HomebannerBean.QuickButtonInfoBean> createViewHolder(Context context, ViewGroup root, int viewType) {
        // viewType is ignored because there is only one kind of row.
        return new BusinessQuickHodle(context, root, this);
    }
}
