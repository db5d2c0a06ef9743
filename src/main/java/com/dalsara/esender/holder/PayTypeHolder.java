/*
 * Binds one payment method to a row with a checkbox and a name in the current UI language.
 * Single-choice state is kept in the PayTypeAdapter as a map of checked positions, checkedPosition
 * and mSelectedPayName. The checkbox listener writes that state and redraws the list.
 * onRefreshView then sets each checkbox from the map, raising the adapter's onBind flag around
 * setChecked so that a listener call during the bind does not trigger another redraw. The adapter
 * passed in must be a PayTypeAdapter, or every cast throws.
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
import com.dalsara.esender.adapter.PayTypeAdapter;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.PackageBean;
import com.dalsara.esender.utils.UiUtil;
import com.caltavel.core.utils.LogUtil;

public class PayTypeHolder extends BaseHolderRV<PackageBean.PayMothedListAndriodBean> {
    private CheckBox mCbPhone;
    private TextView mTvPhone;
    /**
     * Read once when the holder is created, so a language change only shows on holders built
     * afterwards.
     */
    private String mLanguageType = UiUtil.getLanguageType();

    public PayTypeHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<PackageBean.PayMothedListAndriodBean> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_select_pay_type);
    }

    @Override
    public void onFindViews(View itemView) {
        mCbPhone = itemView.findViewById(R.id.cb_phone);
        mTvPhone = itemView.findViewById(R.id.tv_phone);

    }

    @Override
    protected void onRefreshView(PackageBean.PayMothedListAndriodBean payTypeBean, int position) {
        LogUtil.dd("当前语言onRefreshView：" + mLanguageType);

        // The label follows mLanguageType: "zh_cn", "en_us" or "zh_tw". Any other value leaves the
        // text unchanged, which on a recycled holder is the previous row's name.
        if (mLanguageType.equals("zh_cn")) {
            mTvPhone.setText(payTypeBean.payNameCn);
            LogUtil.dd("简体" + payTypeBean.payNameCn);
        } else if (mLanguageType.equals("en_us")) {
            mTvPhone.setText(payTypeBean.payNameEn);
            LogUtil.dd("英文" + payTypeBean.payNameEn);
        } else if (mLanguageType.equals("zh_tw")) {
            mTvPhone.setText(payTypeBean.payNameTw);
            LogUtil.dd("繁体" + payTypeBean.payNameTw);
        }

        // Attached before the setChecked call below, so if the bind changes the checked state,
        // this listener runs for this row's position.
        mCbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ((PayTypeAdapter) adapter).mSelectedPayName = payTypeBean.payNameCn;
                } else {
                    ((PayTypeAdapter) adapter).mSelectedPayName = "";
                }
                // Checking clears the map first, so at most one position is ever checked. Example:
                // with map {1:true}, checking row 3 gives {3:true} and checkedPosition 3.
                // Unchecking row 3 then removes it, and because the map is empty, checkedPosition
                // becomes -1.
                if (isChecked) {
                    ((PayTypeAdapter) adapter).map.clear();
                    ((PayTypeAdapter) adapter).map.put(position,true);
                    ((PayTypeAdapter) adapter).checkedPosition = position;
                } else {
                    ((PayTypeAdapter) adapter).map.remove(position);
                    if (((PayTypeAdapter) adapter).map.size() == 0) {
                        ((PayTypeAdapter) adapter).checkedPosition = -1;
                    }
                }
                // The redraw is skipped during a bind, because RecyclerView does not allow
                // notifying the adapter while it is computing a layout.
                if (!((PayTypeAdapter) adapter).onBind) {
                    ((PayTypeAdapter) adapter).notifyDataSetChanged();
                }
            }
        });
        ((PayTypeAdapter) adapter).onBind = true;
        // A null map is treated as nothing checked.
        if (((PayTypeAdapter) adapter).map != null && ((PayTypeAdapter) adapter).map.containsKey(position)) {
            mCbPhone.setChecked(true);
        } else {
            mCbPhone.setChecked(false);
        }
        ((PayTypeAdapter) adapter).onBind = false;

    }

    @Override
    protected void onItemClick(View view, int position, PackageBean.PayMothedListAndriodBean t) {
        super.onItemClick(view, position, t);
    }

    @Override
    protected void onItemLongClick(View view, int position, PackageBean.PayMothedListAndriodBean t) {
        super.onItemLongClick(view, position, t);
    }


}
