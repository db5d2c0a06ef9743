/*
 * Displays a share target as a row with a title and an icon. On a tap, it works out which activity
 * hosts the list from the holder's context and opens that screen's share dialog for the tapped
 * position. The activity name comes from getRunningActivityName. For a MainActivity host, the
 * activity's own share dialog is used. For a CommonPage host, the about and user-info fragments
 * are each checked for null and asked for their dialog.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.ShareIconBean;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.utils.LogUtil;

public class ShareHolder extends BaseHolderRV<ShareIconBean> {

    private TextView mTvTittle;
    private ImageView mIvIcon;


    public ShareHolder(Context context, ViewGroup parent, BaseAdapterRV<ShareIconBean> adapter) {
        super(context, parent, adapter, R.layout.item_share);
    }

    @Override
    public void onFindViews(View itemView) {
        mTvTittle = itemView.findViewById(R.id.tv_title);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
    }

    @Override
    protected void onRefreshView(ShareIconBean bean, int position) {
        mTvTittle.setText(bean.getTitle());
        // Integer.valueOf makes Glide use its Integer overload, which treats the value as a
        // drawable resource id rather than a URL or path.
        Glide.with(context).load(Integer.valueOf(bean.getPic())).into(mIvIcon);
    }

    @Override
    protected void onItemClick(View v, int position, ShareIconBean bean) {
        super.onItemClick(v, position, bean);
        // The name check and the casts below rely on context being the activity object itself; a
        // wrapped context would print a different class name and match neither branch.
        String activityName = getRunningActivityName();
        LogUtil.dd("当前页面：" + activityName);
        if (activityName.equals("MainActivity")) {
            ((MainActivity) context).getMShareDialog().showDialogShareImg((ShareAdapter) adapter, position);
        }
        // The two fragment checks are independent ifs, so when both fragments are non-null, both
        // dialogs are asked to show.
        if (activityName.equals("CommonPage")) {
            if (((CommonPage) context).getMAboutFragment() != null) {
                ((CommonPage) context).getMAboutFragment().getShareInstance().showDialog((ShareAdapter) adapter, position);
            }
            if (((CommonPage) context).getMUserInfoFragment() != null) {
                ((CommonPage) context).getMUserInfoFragment().mShareDialog.showDialogShareImg((ShareAdapter) adapter, position);
            }
        }

    }

    /**
     * Takes the text between the last '.' and the first '@' of the context's toString, e.g.
     * "com.dalsara.esender.view.MainActivity@1a2b3c" gives "MainActivity". If that substring
     * cannot be cut, "Activity" is returned, which matches no branch in onItemClick.
     */
    private String getRunningActivityName() {
        String runningActivityName = "";

        try {
            String contextName = context.toString();
            runningActivityName = contextName.substring(contextName.lastIndexOf(".") + 1, contextName.indexOf("@"));
        } catch (Exception e) {
            runningActivityName = "Activity";
        }

        return runningActivityName;
    }

}
