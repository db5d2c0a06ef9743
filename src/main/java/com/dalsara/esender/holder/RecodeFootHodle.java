/*
 * Footer row for a record list that inflates item_list_foot and binds nothing from its AvatarBean
 * item. The ll_no_notice view is looked up, but neither bind nor click changes it, so the footer
 * always shows the layout as inflated.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.AvatarBean;

public class RecodeFootHodle extends BaseHolderRV<AvatarBean> {
    private LinearLayout llNoNotice;


    public RecodeFootHodle(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<AvatarBean> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_list_foot);
    }

    @Override
    public void onFindViews(View itemView) {
        llNoNotice = itemView.findViewById(R.id.ll_no_notice);
    }

    /**
     * Empty, so rebinding never changes the footer.
     */
    @Override
    protected void onRefreshView(AvatarBean avatarBean, int position) {

    }

    @Override
    protected void onItemClick(View view, int position, AvatarBean avatarBean) {
        super.onItemClick(view, position, avatarBean);
    }
}
