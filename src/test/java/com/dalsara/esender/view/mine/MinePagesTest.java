/*
 * Robolectric tests open the pages of the mine area the way the app opens them: a CommonPage
 * activity built from an intent whose fragment-type extra picks the page. Static helpers log in,
 * register and re-read accounts through the same API the app uses, against a backend started once
 * for the class. A test can then compare what a page shows or stores locally with what the server
 * holds. Tests share application-wide state: the stored user, SharedPreferences flags, the Abto
 * phone config and the RxJavaPlugins hooks. The test that replaces those hooks resets them, and
 * the paused main looper is idled so posted work and animations run.
 */
package com.dalsara.esender.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.adapter.MyProductListAdapter;
import com.dalsara.esender.base.BaseHolder;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.keep.service.PlayerMService;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.Api;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.dalsara.esender.view.mine.product.ProductFragment;
import com.dalsara.esender.view.mine.product.ProductHKFragment;
import com.dalsara.esender.view.mine.product.ProductLandFragment;
import com.suke.widget.SwitchButton;
import com.caltavel.core.model.net.NetWork;

import org.abtollc.sdk.AbtoPhoneConfig;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.RequestBody;

/** The pages of the mine area, opened as the app opens them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * Runs once before any test in the class, so every helper below that calls the API already has
     * a backend to reach.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    static RequestBody body(String... keysAndValues) {
        NetParameter p = new NetParameter();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.addParam(keysAndValues[i], keysAndValues[i + 1]);
        }
        // collect() gathers the parameters added above, and getBody turns them into the request
        // body the API methods take.
        return p.getBody(p.collect());
    }

    /**
     * Blocks until the call emits its first reply, and rethrows if the call fails. The reply is
     * parsed as a JSON object and its "result" field is returned as a string, which callers parse
     * again into a bean.
     */
    static String result(Observable<String> call) {
        return JSON.parseObject(call.blockingFirst()).getString("result");
    }

    /** Logs in as the login page does: the account is stored. */
    static UserAccount logIn(String email, String pwd) {
        // loginType "3" is sent as it stands; the reply's result is read as the UserAccount.
        UserAccount user = JSON.parseObject(result(RootApp.getInstance().apiEM.loginMember(
                body("loginId", email, "passwd", pwd, "loginType", "3"))), UserAccount.class);
        // Storing the user is what lets pages opened afterwards see a logged-in account.
        UserInfoUtil.saveUser(user);
        return user;
    }

    /** A new e-mail account (password secret12), logged in. */
    static UserAccount newAccount() {
        // System.nanoTime() makes each address new, so registering never meets an account made by
        // an earlier test.
        String email = "mine" + System.nanoTime() + "@example.com";
        // The validation request comes first because TestApp.sentCode(email) on the next line
        // reads the code this request caused to be sent.
        RootApp.getInstance().apiEM.getEmailValid(body("email", email)).blockingFirst();
        RootApp.getInstance().apiEM.getMemberRegister(body("email", email, "passwd", "secret12", "code", TestApp.sentCode(email))).blockingFirst();
        return logIn(email, "secret12");
    }

    /** The account as the server now has it. */
    static UserAccount onServer(UserAccount user) {
        // Sends an empty body with the account's API token, so the reply reflects the server's
        // current copy rather than the locally stored one.
        return JSON.parseObject(result(RootApp.getInstance().apiEM.refreshUserInfo(body(), user.getApiToken())), UserAccount.class);
    }

    static CommonPage open(int type) {
        // setup() takes the activity through create, start and resume, so the chosen fragment's
        // views exist on return.
        return Robolectric.buildActivity(CommonPage.class, intent(type)).setup().get();
    }

    static Intent intent(int type) {
        // The fragment-type extra is the only thing that tells CommonPage which page to show.
        return new Intent(RuntimeEnvironment.getApplication(), CommonPage.class).putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), type);
    }

    /** The page type of the next page opened. */
    static int nextType() {
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees
        // the following start; -1 means the intent carried no page type.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra(CommonPage.Companion.getFRAGMENT_TYPE(), -1);
    }

    /** Lets switch animations end (their listeners hear the change then). */
    static void settle() {
        // Advances the paused main looper one second, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static AbtoPhoneConfig phoneConfig() {
        // The phone config is where the ring-tone and do-not-disturb tests read their results.
        return RootApp.getInstance().getAbtoPhone().getConfig();
    }

    @Test
    public void settingsPowerSavingStopsThePlayerAndLogOutOpensLogin() {
        // left at once: its hint, due half a second later, is not shown
        Robolectric.buildActivity(CommonPage.class, intent(CommonPage.Companion.getFRAGMENT_TYPE_Settig())).setup().pause().stop().destroy();
        // Runs the looper past the half second, so anything the destroyed page left queued fires
        // now rather than during the steps below.
        settle();
        newAccount();
        Application app = RuntimeEnvironment.getApplication();
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_TYPE_Settig());
        ((SwitchButton) page.findViewById(R.id.switch_button_power)).toggle(false);
        // The player service must be the next stopped service recorded by the application shadow.
        assertEquals(PlayerMService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(SharedPreUtil.getBoolean(app, "SP_FLAG_SETTING_POWER", false));
        page.findViewById(R.id.bt_logout).performClick();
        // Logging out needs the confirmation dialog's positive button; idling then runs what the
        // click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserInfoUtil.getUserInfo());
        // After logout the page started next must be the login page type.
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), nextType());
    }

    @Test
    public void updateLogListsTheVersionsAndShowsOnesDetail() {
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_UPDATELOG());
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Two rows, one for each version the server lists.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(TestApp.visibleText(list).contains("Ring tones and do-not-disturb"));
        // Tapping a row swaps the list for that version's detail; back at 161 must bring the list
        // back.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestApp.visibleText(page.findViewById(R.id.tv_update_log_detail)).contains("Choose a ring tone"));
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(list.isShown());
    }

    @Test
    public void productTabsListTheAccountsNumbersByKind() throws Exception {
        logIn("demo@example.com", "demo1234");
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_MY_PRODUCT());
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp_product)).setCurrentItem(2);
        // count returns -1 until a tab's list and adapter exist, so this waits, without throwing,
        // until the tabs hold two, one and one numbers.
        TestApp.await(() -> count(page, ProductFragment.class) == 2 && count(page, ProductHKFragment.class) == 1
                && count(page, ProductLandFragment.class) == 1);
        // The pager's visible text must include this number.
        assertTrue(TestApp.visibleText(page.findViewById(R.id.vp_product)).contains("85250000002"));
    }

    @Test
    public void aProductRowReboundToAnotherNumberTakesThatNumbersColours() throws Exception {
        logIn("demo@example.com", "demo1234");
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_MY_PRODUCT());
        TestApp.await(() -> count(page, ProductFragment.class) == 2);
        RecyclerView list = rows(page, ProductFragment.class);
        // the demo's first number is active and verified, its second unverified with no balance
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is made by hand and bound to row 1, then to row 0. The colours left by the
        // second number must be replaced when the holder is reused: black text on a white card.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(page.getColor(R.color.colorBlack19), ((TextView) row.itemView.findViewById(R.id.tv_phone)).getCurrentTextColor());
        assertEquals(page.getColor(android.R.color.white), ((ColorDrawable) row.itemView.findViewById(R.id.card_view).getBackground()).getColor());
        // the older list's rows: a balance under 1.0 in red, a larger one not
        UserAccount.UserNbrsBean low = new UserAccount.UserNbrsBean(), high = new UserAccount.UserNbrsBean();
        low.usrNbr = high.usrNbr = "85250000001";
        low.balance = 0.5;
        high.balance = 12.5;
        MyProductListAdapter older = new MyProductListAdapter(page, Arrays.asList(low, high));
        BaseHolder holder = older.onCreateViewHolder(list, 0);
        // low is bound first, then high into the same holder, so a grey balance afterwards shows
        // that the red from 0.5 is cleared.
        older.onBindViewHolder(holder, 0);
        older.onBindViewHolder(holder, 1);
        assertEquals(page.getColor(R.color.colorTextGrey), ((TextView) holder.itemView.findViewById(R.id.product_account_balance)).getCurrentTextColor());
    }

    /** The rows of the tab's list; the tabs are the pages of the products page's own fragment. */
    static RecyclerView rows(CommonPage page, Class<? extends Fragment> tab) {
        // Takes the page's first fragment as the products fragment and searches its child
        // fragments, the tabs, for one of the given class whose view is created.
        for (Fragment f : page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_product);
            }
        }
        // null until a matching tab has a view.
        return null;
    }

    static int count(CommonPage page, Class<? extends Fragment> tab) {
        RecyclerView list = rows(page, tab);
        // -1 for a missing list or adapter keeps the await conditions false instead of throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void productsAndPayRecordsLeftBeforeTheAnswerDoNotFail() throws Exception {
        logIn("demo@example.com", "demo1234");
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava sends to its global handler are collected here instead of being rethrown,
        // so the test can assert that none occurred.
        RxJavaPlugins.setErrorHandler(errors::add);
        TestScheduler network = new TestScheduler(); // the requests go out when the pages are gone
        // Every Schedulers.io() use now returns the test scheduler, so no request runs until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(io -> network);
        try {
            Robolectric.buildActivity(CommonPage.class, intent(CommonPage.Companion.getFRAGMENT_MY_PRODUCT())).setup().pause().stop().destroy();
            Robolectric.buildActivity(CommonPage.class, intent(CommonPage.Companion.getFRAGMENT_PAY_RECODE())).setup().pause().stop().destroy();
            // The queued requests run only after both pages are destroyed; idling the looper then
            // delivers whatever they post to the main thread.
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // Comparing with an empty list puts any collected errors in the failure message.
            assertEquals(new ArrayList<>(), errors);
        } finally {
            // Reset in finally so later tests get the real schedulers and default error handling
            // even if an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void payRecordsListTheServersOrders() throws Exception {
        logIn("demo@example.com", "demo1234");
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_PAY_RECODE());
        // The list is looked up only once the page's fragment view has been inflated.
        TestApp.await(() -> page.findViewById(R.id.rv_product) != null);
        RecyclerView list = page.findViewById(R.id.rv_product);
        // One order row, matching the single order the server returns for the demo account.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestApp.visibleText(list).contains("30 days, 300 minutes"));
    }

    @Test
    public void notificationSettingsAreSavedOnTheServerAndKept() throws Exception {
        UserAccount user = newAccount();
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_NOTIF_SET());
        SwitchButton ads = page.findViewById(R.id.switch_notify_ad);
        // A new account starts with ad notifications on.
        assertTrue(ads.isChecked());
        ads.toggle(false);
        // The locally stored user changes only when the server's reply has come back, so waiting
        // on it means the save finished.
        TestApp.await(() -> "0".equals(UserInfoUtil.getUserInfo().getAdType()));
        assertEquals("0", onServer(user).getAdType());
        // Only the ad setting changed; the message setting keeps "1".
        assertEquals("1", onServer(user).getMsgType());
        // A freshly opened page reads the kept setting and shows the switch off.
        assertFalse(((SwitchButton) open(CommonPage.Companion.getFRAGMENT_NOTIF_SET()).findViewById(R.id.switch_notify_ad)).isChecked());
    }

    @Test
    public void ringToneChosenFromTheMusicGoesToThePhone() {
        // Registers Songs under the media authority, so the ring page's music query gets its rows.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_RINGSET());
        RecyclerView list = page.findViewById(R.id.rv_ring);
        // Measuring and laying out the list creates its holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 100, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("/music/Bells.mp3", phoneConfig().getRingtone());
        // The page shows "Bells" though the row's display name is "Band - Bells".
        assertEquals("Bells", TestApp.visibleText(page.findViewById(R.id.tv_ring)).trim());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("", phoneConfig().getRingtone());
    }

    /** The device's music: one song long enough to be offered. */
    public static class Songs extends TestApp.QueryOnlyProvider {
        /**
         * Ignores the projection, selection and sort, always returning both rows: Bells at 60000
         * ms and 2000000 bytes, Short at 1000 ms and 1000 bytes.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
            songs.addRow(new Object[]{"Band - Bells", "Band", "/music/Bells.mp3", 60000, 2000000L});
            songs.addRow(new Object[]{"Short", "Band", "/music/Short.mp3", 1000, 1000L});
            return songs;
        }
    }

    @Test
    public void doNotDisturbMutesAllDayAndInsideItsTimeWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the page opens so the page reads it on start.
        SharedPreUtil.saveBoolean(app, "SP_FLAG_NONOTICE_SETTING_DIALOG", true);
        // a window around now
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window runs from an hour before now to an hour after, wrapped to 0..23. At hour 14
        // that is 13 to 15; at hour 0 it is 23 to 1, crossing midnight.
        SharedPreUtil.saveInt(app, "SP_FLAG_SETTING_WR_HOUR_start", (hour + 23) % 24);
        SharedPreUtil.saveInt(app, "SP_FLAG_SETTING_WR_HOUR_END", (hour + 1) % 24);
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_SETTTING_DND());
        SwitchButton day = page.findViewById(R.id.switch_button_day);
        SwitchButton time = page.findViewById(R.id.switch_button_time);
        // Calls ring before any do-not-disturb switch is on.
        assertTrue(phoneConfig().isRingtoneEnabled());
        // toggle() animates, so settle must follow before the listener has applied the change.
        day.toggle();
        settle();
        assertFalse(phoneConfig().isRingtoneEnabled());
        // the window takes over from the whole day: still muted, now
        time.toggle();
        settle();
        // Turning the window on turns the whole-day switch off, and both flags are saved to match.
        assertFalse(day.isChecked());
        assertFalse(phoneConfig().isRingtoneEnabled());
        assertTrue(SharedPreUtil.getBoolean(app, "SP_FLAG_SETTING_TIME", false));
        assertFalse(SharedPreUtil.getBoolean(app, "SP_FLAG_SETTING_DAY", true));
        // a start time moved in the picker, then the picker dismissed with back: the kept time shows
        TextView start = page.findViewById(R.id.tv_start_time);
        String kept = start.getText().toString();
        page.findViewById(R.id.rl_start_time).performClick();
        // The latest dialog is the time picker opened by the start-time row.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour((hour + 12) % 24);
        // cancel() acts like the back key, and the picker's hour must not be kept.
        picker.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept, start.getText().toString());
        // the whole day on again ends the window; off, calls ring again
        day.toggle();
        settle();
        day.toggle();
        settle();
        assertFalse(time.isChecked());
        assertTrue(phoneConfig().isRingtoneEnabled());
        // the window on, then off again inside it: calls ring again
        time.toggle();
        settle();
        assertFalse(phoneConfig().isRingtoneEnabled());
        // Turning the window off while inside it must restore ringing at once.
        time.toggle();
        settle();
        assertTrue(phoneConfig().isRingtoneEnabled());
    }

    @Test
    public void appLanguageIsAppliedOnRestartAndKept() {
        SetLanguageActivity languages = Robolectric.setupActivity(SetLanguageActivity.class);
        // Choosing a language restarts the app with MainActivity and stores the choice, 2 for this
        // row.
        languages.findViewById(R.id.rl_traditional_chinese).performClick();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(2, SPUtil.getInstance(languages).getSelectLanguage());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The first two tab labels must be in the chosen language once MainActivity is rebuilt
        // from the restart intent.
        assertTrue(TestApp.visibleText(main.findViewById(R.id.ll_main_tabs)).startsWith("首頁\n通話\n"));
        main.showTab(R.string.start_tab_msgs);
        assertTrue(TestApp.visibleText(main.getWindow().getDecorView()).startsWith("全部\n未讀\n"));
        main.showTab(R.string.start_tab_mine);
        main.findViewById(R.id.iv_setting).performClick();
        // The settings page is built from the intent the mine tab's settings icon started.
        CommonPage settings = Robolectric.buildActivity(CommonPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(TestApp.visibleText(settings.getWindow().getDecorView()).contains("設定\n修改密碼\n"));
        languages = Robolectric.setupActivity(SetLanguageActivity.class);
        // A new language page marks the stored choice.
        assertTrue(languages.findViewById(R.id.iv_traditional_chinese).isShown());

        languages.findViewById(R.id.rl_followsytem).performClick(); // the device is English
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(TestApp.visibleText(main.findViewById(R.id.ll_main_tabs)).startsWith("Home\nCalls\n"));
    }

    @Test
    public void notificationLanguageIsSentToTheServer() throws Exception {
        UserAccount user = newAccount();
        // This extra puts the page in notification-language mode: the choice goes to the server
        // instead of restarting the app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLanguageActivity.class).putExtra("INTENT_FLAG_SET_LAN", "INTENT_FLAG_SET_LAN");
        SetLanguageActivity languages = Robolectric.buildActivity(SetLanguageActivity.class, intent).setup().get();
        languages.findViewById(R.id.rl_ru).performClick();
        // Waits for the stored user to change, which happens once the server has accepted the
        // choice.
        TestApp.await(() -> "ru".equals(UserInfoUtil.getUserInfo().getNotificationLang()));
        assertEquals("ru", onServer(user).getNotificationLang());
        // the app's own language is not changed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // follow system on a device whose tag names no script: its language, not the row tapped before
        RuntimeEnvironment.setQualifiers("zh-rCN");
        languages.findViewById(R.id.rl_followsytem).performClick();
        // After the device's qualifiers change, follow-system must send zh_cn, not "ru" from the
        // earlier tap.
        TestApp.await(() -> "zh_cn".equals(UserInfoUtil.getUserInfo().getNotificationLang()));
    }

    @Test
    public void bindEmailBindsANewLoginAndRefusesATakenOne() throws Exception {
        newAccount();
        // Stores language 1 before the page opens; the toast texts below are compared as shown in
        // that language.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(1);
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_BIND_ACC());
        bind(page, "demo@example.com");
        // The demo address belongs to another account, so binding it must be refused.
        TestApp.await(() -> "Already used by another account".equals(ShadowToast.getTextOfLatestToast()));
        String email = "bound" + System.nanoTime() + "@example.com";
        bind(page, email);
        TestApp.await(() -> "Bound".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the new address and this account's password must give the same customer
        // ID, showing the address was bound. logIn also replaces the stored user.
        assertEquals(UserInfoUtil.getUserInfo().custID, logIn(email, "secret12").custID);
        // no network: its message is shown as it is
        RootApp.getInstance().api = NetWork.INSTANCE.init("http://127.0.0.1:9/", Api.class);
        bind(page, "other" + email);
        // showedToast matches any toast shown with the network-error text, not only the latest.
        TestApp.await(() -> ShadowToast.showedToast(page.getString(com.caltavel.core.R.string.net_error)));
    }

    private static void bind(CommonPage page, String email) {
        // The bind row opens an alert dialog whose custom view is the EditText the address is
        // typed into; the positive button submits it.
        page.findViewById(R.id.rl_bind).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
