/*
 * Holds a nested RecyclerView inside one row of a mixed record list and hands it to the
 * missed-calls fragment to fill. The bound item is never read. Each bind asks the dialing fragment
 * of MainActivity to set up the nested list.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.ContactRecodeMuiltBean;
import com.dalsara.esender.view.MainActivity;

/**
 * 该Hodle只是用来盛放 未接来电的RecyclerView
 */
public class MissedCallRcRecodeTypeHodle extends BaseHolderRV<ContactRecodeMuiltBean> {
    public RecyclerView mRvRecords;


    public MissedCallRcRecodeTypeHodle(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<ContactRecodeMuiltBean> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.rv_dialing_recode);
    }

    @Override
    public void onFindViews(View itemView) {
        mRvRecords = itemView.findViewById(R.id.rv);

    }

    @Override
    protected void onRefreshView(ContactRecodeMuiltBean baseMuiltBeanType, int position) {
        // The context must be a MainActivity, or the cast throws ClassCastException. If the
        // dialing fragment does not exist yet, the bind returns and the nested list stays as it
        // was.
        if (context != null) {
            if (((MainActivity) context).getMDialingFragment() == null) {
                return;
            }
            ((MainActivity) context).getMDialingFragment().mMissedCallsNewFragment.initRvMissContacts(mRvRecords);
        }
    }
}
