/*
 * Shows one bound phone number with a checkbox in a popup list. The number switches to the accent
 * color when its checkbox becomes checked or its row is clicked. The checkbox state itself is
 * never set here, so it comes from the layout or from code holding the public mCb.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.UserBindPhoneBean;
import com.caltavel.core.utils.UiUtil;

public class PopPhoneHolder extends BaseHolderRV<UserBindPhoneBean> {

    private TextView mTvHomePopPhone;


    /**
     * Public so that code outside the holder can read or set this row's check state.
     */
    public CheckBox mCb ;

    public PopPhoneHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_custom_part_home_pop);
    }

    @Override
    public void onFindViews(View itemView) {
        mTvHomePopPhone = itemView.findViewById(R.id.tv_home_pop_phone);
        mCb = itemView.findViewById(R.id.cb);
    }

    @Override
    protected void onRefreshView(UserBindPhoneBean userBindPhoneBean, int position) {
        // The listener is replaced on each bind so it acts on this row. Each bind starts with the
        // plain color; only checking changes it.
        mTvHomePopPhone.setTextColor(UiUtil.getColor(R.color.colorBlack19));
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does not restore the plain color; only the next bind does.
                if (isChecked) {
                    mTvHomePopPhone.setTextColor(UiUtil.getColor(R.color.colorStrokeAccent));
                }
            }
        });
        mTvHomePopPhone.setText(userBindPhoneBean.phone);

    }

    @Override
    protected void onItemClick(View view, int position, UserBindPhoneBean userBindPhoneBean) {
        super.onItemClick(view, position, userBindPhoneBean);
        // A click highlights the text without changing the checkbox.
        mTvHomePopPhone.setTextColor(UiUtil.getColor(R.color.colorStrokeAccent));

    }
}
