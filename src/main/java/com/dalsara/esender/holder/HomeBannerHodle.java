/*
 * Binds the top row of the home list. The banner carousel and the quick-banner card are wired
 * once, when the views are found. Each refresh feeds the banner images and titles, then lets
 * HomeFragment, reached through MainActivity, fill both button lists and the quick banner. After
 * that it posts event 20013 when a signed-in user has a current number or a non-empty list of
 * bound numbers.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.HomebannerBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.view.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The banner part of the home page: the account's number, the big banners, the function buttons,
 * the quick buttons and the quick banner. HomeFragment fills the lists and the quick banner.
 */
public class HomeBannerHodle extends BaseHolderRV<HomebannerBean> {
    /**
     * Public so that code outside the holder can write the account's number into it.
     */
    public TextView mTvAccount;
    private BGABanner mBanner;
    private RecyclerView mRvBusiness;
    private RecyclerView mRvQuick;
    private ImageView mIvQuick;
    private CardView mCardQuick;

    public HomeBannerHodle(Context context, ViewGroup parent, BaseAdapterRV<HomebannerBean> adapter) {
        super(context, parent, adapter, R.layout.item_home_banner);
    }

    /**
     * Casts the holder's context to MainActivity, so a holder created with any other context
     * throws ClassCastException here.
     */
    private HomeFragment home() {
        return ((MainActivity) context).getMHomeFragment();
    }

    @Override
    public void onFindViews(View view) {
        mTvAccount = view.findViewById(R.id.tv_account);
        mBanner = view.findViewById(R.id.banner_home);
        mRvBusiness = view.findViewById(R.id.rv_business);
        mRvQuick = view.findViewById(R.id.rv_business_quick);
        mIvQuick = view.findViewById(R.id.iv_quick);
        mCardQuick = view.findViewById(R.id.card_quick);
        // The listeners and the banner adapter are set once here rather than in onRefreshView, so
        // repeated binds don't set them again.
        mCardQuick.setOnClickListener(v -> home().setQuickWeb());
        mBanner.setAdapter((BGABanner.Adapter<ImageView, HomebannerBean.BigBannerBean>) (banner, itemView, model, position) ->
                Glide.with(context).load(model.img).into(itemView));
        // showFlag "0" opens the banner's url in the app, "1" in the browser
        mBanner.setDelegate((BGABanner.Delegate<ImageView, HomebannerBean.BigBannerBean>) (banner, itemView, model, position) -> {
            // The constant comes first, so a null showFlag just fails to match; any other value
            // makes a tap do nothing.
            if ("0".equals(model.showFlag)) {
                toWeb(model.url);
            } else if ("1".equals(model.showFlag)) {
                goBrowser(model.url);
            }
        });
    }

    @Override
    protected void onRefreshView(HomebannerBean bean, int position) {
        // Without bigBanner the carousel keeps whatever banners it showed before.
        if (bean.bigBanner != null) {
            // Titles are gathered in banner order, so title i is the caption of banner i.
            List<String> names = new ArrayList<>();
            for (HomebannerBean.BigBannerBean banner : bean.bigBanner) {
                names.add(banner.name);
            }
            mBanner.setData(bean.bigBanner, names);
        }
        // These three calls run on every bind, so HomeFragment sets the lists and the quick banner
        // again each time.
        home().setBusinessDatas(mRvBusiness);
        home().setQuickBusinessDatas(mRvQuick);
        home().setQuickBanner(mIvQuick, mCardQuick);
        // HomeFragment writes the account's number here on event 20013; it needs a number to show
        UserAccount user = UserInfoUtil.getUserInfo();
        // && binds tighter than ||, so the null check guards only userNbrs. Example: a user with
        // an empty current number but one bound number still posts.
        if (user != null && (!TextUtils.isEmpty(user.getCurrentMbileNumber())
                || user.userNbrs != null && !user.userNbrs.isEmpty())) {
            EventBus.getDefault().post(new EventMsg(20013, 20013));
        }
    }
}
