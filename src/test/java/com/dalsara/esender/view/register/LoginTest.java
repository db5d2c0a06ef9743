/*
 * Tests logging in, logging out and the ended-session path, building the login page from the
 * intent RootApp.toLogin records. logIn fills and submits the form and returns at once; success is
 * seen as the page finishing, the stored user and the SIP phone being able to call, and failures
 * as toasts that leave the page open. The log-out tests run the app's logOut call through
 * NetWork.parseData with LogOutsCallback, then check the stored user, the phone and the server's
 * reply.
 */
package com.dalsara.esender.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.LogOutsCallback;
import com.caltavel.core.model.net.NetWork;

import java.util.List;

import org.abtollc.sdk.AbtoPhone;
import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the backend once; every test here logs in with the same demo account.
        TestApp.startBackend();
    }

    /** RootApp.toLogin() opens the login page. */
    private static CommonPage openLogin() {
        RootApp.getInstance().toLogin();
        Intent intent = shadowOf(RootApp.getInstance()).getNextStartedActivity();
        // Asserting the page type makes sure the recorded intent is the login page, and not
        // another activity started earlier.
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), intent.getIntExtra(CommonPage.Companion.getFRAGMENT_TYPE(), -1));
        return Robolectric.buildActivity(CommonPage.class, intent).setup().get();
    }

    /**
     * Returns right after the click, because the request is answered asynchronously; callers wait
     * on isFinishing or on a toast.
     */
    private static CommonPage logIn(String account, String pwd) {
        CommonPage page = openLogin();
        ((EditText) page.findViewById(R.id.cet_login_account)).setText(account);
        ((EditText) page.findViewById(R.id.cet_login_pwd)).setText(pwd);
        page.findViewById(R.id.bt_login).performClick();
        return page;
    }

    private static AbtoPhone phone() {
        return RootApp.getInstance().getAbtoPhone();
    }

    @Test
    public void demoAccountIsStoredItsSipAccountRegisteredAndRemembered() throws Exception {
        // Watching the bus over the logged-out home checks that the events sent by logging in
        // throw in no subscriber.
        TestApp.BusErrors errors = TestApp.watchBusOverLoggedOutHome();
        CommonPage page = logIn("demo@example.com", "demo1234");
        TestApp.await(page::isFinishing);
        EventBus.getDefault().unregister(errors);
        assertEquals(List.of(), errors.thrown);
        UserAccount user = UserInfoUtil.getUserInfo();
        assertEquals("10001", user.custID);
        // the phone takes calls only on a registered account
        assertTrue(phone().startCall("85250000002", phone().getCurrentAccountId()) > 0);
        // A login page opened afterwards is already filled with the last account, so the address
        // is remembered.
        assertEquals("demo@example.com", ((EditText) openLogin().findViewById(R.id.cet_login_account)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        CommonPage page = logIn("demo@example.com", "wrong");
        // The toast carries the server's text as sent, not a local string.
        TestApp.await(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(UserInfoUtil.getUserInfo());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is caught on the page, so the toast is checked at once with no wait,
        // since no request is made.
        CommonPage page = logIn("demo@example.com", "");
        assertEquals(page.getString(R.string.input_empte_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionAndTheSipAccount() throws Exception {
        TestApp.await(logIn("demo@example.com", "demo1234")::isFinishing);
        String token = UserInfoUtil.getUserInfo().getApiToken();
        // as the mine tab logs out
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.logOut(token), new LogOutsCallback(), null, 0);
        // After the callback and toLogin, no user may remain stored and the phone must no longer
        // be active.
        RootApp.getInstance().toLogin();
        assertNull(UserInfoUtil.getUserInfo());
        assertFalse(phone().isActive());
        // await retries until a second log-out with the same token gets code 11 from the server.
        TestApp.await(() -> RootApp.getInstance().apiEM.logOut(token).blockingFirst().contains("\"code\":11"));
    }

    @Test
    public void anEndedSessionSendsTheUserToLogIn() throws Exception {
        TestApp.await(logIn("demo@example.com", "demo1234")::isFinishing);
        String token = UserInfoUtil.getUserInfo().getApiToken();
        RootApp.getInstance().apiEM.logOut(token).blockingFirst(); // the server ends the session
        // The callback now gets the reply for an ended session and must itself clear the user,
        // show start_session_over and open the login page.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.logOut(token), new LogOutsCallback(), null, 0);
        TestApp.await(() -> UserInfoUtil.getUserInfo() == null);
        assertEquals(RootApp.getInstance().getString(R.string.start_session_over), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RootApp.getInstance()).getNextStartedActivity();
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), login.getIntExtra(CommonPage.Companion.getFRAGMENT_TYPE(), -1));
    }
}
