/*
 * Binds one home news item to a list row. It loads the item's image into the card with Glide and
 * shows the item's name. On a tap, it passes the item's url to toWeb when showFlag is "0", or to
 * goBrowser when showFlag is "1". onFindViews caches the image, title and card views, and
 * onRefreshView fills them for each bound item.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.HomeNewsBean;

public class HomeListItemHodle extends BaseHolderRV<HomeNewsBean.NewInfoBannerBean> {
    private ImageView mIvIcon;
    private TextView mTvName2;
    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvScanNum;
    private TextView mTvState;
    private ImageView mIvTime;
    private CardView mCardview;


    public HomeListItemHodle(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<HomeNewsBean.NewInfoBannerBean> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_list_home);
    }

    @Override
    public void onFindViews(View itemView) {
        mIvIcon = itemView.findViewById(R.id.banner_iv);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mCardview = itemView.findViewById(R.id.cardview);

    }

    @Override
    protected void onRefreshView(HomeNewsBean.NewInfoBannerBean newInfoBannerBean, int position) {
        Glide.with(context).load(newInfoBannerBean.img).into(mIvIcon);
        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        mTvTitle.setText(newInfoBannerBean.name + "");
    }

    @Override
    protected void onItemClick(View view, int position, HomeNewsBean.NewInfoBannerBean newInfoBannerBean) {
        super.onItemClick(view, position, newInfoBannerBean);
        // Items with a null or empty url do nothing on click. When a url is present, showFlag must
        // be non-null, because equals is called on it. A showFlag other than "0" or "1" also does
        // nothing.
        if (!TextUtils.isEmpty(newInfoBannerBean.url)) {
            if (newInfoBannerBean.showFlag.equals("0")) {
                toWeb(newInfoBannerBean.url);
            } else if (newInfoBannerBean.showFlag.equals("1")) {
                goBrowser(newInfoBannerBean.url);
            }
        }

    }
}
