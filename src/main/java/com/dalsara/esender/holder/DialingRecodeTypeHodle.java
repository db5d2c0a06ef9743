/*
 * Row holder whose body is a nested RecyclerView for dialing records. Binding hands that list to
 * the dialing fragment held by the host MainActivity so the fragment fills it.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.ContactRecodeMuiltBean;
import com.dalsara.esender.view.MainActivity;

public class DialingRecodeTypeHodle extends BaseHolderRV<ContactRecodeMuiltBean> {

    public RecyclerView mRvRecords;

    public DialingRecodeTypeHodle(Context context, ViewGroup root, BaseAdapterRV<ContactRecodeMuiltBean> adapter) {
        super(context, root, adapter, R.layout.rv_dialing_recode);
    }

    @Override
    public void onFindViews(View itemView) {

        // Kept in a public field so code outside the holder can reach the nested list.
        mRvRecords = itemView.findViewById(R.id.rv);

    }

    @Override

    protected void onRefreshView(ContactRecodeMuiltBean data, int position) {

        // Nothing is filled when context is null or the activity has no dialing fragment yet; the
        // row data and position are not used.
        if (context != null) {
            if (((MainActivity) context).getMDialingFragment() != null) {
                ((MainActivity) context).getMDialingFragment().mDialingFragment.initRvContacts(mRvRecords);
            }
        }


    }


}
