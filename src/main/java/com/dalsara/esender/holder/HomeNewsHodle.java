/*
 * Binds the news row of the home list. The holder only finds its RecyclerView, and each refresh
 * hands it to HomeFragment, reached through MainActivity, which fills it; the bean is not read.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.HomeNewsBean;
import com.dalsara.esender.view.MainActivity;

/**
 * The news part of the home page: HomeFragment fills its list.
 */
public class HomeNewsHodle extends BaseHolderRV<HomeNewsBean> {
    /**
     * The inner news list, filled by HomeFragment on each bind.
     */
    private RecyclerView mRvNews;

    public HomeNewsHodle(Context context, ViewGroup parent, BaseAdapterRV<HomeNewsBean> adapter) {
        super(context, parent, adapter, R.layout.item_home_news);
    }

    @Override
    public void onFindViews(View view) {
        mRvNews = view.findViewById(R.id.rv_news);
    }

    @Override
    protected void onRefreshView(HomeNewsBean bean, int position) {
        ((MainActivity) context).getMHomeFragment().setNewsRvDatas(mRvNews);
    }
}
