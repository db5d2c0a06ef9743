/*
 * Feeds ShareIconBean items to a RecyclerView, building every row with ShareHolder; the holder
 * casts its adapter back to this type when a row is tapped.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.ShareIconBean;

import java.util.List;

public class ShareAdapter extends BaseAdapterRV<ShareIconBean> {

    public ShareHolder mShareHolder;

    public ShareAdapter(Context context, List<ShareIconBean> listData) {
        super(context, listData);
    }

    @Override
    public BaseHolderRV<ShareIconBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Holds the latest holder created, which with recycling need not match any given row.
        return mShareHolder = new ShareHolder(context, parent, this);
    }

}
