/*
 * Single-type adapter of news banner beans; every row is a HomeListItemHodle that is given this
 * adapter.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.HomeListItemHodle;
import com.dalsara.esender.model.bean.HomeNewsBean;

import java.util.List;

/**
 * The home page's news list.
 */
public class HomeNewsAdapter extends BaseAdapterRV<HomeNewsBean.NewInfoBannerBean> {
    public HomeNewsAdapter(Context context, List<HomeNewsBean.NewInfoBannerBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseHolderRV<HomeNewsBean.NewInfoBannerBean> createViewHolder(Context context, ViewGroup root, int viewType) {
        // viewType is ignored because there is only one kind of row.
        return new HomeListItemHodle(context, root, this);
    }
}
