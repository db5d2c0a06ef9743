/*
 * Hosts three product fragments in a ViewPager under a sliding tab strip whose titles come from a
 * string array. A tab listener and a page listener keep the strip and pager in step in both
 * directions. The pager starts on the first page.
 */
package com.dalsara.esender.view.mine.product;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.MainAdapter;
import com.dalsara.esender.model.bean.UserAccount;
import com.caltavel.core.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductVPFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private SlidingTabLayout mTab;
    /**
     * Resolved at field initialization; the title order must match the fragment order in initTab
     * (general, HK, land).
     */
    private String[] mTitles = UiUtil.getStringArray(R.array.tab_product_title);
    List<UserAccount.UserNbrsBean> mUserAccountHK = new ArrayList<>();
    private ProductFragment mProductFragment;
    private ProductHKFragment mProductHKFragment;
    private ProductLandFragment mProductLandFragment;

    @Override
    protected int setView() {
        return R.layout.fragment_vp_product;
    }

    @Override
    protected void init(View view) {
        findView(view);
        initTab();
    }

    private void findView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.vp_product);
        mTab = (SlidingTabLayout) view.findViewById(R.id.tb_product);
    }

    private void initTab() {
        List<Fragment> fragmentList = new ArrayList<>();
        mProductFragment = new ProductFragment();
        mProductHKFragment = new ProductHKFragment();
        mProductLandFragment = new ProductLandFragment();
        fragmentList.add(mProductFragment);
        fragmentList.add(mProductHKFragment);
        fragmentList.add(mProductLandFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than the activity.
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mViewPager.setAdapter(adapter);
        // Binds the strip to the pager and gives it the same titles the adapter received.
        mTab.setViewPager(mViewPager, mTitles);
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager; the page listener below handles the reverse direction,
                // from swipes back to the strip.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes between pages.
                mTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the pager to page 0 explicitly, after both listeners are attached.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {

    }
}
