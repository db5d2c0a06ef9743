/*
 * Home screen fragment that loads banner and news data from a server, shows it in one vertical
 * RecyclerView through HomeAdapter, and reloads it on pull-to-refresh. init reads the account and
 * language, binds views, sets up the adapter and refresh header, requests banner data, and asks
 * for a pop-up ad one second later. getBannerDatas turns each response into the item list
 * [HomebannerBean, HomeNewsBean] and hands it to the adapter. The public set methods bind nested
 * views from whatever mHomebannerBean and mHomeNewsBean hold at the moment. Each request body is
 * built with two NetParameter objects: one gathers signed fields for getApiSign, the other builds
 * the body that is sent.
 */
package com.dalsara.esender.view.home;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.adapter.BusinessAdapter;
import com.dalsara.esender.adapter.BusinessQuickAdapter;
import com.dalsara.esender.adapter.HomeAdapter;
import com.dalsara.esender.adapter.HomeNewsAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.BusinessBean;
import com.dalsara.esender.model.bean.HomeNewsBean;
import com.dalsara.esender.model.bean.HomeNewsList;
import com.dalsara.esender.model.bean.HomeTopBannerBean;
import com.dalsara.esender.model.bean.HomebannerBean;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.PopAdsBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltavel.core.base.Global;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout mRefresh;
    public RecyclerView mRvHome;
    public HomeAdapter mHomeAdapter;
    /**
     * Raw list of mixed item beans that is handed to HomeAdapter; after a successful banner load
     * it holds exactly the banner bean followed by the news bean.
     */
    public ArrayList mListDatas;
    public HomeNewsList mHomeNewsList;
    public UserAccount mUserAccount;
    private UserAccount mUserInfo;
    /**
     * Read once in init and used only to pick the toast language in the banner error handler, so a
     * language switch after init is not reflected there.
     */
    private String mLanguageType;
    /**
     * Last parsed banner response. The refresh listener sets it to null, so set methods called
     * before the next response arrives see no banner data.
     */
    private HomebannerBean mHomebannerBean;
    private RecyclerView mRvGridNews;

    private BusinessAdapter mBusinessAdapter;
    private BusinessBean mBusinessBean;
    private HomeTopBannerBean mHomeTopBannerBean;
    private BusinessQuickAdapter mBusinessQuickAdapter;
    private HomeNewsBean mHomeNewsBean;
    private PopAdsBean.AdsPop mAdsPop;
    private PopAdsBean mPopAdsBean;

    @Override
    protected void init(View view) {
        // Views must be found before initRV and initRefresh run, because both use mRvHome and
        // mRefresh; initRV must also run before getBannerDatas, whose callback clears mListDatas.
        mUserAccount = UserInfoUtil.getUserInfo();
        mLanguageType = UiUtil.getLanguageType();

        findView(view);

        initRV();
        initRefresh();
        getBannerDatas();
        initEvent();
        // The pop-up ad is requested one second after setup on the main handler. Any exception
        // thrown while building or sending that request, for example when the fragment has no
        // activity by then, is dropped, so the screen keeps working without the ad.
        Global.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    getPopAds();
                }catch (Exception e){}
            }
        }, 1000);
    }


    /**
     * Runs on the main thread because it writes to a TextView. Only event code 20013 is handled;
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        switch (eventMsg.what) {
            case 20013:
                // The account is read again: the user may have logged in or out since init.
                mUserAccount = UserInfoUtil.getUserInfo();
                // The banner holder exists only once the adapter has created it, so before the
                // first bind there is nothing to update.
                if (mHomeAdapter != null && mUserAccount != null) {
                    if (mHomeAdapter.mHomeBannerHodle != null) {
                        LogUtil.e("设置账户");
                        // Shows the current mobile number when one is set, otherwise the first
                        // entry of userNbrs, when there is one.
                        if (TextUtils.isEmpty(mUserAccount.getCurrentMbileNumber())) {
                            // With no current number and no stored numbers, the break leaves the
                            // account text as it was.
                            if (mUserAccount.userNbrs == null || mUserAccount.userNbrs.isEmpty()) {
                                break;
                            }
                            // Both branches of the '+' check make the same call, so the number is
                            // always formatted by UiUtil.getPhoneString.
                            if (mUserAccount.userNbrs.get(0).usrNbr.startsWith("+")) {
                                mHomeAdapter.mHomeBannerHodle.mTvAccount
                                        .setText(UiUtil.getPhoneString(mUserAccount.userNbrs.get(0).usrNbr));
                            } else {
                                mHomeAdapter.mHomeBannerHodle.mTvAccount
                                        .setText(UiUtil.getPhoneString(mUserAccount.userNbrs.get(0).usrNbr));
                            }
                        } else {
                            if (mUserAccount.getCurrentMbileNumber().startsWith("+")) {
                                mHomeAdapter.mHomeBannerHodle.mTvAccount
                                        .setText(
                                                UiUtil.getPhoneString(mUserAccount.getCurrentMbileNumber()));
                            } else {
                                mHomeAdapter.mHomeBannerHodle.mTvAccount
                                        .setText(
                                                UiUtil.getPhoneString(mUserAccount.getCurrentMbileNumber()));
                            }
                        }
                    }
                }
                break;
        }
    }

    private void findView(View view) {
        mRvHome = view.findViewById(R.id.rv_home);
        mRefresh = view.findViewById(R.id.refresh_home);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_answer).setOnClickListener(this);
        // Tags Bugly crash reports with a numeric scene id while this screen is being built.
        CrashReport.setUserSceneTag(getContext(), 128785);
    }

    private void initRV() {
        mListDatas = new ArrayList();
        mRvHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data and is filled later through setDatas.
        mHomeAdapter = new HomeAdapter(getContext(), null);
        mRvHome.setAdapter(mHomeAdapter);
    }

    /**
     * Starts the refresh animation, which fires the refresh listener and reloads the banners. Does
     * nothing before findView has run.
     */
    public void autoRefresh() {
        if (mRefresh != null) {
            mRefresh.autoRefresh();
        }
    }

    private void initRefresh() {
        if (mRefresh != null) {
            mRefresh.setRefreshHeader(new MaterialHeader(getContext()));
            RefreshHeader refreshHeader = mRefresh.getRefreshHeader();
            if (refreshHeader != null) {
                ((MaterialHeader) refreshHeader).setColorSchemeColors(
                        getResources().getColor(R.color.colorAccent),
                        getResources().getColor(R.color.colorAccentLight));
            }
            // With header translation off, the list stays in place and the Material header is
            // drawn over it instead of pushing it down.
            mRefresh.setEnableHeaderTranslationContent(false);
        }
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Clears the items and drops the old banner bean before asking again, so the list
                // is rebuilt only from the new response. mHomeNewsBean is kept, so the news list
                // still shows the old entries until the response arrives.
                if (mListDatas != null) {

                    mListDatas.clear();
                    if (mHomebannerBean != null) {
                        if(mHomebannerBean.quickButtonInfo!=null) {
                            mHomebannerBean.quickButtonInfo = null;
                        }
                        mHomebannerBean.bigBanner = null;
                        mHomebannerBean = null;
                    }
                    getBannerDatas();
                }
            }
        });
    }

    /**
     * Puts an empty banner bean into the list and appends seven numbered button entries to
     * mBusinessBeans, with the loop index added to the name and code, from 0 to 6.
     */
    private void initData() {
        mHomeNewsList = new HomeNewsList();
        HomebannerBean bannerData = new HomebannerBean();

        mListDatas.add(bannerData);
        for (int i = 0; i < 7; i ++) {
            HomeTopBannerBean.ButtonInfoBean button = new HomeTopBannerBean.ButtonInfoBean();
            button.buttonName = "充值话费" + i;
            button.buttonCode = "话费充值" + i;
            // mBusinessBeans is never cleared in this class, so each call grows it by seven more
            // entries.
            mBusinessBeans.add(button);
        }

        mHomeAdapter.setDatas(mListDatas);
    }

    List<HomeTopBannerBean.ButtonInfoBean> mBusinessBeans = new ArrayList<>();
    private List<HomebannerBean.NewInfoBannerBean> mNewInfoBanners;

    /**
     * Builds banner data in code: three entries for each banner kind with fixed text and image
     * links. The big and news entries are then copied into a HomeTopBannerBean and a HomeNewsBean.
     * Only name, img and url are copied, so showFlag stays unset. mListDatas is not cleared here,
     * so the two beans are appended after any existing items.
     */
    private void initSampleBanners() {
        mHomeNewsList = new HomeNewsList();
        mHomebannerBean = new HomebannerBean();
        mHomebannerBean.bigBanner = new ArrayList<>();
        mHomebannerBean.quickBanner = new ArrayList<>();
        mHomebannerBean.newInfoBanner = new ArrayList<>();

        mHomeTopBannerBean = new HomeTopBannerBean();
        mHomeNewsBean = new HomeNewsBean();

        mHomeTopBannerBean.bigBanner = new ArrayList<>();

        mHomeNewsBean.newInfoBanner = new ArrayList<>();
        for (int i =0; i< 3; i ++) {
            HomebannerBean.BigBannerBean banner = new HomebannerBean.BigBannerBean();
            HomebannerBean.QuickBannerBannerBean quickBanner = new HomebannerBean.QuickBannerBannerBean();
            HomebannerBean.NewInfoBannerBean newsBanner = new HomebannerBean.NewInfoBannerBean();
            banner.name = "来自月球的问候" + i;
            banner.img = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fn.sinaimg.cn%2Ftransform%2F20151104%2F0_k3-fxkhcfq1132200.jpg&refer=http%3A%2F%2Fn.sinaimg.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1639554980&t=11d8665cb47dc607ced32e65cef72d5c";
            banner.url = "https://www.baidu.com";

            newsBanner.name = "乔妹妹来了.." + i;
            newsBanner.url = "https://www.qq.com";
            newsBanner.img = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fwww.people.com.cn%2Fmediafile%2Fpic%2F20140820%2F44%2F16233969310917306152.jpg&refer=http%3A%2F%2Fwww.people.com.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1639554732&t=a9d4504c467cb5041423eed15b8228c3";

            quickBanner.img = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20190422%2F4243b56fc5cc4398be319627014a9526.jpeg&refer=http%3A%2F%2F5b0988e595225.cdn.sohucs.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1639555181&t=bfa4230d703e91ebb94c299d81a08811";
            quickBanner.url = "https://www.qq.com";
            mHomebannerBean.bigBanner.add(banner);
            mHomebannerBean.quickBanner.add(quickBanner);
            mHomebannerBean.newInfoBanner.add(newsBanner);
        }

        for (int i =0; i< mHomebannerBean.bigBanner.size(); i ++) {
            HomebannerBean.BigBannerBean bigBannerBean = mHomebannerBean.bigBanner.get(i);
            HomeTopBannerBean.BigBannerBean bigBannerBean1 = new HomeTopBannerBean.BigBannerBean();
            bigBannerBean1.name = bigBannerBean.name;
            bigBannerBean1.img = bigBannerBean.img;
            bigBannerBean1.url = bigBannerBean.url;
            mHomeTopBannerBean.bigBanner.add(bigBannerBean1);
        }

        for (int i = 0; i < mHomebannerBean.newInfoBanner.size(); i ++) {
            HomebannerBean.NewInfoBannerBean newInfoBannerBean = mHomebannerBean.newInfoBanner.get(i);
            HomeNewsBean.NewInfoBannerBean newInfoBannerBean1 = new HomeNewsBean.NewInfoBannerBean();
            newInfoBannerBean1.name = newInfoBannerBean.name;
            newInfoBannerBean1.url = newInfoBannerBean.url;
            newInfoBannerBean1.img = newInfoBannerBean.img;
            mHomeNewsBean.newInfoBanner.add(newInfoBannerBean1);
        }

        for (int i = 0; i < 7; i ++) {
            HomeTopBannerBean.ButtonInfoBean button = new HomeTopBannerBean.ButtonInfoBean();
            button.buttonName = "充值话费" + i;
            button.buttonCode = "话费充值" + i;
            mBusinessBeans.add(button);
        }

        mListDatas.add(mHomeTopBannerBean);
        mListDatas.add(mHomeNewsBean);

        mHomeAdapter.setDatas(mListDatas);
    }

    /**
     * Body for the user-check call. loginID is the account's wechatId, or empty when there is no
     * account. The password is blank and loginType is "1". Nothing is signed here: only addParam
     * is used.
     */
    private RequestBody getParamCheckUserInterfaceNew() {
        NetParameter netParameter = new NetParameter();
        netParameter.addParam("loginID", UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().wechatId);
        netParameter.addParam("loginPWD", "");
        netParameter.addParam("loginType", "1");
        netParameter.addParam("version", "3.0.28.71");

        netParameter.addParam("teamType", "2");
        netParameter.addParam("teamBrand", Build.BRAND == null ? "" : Build.BRAND);
        netParameter.addParam("teamModel", Build.MODEL == null ? "" : Build.MODEL );
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter.getBody(netParameter.collect());
    }

    /**
     * Appends the parsed HomeNewsList to the current items and shows the raw JSON as a toast. The
     * error callback is empty, so a failed call changes nothing on screen.
     */
    private void getDatas() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.checkUserInterfaceNew(getParamCheckUserInterfaceNew()), new NetResult() {
            @Override
            public void onNext(String json, int id) {
                com.caltavel.core.utils.UiUtil.toast(json);
                mHomeNewsList = JsonUtils.parseObjectJSON(json, HomeNewsList.class);
                mListDatas.add(mHomeNewsList);
                mHomeAdapter.setDatas(mListDatas);
            }

            @Override
            public void onError(int code, String msg, int id) {

            }
        }, getString(R.string.splash_get_user_info), 0);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_setting:
                Intent intentH = new Intent(getContext(), CommonPage.class);
                // CommonPage reads this extra to decide which page to host; here it is the
                // settings page.
                intentH.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(),
                        CommonPage.Companion.getFRAGMENT_TYPE_Settig());
                startActivity(intentH);
                break;
            case R.id.rl_answer:
                // The questions page is opened through toWeb, inherited from BaseFragment.
                toWeb("https://app.example/#/questions");
                break;
                default:
                    break;
        }
    }

    /**
     * Binds a four-column grid to mHomebannerBean.buttonInfo. If anything throws, for instance
     * because mHomebannerBean is null while a refresh is running, the exception is dropped and the
     * grid keeps its previous adapter.
     */
    public void setBusinessDatas(RecyclerView rvGridNews) {
        try {
            mRvGridNews = rvGridNews;
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rvGridNews.setLayoutManager(manager);
            mBusinessAdapter = new BusinessAdapter(getContext(), mHomebannerBean.buttonInfo);
            rvGridNews.setAdapter(mBusinessAdapter);
        }catch (Exception e){}

    }

    /**
     * Binds a horizontal list only when quickButtonInfo has entries. Otherwise the given
     * RecyclerView is left untouched and keeps whatever adapter it had.
     */
    public void setQuickBusinessDatas(RecyclerView rvBusiness) {
        if (mHomebannerBean != null) {
            if (mHomebannerBean.quickButtonInfo != null) {
                if (mHomebannerBean.quickButtonInfo.size() > 0) {
                    rvBusiness.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    mBusinessQuickAdapter = new BusinessQuickAdapter(getContext(), mHomebannerBean.quickButtonInfo);
                    rvBusiness.setAdapter(mBusinessQuickAdapter);
                }
            }
        }

    }

    private void getBannerDatas() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getHomeBannerInfo(getParam()), new NetResult() {
            @Override
            public void onNext(String json, int id) {
                LogUtil.dd("轮播str：" + json);
                // Finishing the refresh before parsing stops the header animation even when
                // parsing then fails.
                if (mRefresh != null) {
                    mRefresh.finishRefresh();
                }
                try {
                    mHomebannerBean = JsonUtils.parseObjectJSON(json, HomebannerBean.class);
                    // New beans are built for every response, so adapters made earlier for the old
                    // news list are not changed by this load.
                    mHomeTopBannerBean = new HomeTopBannerBean();
                    mHomeNewsBean = new HomeNewsBean();
                    mHomeTopBannerBean.bigBanner = new ArrayList<>();
                    mHomeTopBannerBean.buttonInfo = new ArrayList<>();
                    mHomeNewsBean.newInfoBanner = new ArrayList<>();
                    if (mHomebannerBean != null) {
                        if (mHomebannerBean.newInfoBanner != null) {
                            for (int i = 0; i < mHomebannerBean.newInfoBanner.size(); i++) {
                                HomebannerBean.NewInfoBannerBean newInfoBannerBean = mHomebannerBean.newInfoBanner.get(i);
                                HomeNewsBean.NewInfoBannerBean homeNewsBean = new HomeNewsBean.NewInfoBannerBean();
                                homeNewsBean.name = newInfoBannerBean.name;
                                homeNewsBean.url = newInfoBannerBean.url;
                                homeNewsBean.img = newInfoBannerBean.img;
                                // Unlike the copy in initSampleBanners, this copy carries showFlag
                                // across as well.
                                homeNewsBean.showFlag = newInfoBannerBean.showFlag;
                                mHomeNewsBean.newInfoBanner.add(homeNewsBean);
                            }
                        }

                    }
                    // Clearing first keeps the list at two items even after repeated loads. If
                    // parsing returned null, the list still becomes [null, empty news bean].
                    mListDatas.clear();
                    mListDatas.add(mHomebannerBean);

                    mListDatas.add(mHomeNewsBean);
                    mHomeAdapter.setDatas(mListDatas);

                } catch (Exception e) {
                    LogUtil.dd(e.getMessage().toString());
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                LogUtil.dd("错误21：" + msg);
                if (mRefresh != null) {
                    mRefresh.finishRefresh();
                }

                try {
                    // The error message is itself parsed as LanMsg JSON. The text shown depends on
                    // the language code: zh_cn, en_us or zh_tw. Any other code shows no toast, and
                    // a message that fails to parse is ignored.
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
                    if (lanMsg != null) {
                        if (mLanguageType.equals("zh_cn")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_cn );
                        } else if (mLanguageType.equals("en_us")) {
                            UiUtil.toast(lanMsg.lanMsg.en_us);
                        } else if (mLanguageType.equals("zh_tw")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_tw );
                        }
                    }
                }catch (Exception e) {}
            }
        }, getResources().getString(R.string.loading_msg), 0);
    }

    /**
     * The first NetParameter holds the signed fields, and its signature is only logged. The second
     * one builds the body that is sent. When there is no account, apiToken is the literal text
     * "null" and custId is left out of both sets.
     */
    private RequestBody getParam() {
        NetParameter param = new NetParameter();
        param.reqParams.clear();
        param.addParamSgin("version", "3.0.28.71");
        param.addParamSgin("teamBrand", Build.BRAND);
        param.addParamSgin("teamModel", Build.MODEL);
        param.addParamSgin("teamType", "2");
        param.addParamSgin("lang", UiUtil.getLanguageType());
        param.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));
        if (UserInfoUtil.getUserInfo() != null) {
            param.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        }

        String apiSign = param.getApiSign();
        LogUtil.dd("签名：md5:" + apiSign);
        NetParameter netParameter = new NetParameter();
        netParameter.addParam("apiToken", UserInfoUtil.getUserInfo() == null ?
                "null" : UserInfoUtil.getUserInfo().getApiToken());
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("teamBrand", Build.BRAND);
        netParameter.addParam("teamModel", Build.MODEL);
        netParameter.addParam("teamType", "2");
        netParameter.addParam("lang", UiUtil.getLanguageType());
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        if (UserInfoUtil.getUserInfo() != null) {
            netParameter.addParam("custId", UserInfoUtil.getUserInfo().custID);
        }
        return netParameter.getBody(netParameter.collect());
    }

    /**
     * Stores the parsed business buttons in mBusinessBean without updating any view. Failed calls
     * are ignored.
     */
    private void getBusinessDatas() {

        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getBusinessButton(getParamBusiness()), new NetResult() {
            @Override
            public void onNext(String json, int id) {
                try {
                    mBusinessBean = JsonUtils.parseObjectJSON(json, BusinessBean.class);
                } catch (Exception e) {
                    LogUtil.dd(e.getMessage().toString());
                }
            }

            @Override
            public void onError(int code, String msg, int id) {

            }
        }, "", 0);
    }

    /**
     * Same fields as getParam but never includes custId, and the signature result is discarded.
     */
    private RequestBody getParamBusiness() {
        NetParameter param = new NetParameter();
        param.reqParams.clear();
        param.addParamSgin("version", "3.0.28.71");
        param.addParamSgin("teamBrand", Build.BRAND);
        param.addParamSgin("teamModel", Build.MODEL);
        param.addParamSgin("teamType", "2");
        param.addParamSgin("lang", UiUtil.getLanguageType());
        param.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        param.getApiSign();

        NetParameter netParameter = new NetParameter();
        netParameter.addParam("apiToken", UserInfoUtil.getUserInfo() == null ?
                "null" : UserInfoUtil.getUserInfo().getApiToken());
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("teamBrand", Build.BRAND);
        netParameter.addParam("teamModel", Build.MODEL);
        netParameter.addParam("teamType", "2");
        netParameter.addParam("lang", UiUtil.getLanguageType());
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter.getBody(netParameter.collect());
    }

    /**
     * Requires mHomeNewsBean to be set by getBannerDatas or initSampleBanners first; otherwise
     * reading newInfoBanner throws a NullPointerException.
     */
    public void setNewsRvDatas(RecyclerView rvNews) {
        rvNews.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNews.setAdapter(new HomeNewsAdapter(getContext(), mHomeNewsBean.newInfoBanner));
    }

    /**
     * Only the first quick banner is shown. The card is hidden when there is no banner bean, when
     * its quickBanner list is null, or when that list is empty.
     */
    public void setQuickBanner(ImageView imgQuick, CardView quickRoot) {
        if (mHomebannerBean != null) {
            if (mHomebannerBean.quickBanner != null) {
                if (mHomebannerBean.quickBanner.size() > 0) {
                    quickRoot.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(mHomebannerBean.quickBanner.get(0).img).into(imgQuick);
                } else {
                    quickRoot.setVisibility(View.GONE);
                }
            } else {
                quickRoot.setVisibility(View.GONE);
            }
        } else {
            quickRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the first quick banner's url: showFlag "0" goes through toWeb and "1" through
     * goBrowser. Any other flag, or an empty url, does nothing.
     */
    public void setQuickWeb() {
        if (mHomebannerBean != null) {
            if (mHomebannerBean.quickBanner != null) {
                if (mHomebannerBean.quickBanner.size() > 0) {
                    HomebannerBean.QuickBannerBannerBean quickBannerBannerBean =
                            mHomebannerBean.quickBanner.get(0);
                    if (!TextUtils.isEmpty(quickBannerBannerBean.url)) {
                        if (quickBannerBannerBean.showFlag.equals("0")) {
                            toWeb(quickBannerBannerBean.url);
                        } else if (quickBannerBannerBean.showFlag.equals("1")) {
                            goBrowser(quickBannerBannerBean.url);
                        }
                    }
                }
            }
        }
    }

    private void getPopAds() {
        // The api token is passed as a separate argument, an empty string when no account exists.
        // The body carries the signature in apiToken instead.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getPopAds(getParamForPopAds(),
                UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().getApiToken()),
                new NetResult() {
            @Override
            public void onNext(String json, int id) {
                try {
                    // A response that fails to parse leaves mPopAdsBean null, so reading adsList
                    // throws and the catch below drops it; no dialog appears. Only the first ad in
                    // the list is ever shown.
                    mPopAdsBean = JsonUtils.parseObjectJSON(json, PopAdsBean.class);
                    if (mPopAdsBean.adsList != null) {
                        if (mPopAdsBean.adsList.size() >0 ) {
                            final PopAdsBean.AdsPop firstAdsPop = mPopAdsBean.adsList.get(0);

                            // The device serial from the first served ad is stored only when none
                            // is saved yet. Later calls to getParamForPopAds send that first
                            // value, and the very first request sends an empty one.
                            if (TextUtils.isEmpty(SharedPreUtil.getString(getContext(), "SP_FLAG_POP_ADS_SN", ""))) {
                                SharedPreUtil.saveString(getContext(), "SP_FLAG_POP_ADS_SN", firstAdsPop.deviceSn);
                            }

                            if (mPopAdsBean != null) {
                                if (firstAdsPop != null) {
                                    UiUtil.showDialogPopAds(getContext(), firstAdsPop, new UiUtil.OnPopAdsListener() {
                                        @Override
                                        public void onAdsDetail() {
                                            // linkType 0 means jumpUrl is a route appended after
                                            // '#' to the app's web base; linkType 1 means jumpUrl
                                            // is opened as it is. In both cases the closure is
                                            // reported before opening, and an empty jumpUrl does
                                            // nothing.
                                            if (firstAdsPop.linkType == 0) {
                                                if (!TextUtils.isEmpty(firstAdsPop.jumpUrl)) {
                                                    closePopAds(firstAdsPop);
                                                    toWeb("https://app.example/#" + firstAdsPop.jumpUrl);
                                                }
                                            } else if (firstAdsPop.linkType == 1) {
                                                if (!TextUtils.isEmpty(firstAdsPop.jumpUrl)) {
                                                    closePopAds(firstAdsPop);
                                                    toWeb(firstAdsPop.jumpUrl);
                                                }
                                            }
                                        }
                                    }, new UiUtil.OnClosePopAds() {
                                        @Override
                                        public void onClosePopAds(PopAdsBean.AdsPop adsPop) {
                                            // Reports the closure for whichever ad the dialog
                                            // passes back.
                                            closePopAds(adsPop);
                                        }
                                    }, true);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int code, String msg, int id) {

            }
        }, null, 0);
    }

    /**
     * Reports to the server that an ad was closed. Both callbacks are empty, so the result is
     * neither read nor shown.
     */
    private void closePopAds(PopAdsBean.AdsPop adsPop) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.closePopAds(getParamForClosePopAds(adsPop),
                UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().getApiToken()),
                new NetResult() {
            @Override
            public void onError(int code, String msg, int id) {

            }

            @Override
            public void onNext(String json, int id) {

            }
        }, null, 0);
    }


    private RequestBody getParamForPopAds() {
        final String sn;

        // Uses the application context while the activity is finishing. getActivity() must not be
        // null here, or this line throws.
        if (!getActivity().isFinishing()) {
            sn = SharedPreUtil.getString(getContext(), "SP_FLAG_POP_ADS_SN", "");
        } else {
            sn = SharedPreUtil.getString(getActivity().getApplicationContext(), "SP_FLAG_POP_ADS_SN", "");
        }
        NetParameter param = new NetParameter();
        param.reqParams.clear();
        param.addParamSgin("deviceSn", sn);
        param.addParamSgin("version", "3.0.28.71");
        param.addParamSgin("teamBrand", Build.BRAND);
        param.addParamSgin("teamModel", Build.MODEL);
        param.addParamSgin("teamType", "2");
        param.addParamSgin("lang", UiUtil.getLanguageType());
        param.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        // the signature of the signed parameter set is sent as apiToken
        String apiSign = param.getApiSign();
        LogUtil.dd("签名：md5:" + apiSign);


        NetParameter netParameter = new NetParameter();
        netParameter.addParam("apiToken", apiSign);
        netParameter.addParam("deviceSn", sn);
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("teamBrand", Build.BRAND);
        netParameter.addParam("teamModel", Build.MODEL);
        netParameter.addParam("teamType", "2");
        netParameter.addParam("lang", UiUtil.getLanguageType());
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter.getBody(netParameter.collect());
    }

    /**
     * Uses the ad's own deviceSn and adsId rather than the stored serial. custId is empty when
     * there is no account. The signed set and the sent body hold the same fields, apart from
     * apiToken, which carries the signature.
     */
    private RequestBody getParamForClosePopAds(PopAdsBean.AdsPop adsPop) {
        NetParameter param = new NetParameter();
        param.reqParams.clear();
        param.addParamSgin("deviceSn", adsPop.deviceSn);
        param.addParamSgin("custId", UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
        param.addParamSgin("adsId", adsPop.adsId);
        param.addParamSgin("version", "3.0.28.71");
        param.addParamSgin("teamBrand", Build.BRAND);
        param.addParamSgin("teamModel", Build.MODEL);
        param.addParamSgin("teamType", "2");
        param.addParamSgin("lang", UiUtil.getLanguageType());
        param.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        String apiSign = param.getApiSign();
        LogUtil.dd("签名：md5:" + apiSign);


        NetParameter netParameter = new NetParameter();
        netParameter.addParam("apiToken", apiSign);
        netParameter.addParam("deviceSn", adsPop.deviceSn);
        netParameter.addParam("custId", UserInfoUtil.getUserInfo() == null ? "" : UserInfoUtil.getUserInfo().custID);
        netParameter.addParam("adsId", adsPop.adsId);
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("teamBrand", Build.BRAND);
        netParameter.addParam("teamModel", Build.MODEL);
        netParameter.addParam("teamType", "2");
        netParameter.addParam("lang", UiUtil.getLanguageType());
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter.getBody(netParameter.collect());
    }

    private void initEvent() {

    }

    /**
     * Layout that holds rv_home, refresh_home, iv_setting and rl_answer, which findView looks up.
     */
    @Override
    protected int setView() {
        return R.layout.fragment_home;
    }

    /**
     * Each of the three arrays below holds eight entries, all bg_step_a, so any index from 0 to 7
     * gives the same drawable.
     */
    int mADImgsCN[] = {
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a,
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a
    };

    int mADImgsEN[] = {
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a,
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a
    };

    int mADImgsHK[] = {
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a,
            R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a, R.drawable.bg_step_a
    };



}
