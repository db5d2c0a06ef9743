/*
 * Lists phone-number strings in a RecyclerView through SelectPhoneHolder. It also carries public
 * selection fields (map, onBind, mSelectedPhone, checkedPosition) that this class itself never
 * reads or writes, so holders or callers own their meaning.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.holder.SelectPhoneHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectePhoneAdapter extends BaseAdapterRV<String> {

    public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    public boolean onBind;
    public String mSelectedPhone;
    public SelectPhoneHolder mSelectPhoneHolder;
    /**
     * Starts at -1, which is not a valid row position.
     */
    public int checkedPosition = -1;

    public SelectePhoneAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    @Override
    public BaseHolderRV<String> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return mSelectPhoneHolder = new SelectPhoneHolder(context, parent, this);
    }

}
