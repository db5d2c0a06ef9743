/*
 * Checks the home and service tabs with the backend started once per class and the user logged out
 * before each test. It covers the server's banner, buttons and news on the home list, the account
 * number in the banner, the pop-up ad and its close report, and where each button, service row and
 * customer-service popup leads. open() clicks a view, runs the main looper and pops the next
 * activity started on the application. pageType() and webUrl() then read the two extras CommonPage
 * is opened with. Some tests bind adapters and holders by hand to reach states the server's data
 * does not produce on its own, such as a login-only button whose user logged out after it was
 * bound.
 */
package com.dalsara.esender.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.adapter.BusinessAdapter;
import com.dalsara.esender.adapter.BusinessQuickAdapter;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.holder.HomeMineMsgHodle;
import com.dalsara.esender.model.bean.HomebannerBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.view.serve.ServeFragment;
import com.dalsara.esender.widget.BottotSelectTelTypePopup;
import com.lxj.xpopup.XPopup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Every test runs on a screen 1000 dp high, so the visible-text checks read the home list at that
 * height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    /**
     * Sets up a main screen and waits until the home fragment holds two list entries and shows
     * "Rates", which means the server's data has arrived.
     */
    private static MainActivity homeLoaded() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestApp.await(() -> main.getMHomeFragment().mListDatas.size() == 2 && TestApp.visibleText(main.getMHomeFragment().getView()).contains("Rates"));
        return main;
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out; tests that need a user save one themselves.
        UserInfoUtil.clearUserInfo();
    }

    /** The page that a click on this view opens. */
    private static Intent open(View root, int id) {
        root.findViewById(id).performClick();
        // Running the looper lets work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from the application's shadow, so pages started from activities,
        // dialogs and popups are all found.
        return shadowOf(RootApp.getInstance()).getNextStartedActivity();
    }

    private static int pageType(Intent intent) {
        // Gives -1 when the intent carries no page type.
        return intent.getIntExtra(CommonPage.Companion.getFRAGMENT_TYPE(), -1);
    }

    private static String webUrl(Intent intent) {
        return intent.getStringExtra("setArgumentsUrlflag");
    }

    /**
     * Builds a function button with the given code and login flag and a fixed page link; the tests
     * expect "?lang=en_us&teamType=2" to be appended to the link when it opens.
     */
    private static HomebannerBean.ButtonInfoBean button(String code, String loginShow) {
        HomebannerBean.ButtonInfoBean button = new HomebannerBean.ButtonInfoBean();
        button.buttonCode = code;
        button.loginShow = loginShow;
        button.h5Url = "https://app.example/#/myProduct";
        return button;
    }

    @Test
    public void homeShowsTheServersBannersButtonsAndNewsAndPullToRefreshReloadsThem() throws Exception {
        MainActivity main = homeLoaded();
        View home = main.getMHomeFragment().getView();
        // the big banner, the buttons for everyone (logged out) and the news in English
        assertEquals("Call home for less\nRates\nHelp\nOpen a number\nNew rates to mainland China\n", TestApp.visibleText(home.findViewById(R.id.rv_home)));
        // One big banner item arrives from the server.
        assertEquals(1, ((BGABanner) home.findViewById(R.id.banner_home)).getItemCount());
        // autoRefresh empties the list first and then refills it with the two entries.
        main.getMHomeFragment().autoRefresh();
        assertTrue(main.getMHomeFragment().mListDatas.isEmpty());
        TestApp.await(() -> main.getMHomeFragment().mListDatas.size() == 2);
    }

    @Test
    public void theBannerShowsTheLoggedInAccountsNumber() throws Exception {
        UserAccount user = new UserAccount();
        user.setCurrentMbileNumber("85250000001");
        UserInfoUtil.saveUser(user);
        MainActivity main = homeLoaded();
        // The number is shown with a leading plus.
        TestApp.await(() -> "+85250000001".equals(((TextView) main.findViewById(R.id.tv_account)).getText().toString()));
        // the strip of an account's numbers, shown for the account with numbers after one without
        HomeMineMsgHodle strip = new HomeMineMsgHodle(main, new FrameLayout(main), null);
        user.userNbrs = new ArrayList<>();
        strip.refreshView(user, 0);
        user.userNbrs.add(new UserAccount.UserNbrsBean());
        strip.refreshView(user, 0);
        assertEquals(View.VISIBLE, strip.itemView.getVisibility());
    }

    @Test
    public void theBannerShowsTheNumberOfAUserWhoLoggedInAfterTheHomeWasMade() throws Exception {
        MainActivity main = homeLoaded();
        UserAccount user = new UserAccount();
        user.setCurrentMbileNumber("85250000001");
        UserInfoUtil.saveUser(user);
        // A user saved after the home was built shows once the home refreshes.
        main.getMHomeFragment().autoRefresh();
        TestApp.await(() -> "+85250000001".equals(((TextView) main.findViewById(R.id.tv_account)).getText().toString()));
    }

    @Test
    public void popUpAdShowsOnceForThisDeviceAndItsCloseIsReported() throws Exception {
        homeLoaded();
        // Lets one second of delayed work run before waiting for the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (above the settings hint when the tutorial was seen)
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Half-price minutes".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the ad; the close is expected to reach the server for this
        // device's serial, stored under SP_FLAG_POP_ADS_SN.
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NetParameter device = new NetParameter();
        device.addParam("deviceSn", SharedPreUtil.getString(RootApp.getInstance(), "SP_FLAG_POP_ADS_SN", ""));
        // Asks the server for pop-up ads for that same serial until the reply has no adsId, which
        // shows the close was recorded.
        TestApp.await(() -> !RootApp.getInstance().apiEM.getPopAds(device.getBody(device.collect()), "").blockingFirst().contains("adsId"));
    }

    @Test
    public void aFunctionButtonOpensItsPageOrTheLoginPage() throws Exception {
        RecyclerView grid = homeLoaded().findViewById(R.id.rv_business);
        // The first button in the grid opens the rates page with the language and team query
        // appended.
        assertEquals("https://app.example/#/rate?lang=en_us&teamType=2", webUrl(open(grid.getChildAt(0), R.id.ll_root)));
        // the server sends login-only buttons to logged-in users alone; a user who logged out meanwhile
        BusinessAdapter adapter = new BusinessAdapter(grid.getContext(), Arrays.asList(button("product", "1")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), pageType(open(holder.itemView, R.id.ll_root)));
        // one who logged in after the button was made goes to its page
        UserInfoUtil.saveUser(new UserAccount());
        assertEquals("https://app.example/#/myProduct?lang=en_us&teamType=2", webUrl(open(holder.itemView, R.id.ll_root)));
        // a quick button made while logged in, the user logged out meanwhile
        HomebannerBean.QuickButtonInfoBean quick = new HomebannerBean.QuickButtonInfoBean();
        quick.buttonCode = "product";
        quick.loginShow = "1";
        quick.h5Url = "https://app.example/#/myProduct";
        BusinessQuickAdapter quicks = new BusinessQuickAdapter(grid.getContext(), Arrays.asList(quick));
        RecyclerView.ViewHolder row = quicks.onCreateViewHolder(grid, 0);
        quicks.onBindViewHolder(row, 0);
        // Logging out after the bind must still send the quick button's click to the login page.
        UserInfoUtil.clearUserInfo();
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), pageType(open(row.itemView, R.id.tv_title)));
    }

    @Test
    public void eachServiceRowAndTheHomeTitleOpenTheirPages() throws Exception {
        MainActivity main = homeLoaded();
        // showTab picks a tab by its label's string resource; the service fragment is then found
        // among the activity's fragments.
        main.showTab(R.string.start_tab_service);
        View serve = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServeFragment) serve = f.getView();
        }
        assertEquals(CommonPage.Companion.getFRAGMENT_TYPE_Settig(), pageType(open(serve, R.id.iv_setting)));
        assertEquals(CommonPage.Companion.getFRAGMENT_MY_PRODUCT(), pageType(open(serve, R.id.rl_my_product)));
        assertEquals(CommonPage.Companion.getFRAGMENT_CUSTOMER(), pageType(open(serve, R.id.rl_customer)));
        // The account row opens the payment page.
        assertEquals("https://www.vendor.example/pay.php", webUrl(open(serve, R.id.tv_account)));
        assertEquals("http://www.vendor.example/faq.php", webUrl(open(serve, R.id.rl_answer)));
        // Only the prefix is compared, since this link carries more query after it.
        assertTrue(webUrl(open(serve, R.id.rl_manual)).startsWith("http://mp.weixin.qq.com/mp/homepage"));
        assertEquals("https://portal.vendor.example/#/companyInfo", webUrl(open(serve, R.id.rl_about)));
        assertEquals("https://portal.vendor.example/#/rate", webUrl(open(serve, R.id.rl_pay_table)));
        View home = main.getMHomeFragment().getView();
        // The home's own settings icon opens the same settings page, and its answer row opens the
        // questions page.
        assertEquals(CommonPage.Companion.getFRAGMENT_TYPE_Settig(), pageType(open(home, R.id.iv_setting)));
        assertEquals("https://app.example/#/questions", webUrl(open(home, R.id.rl_answer)));
    }

    @Test
    public void customerServicePopupsCallAndLink() {
        shadowOf(RootApp.getInstance()).denyPermissions(Manifest.permission.READ_CONTACTS); // the dialer needs none
        Intent intent = new Intent(RootApp.getInstance(), CommonPage.class).putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CUSTOMER());
        CommonPage page = Robolectric.buildActivity(CommonPage.class, intent).setup().get();
        // The customer-tel row opens a dialog whose link row starts an intent with the link as its
        // data.
        page.findViewById(R.id.rl_customer_tel).performClick();
        assertEquals("https://app.example/#/WechatJump?teamType=2&lang=en_us", open(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_customer_wx).getDataString());
        // logged out: the dialer; the Russian line for English
        int[] rows = {R.id.tv_customer_tel, R.id.tv_sell_ru};
        String[] links = {"tel:+85200000000", "https://app.example/#/RussianJump?teamType=2&lang=en_us"};
        // The selling-line dialog is opened afresh for each row it checks.
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(R.id.rl_sell_tel).performClick();
            assertEquals(links[i], open(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rows[i]).getDataString());
        }
        // The feedback row on the page itself opens its link.
        assertEquals("https://portal.example/#/feedback", open(page.getWindow().getDecorView(), R.id.rl_feedback).getDataString());
        // The tel-type popup is shown directly with a number, and its selling-tel row dials that
        // number.
        XPopup.get(page).asCustom(new BottotSelectTelTypePopup(page, "85200000002")).show();
        assertEquals("tel:85200000002", open(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sell_tel).getDataString());
        // logged in: a call in the app goes to the main screen's dial pad
        UserInfoUtil.saveUser(new UserAccount());
        page.findViewById(R.id.rl_sell_tel).performClick();
        open(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sell_tel);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(RootApp.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("85200000001", call.getStringExtra("INTENT_FLAG_MSG_PHONE"));
    }
}
