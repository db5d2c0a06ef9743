package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.ContactInfo;
import com.dalsara.esender.view.CommonPage;

/**
 * A phone contact: its initial above the first contact of each letter, name and number. A tap
 * hands the number back to the page that asked for a contact.
 */
public class ContactHolder extends BaseHolderRV<ContactInfo> {

    private TextView mTvLetter;
    private TextView mTvName;
    private TextView mTvPhone;

    public ContactHolder(Context context, ViewGroup parent, BaseAdapterRV<ContactInfo> adapter) {
        super(context, parent, adapter, R.layout.item_contact);
    }

    @Override
    public void onFindViews(View itemView) {
        mTvLetter = itemView.findViewById(R.id.tv_letter);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvPhone = itemView.findViewById(R.id.tv_phone);
    }

    @Override
    protected void onRefreshView(ContactInfo bean, int position) {
        mTvLetter.setText(bean.letters);
        mTvLetter.setVisibility(position == getPositionForSection(bean.letters.charAt(0)) ? View.VISIBLE : View.GONE);
        mTvName.setText(bean.name);
        mTvPhone.setText(bean.phone);
    }

    @Override
    protected void onItemClick(View v, int position, ContactInfo bean) {
        ((CommonPage) context).getMContactFragment().sendPhone(bean.phone);
    }

    /** The row of the first contact under this initial, -1 when none. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
