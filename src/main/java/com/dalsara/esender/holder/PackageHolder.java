/*
 * Renders a package row with its price, description and selected state. The selection lives in a
 * static set of adapter positions shared by every PackageHolder. A click updates that set and
 * calls notifyDataSetChanged, so each visible row redraws its check mark and label from the set in
 * onRefreshView. Outside selectMode, clicking a new row clears the set first, which gives single
 * selection.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lid.lib.LabelTextView;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.PackageBean;
import com.dalsara.esender.widget.CheckableLayout;
import com.dalsara.esender.widget.OnItemClickListener;
import com.caltavel.core.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class PackageHolder extends BaseHolderRV<PackageBean.PackageListBean> {
    private CheckableLayout mCheckableLayout;
    private LinearLayout mLlPay;

    private TextView mTvPrice;
    private TextView mTvType;
    private TextView mTvDesc;
    private LabelTextView mLabelTextView;
    int selectedPosition;

    /**
     * Not set to true anywhere in this class, so onItemClick always takes the single-selection
     * branch.
     */
    private boolean selectMode = false;
    /**
     * Static, so the selection outlives any one adapter and is shared by all package lists. It
     * holds adapter positions, not package identities.
     */
    public static Set<Integer> positionSet = new HashSet<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;


    public PackageHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<PackageBean.PackageListBean> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_package);
    }

    @Override
    public void onFindViews(View itemView) {
        mLlPay = itemView.findViewById(R.id.ll_pay);
        mTvPrice = itemView.findViewById(R.id.tv_price);
        mTvType = itemView.findViewById(R.id.tv_type);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mLabelTextView = itemView.findViewById(R.id.tv_label);
        mCheckableLayout = itemView.findViewById(R.id.root_layout);
    }

    @Override
    protected void onRefreshView(PackageBean.PackageListBean listBean, int position) {
        mTvPrice.setText(listBean.amount);
        mTvDesc.setText(listBean.desc);
        // The check state and the label are both derived from positionSet, so a recycled holder
        // never keeps the previous row's selection.
        if (positionSet.contains(position)) {
            mCheckableLayout.setChecked(true);
            mLabelTextView.setVisibility(View.VISIBLE);
        } else {
            mCheckableLayout.setChecked(false);
            mLabelTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onItemClick(View view, int position, PackageBean.PackageListBean listBean) {
        super.onItemClick(view, position, listBean);
        // The clicked row is checked at once, before the full redraw from positionSet sets its
        // final state.
        mCheckableLayout.setChecked(true);
        if (selectMode) {
            addOrRemove(position);
        }else {
            // Example: with {2} selected, clicking row 5 clears the set and then adds 5, giving
            // {5}. Clicking row 5 again finds it present, so nothing is cleared. addOrRemove then
            // removes it, leaving {} and no row selected.
            if (!positionSet.contains(position)) {
                //移除之前选中的集合
                positionSet.clear();
            }
            addOrRemove(position);
        }
        LogUtil.dd("套餐："+listBean.desc);
        Toast.makeText(context, listBean.desc, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onItemLongClick(View view, int position, PackageBean.PackageListBean t) {
        super.onItemLongClick(view, position, t);
    }

    /**
     * Toggles the position in the shared set, then redraws the whole list. An empty set also turns
     * selectMode off.
     */
    private void addOrRemove(int position) {
        if (positionSet.contains(position)) {
            positionSet.remove(position);
        } else {
            positionSet.add(position);
        }

        if (positionSet.size() == 0) {
            adapter.notifyDataSetChanged();
            selectMode = false;
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
