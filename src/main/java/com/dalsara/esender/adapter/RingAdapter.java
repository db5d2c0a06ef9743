/*
 * Feeds a list of Song items to a RecyclerView with every row built by RingHolder; binding runs
 * through BaseAdapterRV into each holder's refreshView.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.RingHolder;
import com.dalsara.esender.model.bean.Song;

import java.util.List;

public class RingAdapter extends BaseAdapterRV<Song> {

    public RingHolder mRingHolder;

    public RingAdapter(Context context, List<Song> listData) {
        super(context, listData);
    }

    @Override
    public BaseHolderRV<Song> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // mRingHolder keeps only the most recently created holder, not the one for any particular
        // row.
        return mRingHolder = new RingHolder(context, parent, this);
    }

}
