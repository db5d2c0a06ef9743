/*
 * Single-type adapter of contact rows, each a ContactHolder that is given this adapter; it also
 * keeps the newest holder it made.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.ContactHolder;
import com.dalsara.esender.model.bean.ContactInfo;

import java.util.List;

/**
 * Phone contacts sorted by initial, one ContactHolder a row.
 */
public class ContactAdapter extends BaseAdapterRV<ContactInfo> {

    /**
     * RecyclerView creates several holders, so this refers only to the last one created, not to
     * any particular row; it is null before the first.
     */
    public ContactHolder mContactHolder;

    public ContactAdapter(Context context, List<ContactInfo> listData) {
        super(context, listData);
    }

    @Override
    public BaseHolderRV<ContactInfo> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return mContactHolder = new ContactHolder(context, parent, this);
    }
}
