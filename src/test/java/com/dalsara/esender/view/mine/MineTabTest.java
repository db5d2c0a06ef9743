/*
 * Drives the main screen's mine tab and the account pages it leads to under Robolectric, checking
 * both what the screens show and the record the backend keeps. Helpers imported from MinePagesTest
 * do the shared work: newAccount gives a user that later screens show as logged in, open starts a
 * CommonPage of a page type, nextType reads the page type of the last started activity, onServer
 * reads the user's record back from the server, and settle lets pending work run. nextType reads
 * only the latest started activity, so each click that opens a page is checked before another page
 * is started.
 */
package com.dalsara.esender.view.mine;

import static com.dalsara.esender.view.mine.MinePagesTest.logIn;
import static com.dalsara.esender.view.mine.MinePagesTest.newAccount;
import static com.dalsara.esender.view.mine.MinePagesTest.nextType;
import static com.dalsara.esender.view.mine.MinePagesTest.onServer;
import static com.dalsara.esender.view.mine.MinePagesTest.open;
import static com.dalsara.esender.view.mine.MinePagesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.suke.widget.SwitchButton;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The mine tab in the main screen and the account settings page (type 8) it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Runs once before any test in the class, so all tests share one backend; the tests that need
     * a user make their own with newAccount so they don't depend on one another.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    /**
     * Builds a fresh MainActivity through create, start and resume, then switches to the mine tab.
     * Building a new one each time makes the tab read the user stored at that moment.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.showTab(R.string.start_tab_mine);
        return main;
    }

    /**
     * Presses the positive button of the latest framework AlertDialog, then idles the main looper
     * so any work the click posts to the main thread has run before the test goes on.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsTheAccountOrALoginButton() {
        // Clears the stored user so the tab starts logged out, whatever earlier tests left behind.
        UserInfoUtil.clearUserInfo();
        MainActivity main = mineTab();
        assertTrue(main.findViewById(R.id.btn_login).isShown());
        assertFalse(main.findViewById(R.id.btn_logout).isShown());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), nextType());

        UserAccount user = newAccount();
        // A new MainActivity is needed here because the first one was laid out while no user was
        // stored.
        main = mineTab();
        assertTrue(TestApp.visibleText(main.findViewById(R.id.tv_mine_username)).contains("Hello, " + user.getNickName()));
        assertFalse(main.findViewById(R.id.btn_login).isShown());
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(CommonPage.Companion.getFRAGMENT_TYPE_Settig(), nextType());
        main.findViewById(R.id.rl_mine_info).performClick();
        assertEquals(CommonPage.Companion.getFRAGMENT_MINE_INFO(), nextType());
    }

    @Test
    public void shareTheAppFromTheMineTab() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView targets = sheet.findViewById(R.id.rv_share);
        // The sheet's list gets no layout pass on its own in the test, so it is measured and laid
        // out by hand; without this it has no view holders and position 0 would give null.
        targets.measure(0, 0);
        targets.layout(0, 0, 400, 200);
        // Clicking the first share target must both close the sheet and show the share-done toast.
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(sheet.isShowing());
        assertEquals(main.getString(R.string.mine_share_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInCancelledThenBoundFromTheAccountPageWhichTheMineTabFollows() throws Exception {
        UserAccount user = newAccount();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().showTab(R.string.start_tab_mine);
        SwitchButton wechat = main.get().findViewById(R.id.switch_btn_wechat);
        // With no identity set, the sign-in ends with nothing, which the tab reports as a
        // cancelled authorisation while leaving the switch off.
        UMShareAPI.setIdentity(null);
        wechat.toggle();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wechat_authorization_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(wechat.isChecked());

        open(CommonPage.Companion.getFRAGMENT_MINE_INFO()).findViewById(R.id.rl_bind).performClick();
        // The next sign-in returns a union id built from the user's custID; for a custID of 7 it
        // is "wx-7", and that exact string is then expected locally and on the server.
        UMShareAPI.setIdentity(Collections.singletonMap("unionid", "wx-" + user.custID));
        ((SwitchButton) ShadowDialog.getLatestDialog().findViewById(R.id.switch_btn_wechat)).toggle();
        settle();
        // The stored user is checked first, since the app writes it once the bind request is
        // answered; only then is the server record read.
        TestApp.await(() -> ("wx-" + user.custID).equals(UserInfoUtil.getUserInfo().wechatId));
        assertEquals("wx-" + user.custID, onServer(user).wechatId);
        // back on the mine tab: the switch shows the binding, with no new sign-in
        UMShareAPI.setIdentity(null);
        // Pausing and resuming the same activity makes the tab refresh; the switch found earlier
        // is still valid because the activity is not recreated.
        main.pause().resume();
        settle();
        assertTrue(wechat.isChecked());
        assertEquals("Bound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnTheMineTab() throws Exception {
        UserAccount user = newAccount();
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_MINE_INFO());
        page.findViewById(R.id.rl_name).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Neo");
        confirm();
        // The info page finishes once the change is saved, so waiting on that keeps the server
        // record from being read too early.
        TestApp.await(page::isFinishing);
        assertEquals("Neo", onServer(user).getNickName());
        assertTrue(TestApp.visibleText(mineTab().findViewById(R.id.tv_mine_username)).contains("Hello, Neo"));
    }

    @Test
    public void avatarIsUploadedThenDeleted() throws Exception {
        UserAccount user = newAccount();
        // Writes a real 4 by 4 PNG to the cache directory so the upload has a readable file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_MINE_INFO());
        // the picture the avatar sheet hands on once picked (and cropped)
        EventBus.getDefault().post(new EventMsg(20124, picture.getPath()));
        TestApp.await(page::isFinishing);
        // Both the stored and the server avatar names end in .jpg, even though the file sent was a
        // PNG.
        assertTrue(UserInfoUtil.getUserInfo().getAvar().endsWith(".jpg"));
        assertTrue(onServer(user).getAvar().endsWith(".jpg"));

        // A fresh info page opens the avatar sheet, whose delete entry must empty the avatar both
        // locally and on the server.
        open(CommonPage.Companion.getFRAGMENT_MINE_INFO()).findViewById(R.id.rl_user_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        TestApp.await(() -> UserInfoUtil.getUserInfo().getAvar().isEmpty());
        assertEquals("", onServer(user).getAvar());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPassword() throws Exception {
        UserAccount user = newAccount();
        CommonPage page = open(CommonPage.Companion.getFRAGMENT_MINE_INFO());
        page.findViewById(R.id.rl_pwd).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.cet_old_pwd)).setText("wrong123");
        ((EditText) sheet.findViewById(R.id.cet_pwd_new)).setText("newpass12");
        ((EditText) sheet.findViewById(R.id.cet_confirm_pwd)).setText("newpass12");
        sheet.findViewById(R.id.btn_next).performClick();
        // Waits for the server's refusal text; the sheet stays open, so the old-password field can
        // be corrected and sent again.
        TestApp.await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sheet.findViewById(R.id.cet_old_pwd)).setText("secret12");
        sheet.findViewById(R.id.btn_next).performClick();
        // The change is confirmed by logging in with the new password straight through the API,
        // where a reply containing code 0 means accepted.
        TestApp.await(() -> RootApp.getInstance().apiEM.loginMember(MinePagesTest.body("loginId", user.getUserName(),
                "passwd", "newpass12", "loginType", "3")).blockingFirst().contains("\"code\":0"));
    }

    @Test
    public void deletedAccountIsLoggedOutAndGone() throws Exception {
        UserAccount user = newAccount();
        open(CommonPage.Companion.getFRAGMENT_MINE_INFO()).findViewById(R.id.rl_delete_user).performClick();
        confirm();
        // Once the stored user is gone, the app has started the login page, which nextType then
        // checks.
        TestApp.await(() -> UserInfoUtil.getUserInfo() == null);
        assertEquals(CommonPage.Companion.getFRAGMENT_LOGIN(), nextType());
        // Logging in with the account's original password now gets code -1, showing the account
        // itself was removed and not only the local session.
        assertTrue(RootApp.getInstance().apiEM.loginMember(MinePagesTest.body("loginId", user.getUserName(), "passwd", "secret12", "loginType", "3"))
                .blockingFirst().contains("\"code\":-1"));
    }

    @Test
    public void aboutShowsTheVersionOpensTheUpdateLogAndShares() {
        CommonPage settings = open(CommonPage.Companion.getFRAGMENT_TYPE_Settig());
        settings.findViewById(R.id.rl_about).performClick();
        // The about page is started from settings; it is built from that recorded intent because
        // the test needs the page itself to click on.
        CommonPage about = Robolectric.buildActivity(CommonPage.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(TestApp.visibleText(about.findViewById(R.id.tv_vertion)).contains("3.0.28"));
        about.findViewById(R.id.rl_about_app).performClick();
        assertEquals(CommonPage.Companion.getFRAGMENT_UPDATELOG(), nextType());
        about.findViewById(R.id.rl_about_share).performClick();
        // Same hand measure and layout as in the share test, so the first target's view holder
        // exists.
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        targets.measure(0, 0);
        targets.layout(0, 0, 400, 200);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(about.getString(R.string.mine_share_done), ShadowToast.getTextOfLatestToast());
    }
}
