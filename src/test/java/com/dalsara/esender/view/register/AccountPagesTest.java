/*
 * Walks the registration, e-mail binding, password and number-opening flows page by page, building
 * each CommonPage from the intent the app records, since started activities are only recorded
 * under Robolectric. Pages are chained with next and opened, which wait for the app to start an
 * activity, check its page type and set it up. register makes a fresh e-mail account for the tests
 * that need one, and TestApp.sentCode supplies the code the backend sent. Results are judged by
 * the UI and by logging in directly through the API with canLogIn.
 */
package com.dalsara.esender.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account pages CommonPage opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Starts the backend once for the class; each test that registers uses its own e-mail so the
     * accounts don't clash.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    @Test
    public void aNewEmailAccountIsMadeWithTheSentCodeAndLoggedIn() throws Exception {
        // The bus is watched while the logged-out home is shown, and registering must leave no
        // subscriber error; the new user then has the e-mail and exactly one number.
        TestApp.BusErrors errors = TestApp.watchBusOverLoggedOutHome();
        register("reg@example.com");
        // Unregistering before the asserts keeps the watcher from collecting events posted by
        // later tests.
        EventBus.getDefault().unregister(errors);
        assertEquals(List.of(), errors.thrown);
        assertEquals("reg@example.com", UserInfoUtil.getUserInfo().email);
        assertEquals(1, UserInfoUtil.getUserInfo().userNbrs.size());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        // Opened directly with a null page type, the e-mail page runs as plain registration.
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL(), null);
        type(page, R.id.cet_email, "wrong@example.com");
        page.findViewById(R.id.bt_next).performClick();
        page = next(CommonPage.Companion.getFRAGMENT_REGISTER_VERIFICATION());
        // This code matches nothing the backend sent, so the verification page stays open and
        // shows the server's message.
        type(page, R.id.cet_code, "wrong");
        page.findViewById(R.id.bt_next).performClick();
        TestApp.await(() -> "Wrong or used code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNewEmailIsBoundToTheLoggedInAccount() throws Exception {
        register("bind@example.com");
        // The bind page type makes the same e-mail page attach the new address to the logged-in
        // account instead of making a new one.
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL(), RegAFragment.PAGE_TYPE_BIND_EMAIL);
        type(page, R.id.cet_email, "bound@example.com");
        page.findViewById(R.id.bt_next).performClick();
        page = next(CommonPage.Companion.getFRAGMENT_REGISTER_VERIFICATION());
        type(page, R.id.cet_code, TestApp.sentCode("bound@example.com"));
        page.findViewById(R.id.bt_next).performClick();
        TestApp.await(page::isFinishing);
        assertEquals("bound@example.com", UserInfoUtil.getUserInfo().email);
        // The original password works with the new address, so the binding changed the login
        // e-mail of the same account.
        assertTrue(canLogIn("bound@example.com", "secret12"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSentCode() throws Exception {
        register("forget@example.com");
        loginPage().findViewById(R.id.tv_login_forget).performClick();
        CommonPage page = next(CommonPage.Companion.getFRAGMENT_PWD_FORGET());
        type(page, R.id.cet_email, "forget@example.com");
        page.findViewById(R.id.tv_send_code).performClick();
        // The code field only appears after the send request is answered, so waiting on its
        // visibility also waits for the server.
        TestApp.await(page.findViewById(R.id.ll_code)::isShown);
        type(page, R.id.cet_code, TestApp.sentCode("forget@example.com"));
        page.findViewById(R.id.bt_next).performClick();
        // Likewise, the password fields appear only once the code is accepted.
        TestApp.await(page.findViewById(R.id.ll_pwd)::isShown);
        type(page, R.id.cet_pwd_new, "newpass1");
        type(page, R.id.cet_confirm_pwd, "newpass1");
        page.findViewById(R.id.bt_reset).performClick();
        TestApp.await(page::isFinishing);
        assertTrue(canLogIn("forget@example.com", "newpass1"));
    }

    @Test
    public void thePasswordIsChangedWithACodeAndTheUserSentToLogIn() throws Exception {
        register("change@example.com");
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_PWD_RESET(), null);
        page.findViewById(R.id.tv_send_code).performClick();
        // The page already knows the user's address, so sending needs no typed e-mail; the test
        // waits until the backend holds a code for it.
        TestApp.await(() -> TestApp.sentCode("change@example.com") != null);
        type(page, R.id.cet_code, TestApp.sentCode("change@example.com"));
        type(page, R.id.cet_pwd_new, "newpass1");
        // Mismatched passwords are refused on the page itself, so the toast is checked at once
        // with no wait.
        type(page, R.id.cet_confirm_pwd, "other12");
        page.findViewById(R.id.bt_next).performClick();
        assertEquals(page.getString(R.string.pwd_rest_equals), ShadowToast.getTextOfLatestToast());
        type(page, R.id.cet_confirm_pwd, "newpass1");
        page.findViewById(R.id.bt_next).performClick();
        // A successful change shows a dialog; pressing its positive button logs the user out,
        // which shows up as the stored user becoming null.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> UserInfoUtil.getUserInfo() == null);
        assertTrue(canLogIn("change@example.com", "newpass1"));
    }

    @Test
    public void thePasswordIsChangedWithTheCurrentOneInThePopup() throws Exception {
        register("old@example.com");
        open(CommonPage.Companion.getFRAGMENT_PWD_RESET(), null).findViewById(R.id.rl_old_pwd).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.cet_old_pwd)).setText("secret12");
        ((EditText) popup.findViewById(R.id.cet_pwd_new)).setText("newpass1");
        ((EditText) popup.findViewById(R.id.cet_confirm_pwd)).setText("newpass1");
        popup.findViewById(R.id.btn_next).performClick();
        // The success dialog is a new dialog, so waiting for the latest dialog to differ from the
        // popup also waits for the server's answer.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != popup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> UserInfoUtil.getUserInfo() == null);
        assertTrue(canLogIn("old@example.com", "newpass1"));
    }

    @Test
    public void aFreeNumberIsOpenedFromTheHomePageUpToThePaymentWhichStaysUnpaid() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The home entries load from the server; the test waits for the open-a-number text before
        // reading the last child of the list.
        TestApp.await(() -> TestApp.visibleText(main.getMHomeFragment().getView()).contains("Open a number"));
        RecyclerView buttons = main.findViewById(R.id.rv_business);
        // The last business button is the open-a-number entry, confirmed by its exact text.
        View button = buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals("Open a number\n", TestApp.visibleText(button));
        button.findViewById(R.id.ll_root).performClick();
        CommonPage pick = next(CommonPage.Companion.getFRAGMENT_REGISTER_SELECT_PHONE());
        RecyclerView numbers = pick.findViewById(R.id.rv_select_phone);
        TestApp.await(() -> numbers.getChildCount() > 0);
        numbers.getChildAt(0).findViewById(R.id.cb_phone).performClick();
        pick.findViewById(R.id.bt_next).performClick();
        ActivityController<CommonPage> details = opened(CommonPage.Companion.getFRAGMENT_REGISTER());
        CommonPage page = details.get();
        // An invalid e-mail is refused on the page with the register_email_error toast, before any
        // request.
        type(page, R.id.cet_login_email, "not-an-email");
        type(page, R.id.cet_login_phone, "85291234567");
        type(page, R.id.cet_login_address, "1 Main Street");
        page.findViewById(R.id.bt_next).performClick();
        assertEquals(page.getString(R.string.register_email_error), ShadowToast.getTextOfLatestToast());
        type(page, R.id.cet_login_email, "open@example.com");
        // back to the numbers and on again, twice: the details typed first are shown each time
        for (int i = 0; i < 2; i++) {
            // Destroying through the controller runs the page's full teardown, so the refilled
            // phone shows the typed details outlive the page itself.
            details.destroy();
            pick.findViewById(R.id.bt_next).performClick();
            details = opened(CommonPage.Companion.getFRAGMENT_REGISTER());
            page = details.get();
            assertEquals("85291234567", ((EditText) page.findViewById(R.id.cet_login_phone)).getText().toString());
        }
        // Next now passes validation with the corrected e-mail carried through the reopened pages.
        page.findViewById(R.id.bt_next).performClick();
        page = next(CommonPage.Companion.getFRAGMENT_PAY());
        RecyclerView packages = page.findViewById(R.id.rv_package);
        RecyclerView payTypes = page.findViewById(R.id.rv_pay_type);
        // Packages and payment types load separately, so the test waits until both lists have
        // rows.
        TestApp.await(() -> packages.getChildCount() > 0 && payTypes.getChildCount() > 0);
        packages.getChildAt(0).performClick();
        payTypes.getChildAt(0).findViewById(R.id.cb_phone).performClick();
        page.findViewById(R.id.bt_next).performClick();
        TextView result = page.findViewById(R.id.tv_pay_result);
        // The wait ends only when the result text reports the order as not paid because no payment
        // service is connected.
        TestApp.await(() -> result.getText().toString().equals("Not paid: no payment service is connected"));
    }

    /** From the login page's link: e-mail, code, password; ends logged in on the main screen. */
    private static void register(String email) throws Exception {
        // Starts from the login page's register link, as a user would; each following page exists
        // only after next has seen it started.
        loginPage().findViewById(R.id.tv_login_register).performClick();
        CommonPage page = next(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL());
        type(page, R.id.cet_email, email);
        page.findViewById(R.id.bt_next).performClick();
        page = next(CommonPage.Companion.getFRAGMENT_REGISTER_VERIFICATION());
        // The code is the one the backend recorded as sent to this address.
        type(page, R.id.cet_code, TestApp.sentCode(email));
        page.findViewById(R.id.bt_next).performClick();
        page = next(CommonPage.Companion.getFRAGMENT_REGISTER_ACCOUNT());
        // Every account made here gets secret12, which later checks rely on to log in.
        type(page, R.id.cet_pwd_new, "secret12");
        type(page, R.id.cet_confirm_pwd, "secret12");
        page.findViewById(R.id.bt_next).performClick();
        TestApp.await(page::isFinishing);
        // The finished account page starts the main screen through the application, so the intent
        // is read from the application's shadow.
        Intent main = shadowOf(RootApp.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static CommonPage loginPage() {
        // toLogin starts the login page through the application; the page is then built from that
        // recorded intent.
        RootApp.getInstance().toLogin();
        return Robolectric.buildActivity(CommonPage.class, shadowOf(RootApp.getInstance()).getNextStartedActivity()).setup().get();
    }

    private static CommonPage open(int type, String pageType) {
        // Carries the page type and the extra that picks the page's mode; a null mode leaves the
        // page in its default mode.
        Intent intent = new Intent(RootApp.getInstance(), CommonPage.class)
                .putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), type).putExtra("INTENT_FLAG_VER_PAGE_TYPE", pageType);
        return Robolectric.buildActivity(CommonPage.class, intent).setup().get();
    }

    /** The page of this type that the last click opened, once the server has answered. */
    private static CommonPage next(int type) throws Exception {
        return opened(type).get();
    }

    private static ActivityController<CommonPage> opened(int type) throws Exception {
        // The one-element array lets the polling lambda keep the intent it found, since a lambda
        // can't assign a local variable.
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(RootApp.getInstance()).getNextStartedActivity()) != null);
        // -1 is the default when the extra is missing, so an activity started without a page type
        // fails here.
        assertEquals(type, next[0].getIntExtra(CommonPage.Companion.getFRAGMENT_TYPE(), -1));
        return Robolectric.buildActivity(CommonPage.class, next[0]).setup();
    }

    private static void type(CommonPage page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static boolean canLogIn(String email, String pwd) {
        // Logs in through the API with the body AccountNet builds; a reply containing code 0
        // counts as success.
        return RootApp.getInstance().apiEM.loginMember(AccountNet.body(RootApp.getInstance(), "loginID", email, "loginPWD", pwd))
                .blockingFirst().contains("\"code\":0");
    }
}
