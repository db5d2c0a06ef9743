/*
 * Covers the messages tab and the chat and new-message pages, logged in as the demo account with
 * an empty recent-message table before each test. It tests the conversation list, unread counts,
 * search and deletion, sending, failed sends and resends, contact picking, push notifications and
 * number links in bubbles. received() writes a conversation row straight into the local table,
 * chatWith() and open() build CommonPage on a chat or create-message page, and type() fills the
 * input and presses send. inbox() reads the server's pending messages for the account; that read
 * takes them, so tests call it once first to drain older messages and again to find what they
 * sent.
 */
package com.dalsara.esender.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsara.esender.R;
import com.dalsara.esender.model.bean.ContactInfo;
import com.dalsara.esender.view.dialing.contact.PinyinComparator;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.adapter.ChatMsgAdapter;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The local number under which messages are stored and from which they are sent.
     */
    private static final String MINE = "85250000001";
    private static final String OTHER = "85250000002"; // the demo account's second number

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        TestApp.logInDemo();
        // Clearing the table gives each test an empty conversation list.
        new MyRecentMsgDao().clear();
    }

    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(R.string.start_tab_msgs);
        // Runs the looper so that the list loads before anything reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String listText(MainActivity main) {
        // Runs the looper first, so that work posted by the last change, such as a filter edit,
        // shows in the text.
        shadowOf(Looper.getMainLooper()).idle();
        return TestApp.visibleText(main.getMRecentMsgFragment().getView());
    }

    /**
     * Stores one incoming text from the given friend under the current user and MINE, timed now.
     * Two rows for the same friend show as one conversation with the latest text, as the first
     * test checks.
     */
    private static void received(String friend, String text) {
        RecentMessage msg = new RecentMessage();
        msg.setUserId(UserInfoUtil.getUserInfo().custID);
        msg.setFriendPhone(friend);
        msg.setLastMsgContent(text);
        msg.setSendTime(String.valueOf(System.currentTimeMillis()));
        // 3001 is also the view type under which the chat adapter builds the received-text bubble
        // checked later.
        msg.setMsgType(3001);
        msg.setLocalNbr(MINE);
        new MyRecentMsgDao().insert(msg);
    }

    private static CommonPage open(Intent intent) {
        return Robolectric.buildActivity(CommonPage.class, intent).setup().get();
    }

    /**
     * Opens the chat page on a recent message that holds only the friend's number.
     */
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
        // Sends whatever the field holds; text of spaces only must not be sent, as
        // anEmptyMessageIsNotSent checks.
        page.findViewById(R.id.btn_msg_send).performClick();
    }

    /** The messages the server holds for the demo account, handed over (and so taken) once. */
    private static String inbox() {
        // blockingFirst waits for the server's first reply and returns it as text.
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
        // The second friend shows only its latest text.
        assertTrue(list, list.contains("85290000002") && list.contains("thanks") && !list.contains("the parcel came"));

        new MyRecentMsgDao().incrementsUnRead("85290000001", UserInfoUtil.getUserInfo().custID);
        new MyRecentMsgDao().incrementsUnRead("85290000002", UserInfoUtil.getUserInfo().custID); // two rows, none counted yet
        // refreshUi reloads the rows so that each count shows in brackets after the number.
        main.getMRecentMsgFragment().refreshUi();
        assertTrue(listText(main).contains("85290000001(1)"));
        assertTrue(listText(main).contains("85290000002(1)"));

        ((EditText) main.findViewById(R.id.filter_edit)).setText("noon");
        assertFalse(listText(main).contains("85290000002"));
        ((EditText) main.findViewById(R.id.filter_edit)).setText("nothing like it");
        // "8529000000" is a prefix of both numbers, so it checks that neither row is left.
        assertFalse(listText(main).contains("8529000000"));

        ((EditText) main.findViewById(R.id.filter_edit)).setText("");
        list = listText(main);
        assertTrue(list, list.contains("85290000002") && list.contains("85290000001(1)"));
        RecyclerView rows = main.getMRecentMsgFragment().getView().findViewById(R.id.rv_msg);
        rows.getChildAt(0).performLongClick(); // the newest: 85290000002
        // The delete entry is picked from the long-press dialog by its label.
        TestApp.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.msg_delete_item));
        list = listText(main);
        // Only the chosen conversation goes; the other one stays.
        assertTrue(list, list.contains("85290000001") && !list.contains("85290000002"));
    }

    @Test
    public void aSentMessageShowsInTheThreadAndReachesTheServer() throws Exception {
        // Drains older server messages, so the later inbox() reply holds only this test's message.
        inbox();
        received(OTHER, "are you there?");
        MainActivity main = messagesTab();
        ((RecyclerView) main.getMRecentMsgFragment().getView().findViewById(R.id.rv_msg)).getChildAt(0).performClick();
        CommonPage chat = open(shadowOf(main).getNextStartedActivity());
        assertTrue(TestApp.visibleText(chat.findViewById(R.id.rv_chat)).contains("are you there?"));
        type(chat, "hello from the chat");
        TestApp.await(() -> TestApp.visibleText(chat.findViewById(R.id.rv_chat)).contains("hello from the chat"));
        // The input is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg_content)).getText().toString());
        assertTrue(inbox().contains("hello from the chat"));
    }

    @Test
    public void aFailedMessageIsResent() throws Exception {
        UserInfoUtil.updateMobile("85200000000"); // not a number of the account: the server refuses
        CommonPage chat = chatWith(OTHER);
        type(chat, "try again");
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        // The failed message still shows as the single row, with its resend icon visible.
        TestApp.await(() -> rows.getChildCount() == 1);
        View resend = rows.getChildAt(0).findViewById(R.id.iv_chat_send_text_item_resend);
        assertTrue(resend.isShown());

        // The account's own number is restored and the inbox drained, so the later read contains
        // the text only if the resend delivered it.
        UserInfoUtil.updateMobile(MINE);
        inbox();
        resend.performClick();
        // The resend icon hides once the resend succeeds.
        TestApp.await(() -> !rows.getChildAt(0).findViewById(R.id.iv_chat_send_text_item_resend).isShown());
        assertTrue(inbox().contains("try again"));
    }

    @Test
    public void aBubbleReboundToAnOlderMessageShowsThatMessagesTime() {
        RecentMessage now = new RecentMessage(), older = new RecentMessage();
        for (RecentMessage msg : new RecentMessage[]{now, older}) {
            msg.setLocalNbr(MINE);
            msg.setLastMsgContent("hi");
            msg.setMsgType(3001);
        }
        now.setSendTime(String.valueOf(System.currentTimeMillis()));
        // 3600000 ms puts the older message one hour earlier.
        older.setSendTime(String.valueOf(System.currentTimeMillis() - 3600000));
        CommonPage chat = chatWith(OTHER);
        ChatMsgAdapter messages = new ChatMsgAdapter(chat, Arrays.asList(now, older));
        RecyclerView.ViewHolder bubble = messages.onCreateViewHolder(chat.findViewById(R.id.rv_chat), 3001);
        // Binds the newer message and then the older one to the same holder; after the second bind
        // the time view must be visible.
        messages.onBindViewHolder(bubble, 0);
        messages.onBindViewHolder(bubble, 1);
        assertEquals(View.VISIBLE, bubble.itemView.findViewById(R.id.tv_chat_receive_text_item_time).getVisibility());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        CommonPage chat = chatWith(OTHER);
        // Text of spaces is not sent, so only the second message makes a row, and the table holds
        // exactly one entry for user 10001 and MINE.
        type(chat, "   ");
        type(chat, "not empty");
        TestApp.await(() -> TestApp.visibleText(chat.findViewById(R.id.rv_chat)).contains("not empty"));
        assertEquals(1, new MyRecentMsgDao().queryAllByUser("10001", MINE).size());
    }

    /** Two phone contacts, as the contacts provider gives them. */
    public static class Contacts extends TestApp.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                people.addRow(new Object[]{"1", "张三", 1});
                people.addRow(new Object[]{"2", "Ann", 1});
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE});
            phones.addRow(new Object[]{"1".equals(args[0]) ? OTHER : "85290000009", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            return phones;
        }
    }

    @Test
    public void aNewMessageGoesToAPickedContactAndJoinsTheConversations() throws Exception {
        // Registers the provider under the contacts authority and grants the contacts permission,
        // so the picker can read it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        MainActivity main = messagesTab();
        main.findViewById(R.id.iv_creat_msg).performClick();
        CommonPage creat = open(shadowOf(main).getNextStartedActivity());
        creat.findViewById(R.id.btn_msg_contact).performClick();
        // The picker is started for a result, and its intent builds the picker page.
        Intent pick = shadowOf(creat).getNextStartedActivityForResult().intent;
        CommonPage contacts = open(pick);
        RecyclerView people = contacts.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // by initial: Ann (A) before 张三 (Z); the search takes the initials of a Chinese name
        assertTrue(TestApp.visibleText(people).startsWith("A\nAnn\n85290000009\nZ\n张三"));
        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("zs");
        shadowOf(Looper.getMainLooper()).idle();
        // "zs" leaves a single row.
        assertEquals(1, people.getChildCount());
        people.getChildAt(0).performClick();
        assertTrue(contacts.isFinishing());
        // The picker's result is handed back by hand; it fills the phone field with OTHER, the
        // number of the first contact.
        shadowOf(creat).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals(OTHER, ((EditText) creat.findViewById(R.id.et_msg_phone)).getText().toString());

        // Sending from the new-message page adds a conversation to the list of the main screen
        // that is still open.
        type(creat, "a new one");
        TestApp.await(() -> listText(main).contains("a new one"));
        assertTrue(listText(main).contains(OTHER));
        assertTrue(TestApp.visibleText(creat.findViewById(R.id.rv_chat)).contains("a new one"));
        // The right title button closes the page.
        creat.findViewById(R.id.tv_right_name).performClick();
        assertTrue(creat.isFinishing());
    }

    /** Names that start with no letter share "#": two of them sort as equals, either way round. */
    @Test
    public void contactsUnderTheSameSignSortAsEquals() {
        ContactInfo one = new ContactInfo();
        ContactInfo two = new ContactInfo();
        one.letters = "#";
        two.letters = "#";
        // compare must return 0 for two names under "#".
        assertEquals(0, new PinyinComparator().compare(one, two));
    }

    @Test
    public void aPushBringsTheWaitingMessageInAndOpeningItShowsTheChat() throws Exception {
        inbox();
        type(chatWith(OTHER), "waiting for you"); // from the first number to the second: it waits on the server
        // Waits for the sent message's row, then clears the table, so the conversation can only
        // come back from the server.
        TestApp.await(() -> new MyRecentMsgDao().queryAllByUser("10001", MINE).size() == 1);
        new MyRecentMsgDao().clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showTab(R.string.start_tab_msgs);
        // A broadcast with the notification-received action and directType "1" in its extra makes
        // the app fetch the waiting message.
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        received.putExtra("cn.jpush.android.EXTRA", "{\"directType\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(received);
        // The message arrives as a conversation from MINE with one unread.
        TestApp.await(() -> listText(main).contains(MINE + "(1)"));
        assertTrue(listText(main).contains("waiting for you"));
        // The other RecentMsgFragment in the same fragment manager is the unread page, and it must
        // show the message too.
        Fragment unreadPage = main.getMRecentMsgFragment().getParentFragmentManager().getFragments().stream()
                .filter(page -> page instanceof RecentMsgFragment && page != main.getMRecentMsgFragment()).findFirst().get();
        assertTrue(TestApp.visibleText(unreadPage.getView()).contains("waiting for you"));

        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Opening the notification with remoteNbr starts the main screen, which in turn starts the
        // chat page for that number.
        opened.putExtra("cn.jpush.android.EXTRA", "{\"directType\":\"1\",\"remoteNbr\":\"" + MINE + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        CommonPage chat = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TestApp.visibleText(chat.findViewById(R.id.rv_chat)).contains("waiting for you"));
        controller.pause().resume(); // back from the chat
        // Back on the list, the unread count is gone, and the unread page, paged to item 1, no
        // longer holds the message.
        assertFalse(listText(main).contains(MINE + "(1)"));
        ((ViewPager) main.findViewById(R.id.vp_msg)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TestApp.visibleText(unreadPage.getView()).contains("waiting for you"));
    }

    @Test
    public void aResendFromTheNewMessagePageWaitsMoreThanSixSeconds() throws Exception {
        // The first send fails because this number does not belong to the account.
        UserInfoUtil.updateMobile("85200000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CREATE_MSG());
        intent.putExtra("INTENTFLAGPHONE", OTHER);
        CommonPage creat = open(intent);
        type(creat, "once more");
        RecyclerView rows = creat.findViewById(R.id.rv_chat);
        TestApp.await(() -> rows.getChildCount() == 1);
        UserInfoUtil.updateMobile(MINE);
        rows.getChildAt(0).findViewById(R.id.iv_chat_send_text_item_resend).performClick();
        // A resend right after the failed send is refused with the time-limit toast.
        assertEquals(creat.getString(R.string.toast_send_msg_time_limit), ShadowToast.getTextOfLatestToast());

        // Seven seconds of looper time carry it past the six-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Thread.sleep(1000); // the icon takes one tap a second (by the wall clock)
        rows.getChildAt(0).findViewById(R.id.iv_chat_send_text_item_resend).performClick();
        TestApp.await(() -> !rows.getChildAt(0).findViewById(R.id.iv_chat_send_text_item_resend).isShown());
    }

    @Test
    public void aNumberInABubbleOffersANewMessageToIt() {
        received("85290000001", "call me on 85290000001 please, or 85290000001");
        CommonPage chat = chatWith("85290000001");
        TextView bubble = chat.findViewById(R.id.tv_chat_receive_text_item_message);
        // the number's second place is a link too
        ((Spanned) bubble.getText()).getSpans(bubble.length() - 1, bubble.length(), ClickableSpan.class)[0].onClick(bubble);
        // The number's dialog offers to send a message to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the conversation exists: the chat closes and the new message page shows it under the number
        assertTrue(chat.isFinishing());
        CommonPage creat = open(shadowOf(chat).getNextStartedActivity());
        assertEquals("85290000001", ((EditText) creat.findViewById(R.id.et_msg_phone)).getText().toString());
        // "please" comes from the existing conversation, now shown on the new-message page.
        assertTrue(TestApp.visibleText(creat.findViewById(R.id.rv_chat)).contains("please"));
    }
}
