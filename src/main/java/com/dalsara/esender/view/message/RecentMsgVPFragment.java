/*
 * Hosts a two-page message screen: a ViewPager holding two RecentMsgFragment instances kept in
 * step with a segmented tab bar, a search box that feeds its text into the first page's filter,
 * and a create-message button. The base class takes the layout from setView and then calls init.
 * init looks up the views, builds the pages and only then attaches the listeners, so every view
 * field is set before any handler can run.
 */
package com.dalsara.esender.view.message;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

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
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.ClearEditText;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentMsgVPFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private SegmentTabLayout mSegmentTab;
    /**
     * The tab titles are read when the fragment object is constructed. The same array labels the
     * pager adapter and the segment tab, with entries in page order.
     */
    private String[] mTitles = UiUtil.getStringArray(R.array.tab_msgs_title);
    private ImageView mIvCreatMsg;
    private ClearEditText mSerachEtMsg;

    /**
     * This is the first page. The search box's watcher writes into its fields and calls its
     * filter, so it has to be the same instance that is handed to the adapter.
     */
    public RecentMsgFragment mRecentMsgFragment;
    /**
     * The second page is of the same type, but no search text reaches it.
     */
    private RecentMsgFragment mRecentMsgFragment2;


    private TabLayout mTab;

    @Override
    protected int setView() {
        return R.layout.fragment_messages;
    }

    @Override
    protected void init(View view) {
        // The order matters. initTab needs the pager and segment tab found here, and initEvent
        // needs the create button and the search box.
        findView(view);
        initTab();
        initEvent();
    }

    private void initEvent() {
        mIvCreatMsg.setOnClickListener(this);
        mSerachEtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher can fire before the pages exist or before the first page has its
                // source list. In both cases the keystroke is dropped.
                if (mRecentMsgFragment == null) {

                    return;
                }


                if (mRecentMsgFragment.SourceMsgDateList == null) {

                    return;
                }

                if (mRecentMsgFragment != null) {
                    // The search flag and keyword are recorded only once the page has an adapter,
                    // but filtering below runs either way. It always uses the whole current text,
                    // so typing "ab" filters by "ab", not by the added "b".
                    if (mRecentMsgFragment.mRecentMsgAdapter != null) {
                        mRecentMsgFragment.isSeachMsg = true;
                        mRecentMsgFragment.keyWords = s.toString();//关键字
                        LogUtil.dd("onTextChanged true");
                    }
                    mRecentMsgFragment.filterDataMsg(s.toString());
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.dd("afterTextChanged");
            }
        });

    }


    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        mRecentMsgFragment = new RecentMsgFragment();
        mRecentMsgFragment2 = new RecentMsgFragment();
        fragments.add(mRecentMsgFragment);
        fragments.add(mRecentMsgFragment2);

        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);


    }


    private void findView(View view) {
        mViewPager = view.findViewById(R.id.vp_msg);
        mSegmentTab = view.findViewById(R.id.tb_msg);
        mIvCreatMsg = view.findViewById(R.id.iv_creat_msg);
        mSerachEtMsg = view.findViewById(R.id.filter_edit);

        // The button's background shows the login state at view creation: the pressed icon when
        // user info exists, the normal icon otherwise. Nothing here refreshes it later.
        if (UserInfoUtil.getUserInfo() != null) {
            mIvCreatMsg.setBackground(getResources().getDrawable(R.drawable.icon_create_msg_pressed));
        } else {
            mIvCreatMsg.setBackground(getResources().getDrawable(R.drawable.icon_create_msg_normal));
        }

    }

    private void initTab() {
        List<Fragment> fragments = new ArrayList<>();
        mRecentMsgFragment = new RecentMsgFragment();
        mRecentMsgFragment2 = new RecentMsgFragment();
        fragments.add(mRecentMsgFragment);
        fragments.add(mRecentMsgFragment2);
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(adapter);
        // The segment tab and the pager are wired both ways. Tapping tab 1 calls
        // setCurrentItem(1), and swiping to page 1 reaches onPageSelected(1), which calls
        // setCurrentTab(1).
        mSegmentTab.setTabData(mTitles);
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

        // The screen starts on the first page, which is the one the search box filters.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_creat_msg://创建消息
                // Creating a message needs a logged-in user. Without one, the app-wide login flow
                // starts instead.
                if (UserInfoUtil.getUserInfo() != null) {
                    Intent intent = new Intent(getContext(), CommonPage.class);
                    intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CREATE_MSG());
                    startActivity(intent);
                    // This applies the slide-up enter animation to the page just started, so it
                    // has to come right after startActivity.
                    getActivity().overridePendingTransition(R.anim.anim_up_in, R.anim.anim_fack);
                } else {
                    RootApp.getInstance().toLogin();
                }
                break;
        }
    }
}
