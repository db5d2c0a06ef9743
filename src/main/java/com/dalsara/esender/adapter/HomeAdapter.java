/*
 * Two-type home page adapter: HomebannerBean items get type 0 and a HomeBannerHodle, all other
 * items get type 1 and a HomeNewsHodle. The banner holder is also kept in a public field.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.HomeBannerHodle;
import com.dalsara.esender.holder.HomeNewsHodle;
import com.dalsara.esender.model.bean.HomebannerBean;

import java.util.List;

/**
 * The home page: a HomebannerBean item shows as the banner part, a HomeNewsBean item as the news
 * part.
 */
public class HomeAdapter extends BaseAdapterRV {
    /**
     * The most recently created banner holder: null until a type-0 row is first created, and
     * replaced if RecyclerView makes another.
     */
    public HomeBannerHodle mHomeBannerHodle;

    public HomeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a HomebannerBean, whatever its class, becomes a news row.
        return getItem(position) instanceof HomebannerBean ? 0 : 1;
    }

    @Override
    public BaseHolderRV createViewHolder(Context context, ViewGroup root, int viewType) {
        if (viewType == 0) {
            mHomeBannerHodle = new HomeBannerHodle(context, root, this);
            return mHomeBannerHodle;
        }
        return new HomeNewsHodle(context, root, this);
    }
}
