package com.dalsara.esender.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static final String MINE = "85250000001";
    private static final String OTHER = "85250000002"; // the demo account's second number

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        RootApp.getInstance().toLogin();
        CommonPage login = Robolectric.buildActivity(CommonPage.class, shadowOf(RootApp.getInstance()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.cet_login_account)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText("demo1234");
        login.findViewById(R.id.bt_login).performClick();
        TestApp.await(login::isFinishing);
        new MyRecentMsgDao().clear();
    }

    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(R.string.start_tab_msgs);
        return main;
    }

    private static String listText(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return TestApp.visibleText(main.getMRecentMsgFragment().getView());
    }

    private static void received(String friend, String text) {
        RecentMessage msg = new RecentMessage();
        msg.setUserId(UserInfoUtil.getUserInfo().custID);
        msg.setFriendPhone(friend);
        msg.setLastMsgContent(text);
        msg.setSendTime(String.valueOf(System.currentTimeMillis()));
        msg.setMsgType(3001);
        msg.setLocalNbr(MINE);
        new MyRecentMsgDao().insert(msg);
    }

    private static CommonPage open(Intent intent) {
        return Robolectric.buildActivity(CommonPage.class, intent).setup().get();
    }

    private static CommonPage chatWith(String friend) {
        RecentMessage msg = new RecentMessage();
        msg.setFriendPhone(friend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_TYPE_CHATMSG());
        intent.putExtra("INTENTFLAGCHATMSG", msg);
        return open(intent);
    }

    private static void type(Activity page, String text) {
        ((EditText) page.findViewById(R.id.et_msg_content)).setText(text);
        page.findViewById(R.id.btn_msg_send).performClick();
    }

    /** The messages the server holds for the demo account, handed over (and so taken) once. */
    private static String inbox() {
        return RootApp.getInstance().apiEM.getMessageNew("10001", "3.0.28.71", "", "", "", "", "2",
                UserInfoUtil.getUserInfo().getApiToken()).blockingFirst();
    }

    @Test
    public void conversationsAreListedSearchedAndDeleted() {
        received("85290000001", "see you at noon");
        received("85290000002", "the parcel came");
        received("85290000002", "thanks");
        MainActivity main = messagesTab();
        String list = listText(main);
        assertTrue(list, list.contains("85290000001") && list.contains("see you at noon"));
        assertTrue(list, list.contains("85290000002") && list.contains("thanks") && !list.contains("the parcel came"));

        ((EditText) main.findViewById(R.id.filter_edit)).setText("noon");
        assertFalse(listText(main).contains("85290000002"));

        ((EditText) main.findViewById(R.id.filter_edit)).setText("");
        assertTrue(listText(main).contains("85290000002"));
        RecyclerView rows = main.getMRecentMsgFragment().getView().findViewById(R.id.rv_msg);
        rows.getChildAt(0).performLongClick(); // the newest: 85290000002
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.msg_delete_item));
        list = listText(main);
        assertTrue(list, list.contains("85290000001") && !list.contains("85290000002"));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSentMessageShowsInTheThreadAndReachesTheServer() throws Exception {
        inbox();
        CommonPage chat = chatWith(OTHER);
        type(chat, "hello from the chat");
        TestApp.await(() -> TestApp.visibleText(chat.findViewById(R.id.rv_chat)).contains("hello from the chat"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg_content)).getText().toString());
        assertTrue(inbox().contains("hello from the chat"));
    }
}
