/*
 * Hosts the dialing screen: a segment tab bar over a ViewPager with two DialingFragment pages,
 * plus a login button. On init it binds the views, then builds the pages and links the tabs to the
 * pager, then wires the login button. The login button is shown only when no user info exists.
 * Selecting a tab moves the pager, and swiping to a page moves the tab highlight, so the two
 * controls stay in step.
 */
package com.dalsara.esender.view.dialing;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.MainAdapter;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.widget.MyBtn;
import com.caltavel.core.base.Global;
import com.caltavel.core.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class DialingVPFragment extends BaseFragment {

    /**
     * Supplies both the pager adapter's page titles and the segment tab labels, so its length must
     * match the two pages.
     */
    private String[] mTitles = UiUtil.getStringArray(R.array.tab_dialing_title);

    private TabLayout mTab;
    private ViewPager mViewPager;
    private MyBtn mBtnLogin;
    private SegmentTabLayout mSegmentTab;
    private DialingFragment mDialingFragment2;
    /**
     * First page, kept public so other code can reach the dialing page directly.
     */
    public DialingFragment mDialingFragment;

    @Override
    protected int setView() {
        return R.layout.fragment_dialing;
    }

    @Override
    protected void init(View view) {
        // initTab and initEvent use the views that findView binds, so findView must run first.
        findView(view);
        initTab();
        initEvent();

    }

    private void initEvent() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login flow through the app instance; the delayed runnable has an
                // empty body.
                RootApp.getInstance().toLogin();
                Global.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        });
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        mDialingFragment = new DialingFragment();
        mDialingFragment2 = new DialingFragment();

        fragments.add(mDialingFragment);
        fragments.add(mDialingFragment2);
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }

    private void findView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.vp_dialing);
        mSegmentTab = (SegmentTabLayout) view.findViewById(R.id.tb_dialing);
        mBtnLogin = (MyBtn) view.findViewById(R.id.btn_login);
    }

    private void initTab() {
        // The login button is visible only while UserInfoUtil reports no logged-in user.
        if (UserInfoUtil.getUserInfo() == null) {
            mBtnLogin.setVisibility(View.VISIBLE);
        } else {
            mBtnLogin.setVisibility(View.GONE);
        }

        List<Fragment> fragments = new ArrayList<>();

        mDialingFragment = new DialingFragment();
        mDialingFragment2 = new DialingFragment();

        fragments.add(mDialingFragment);
        fragments.add(mDialingFragment2);

        // Uses the child fragment manager, so the two pages are nested inside this fragment's
        // lifecycle.
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);

        mSegmentTab.setTabData(mTitles);
        // Tab taps move the pager here, and the page listener below moves the tab on swipes, which
        // keeps both in step.
        mSegmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
                mSegmentTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first page.
        mViewPager.setCurrentItem(0);
    }
}
