/*
 * Exercises the calls tab against a backend started once per class, with the demo user logged in
 * before each test. The tests dial from the pad and hang up, and ring incoming calls through the
 * call service. They check the all-calls and missed-calls lists, their filters by pad text and by
 * local number, record deletion, the record detail and the manual SIP sign-in page. logIn builds a
 * fresh main screen into the shared screen and main fields. The helpers pad(), onPad() and row()
 * always read whichever main activity was stored last, so a test that builds its own main screen
 * must reassign main. Each test dials numbers of its own.
 */
package com.dalsara.esender.view.dialing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.TestApp;
import com.dalsara.esender.adapter.RecordTheSameAdapter;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.DBHelper;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.service.IncomingCallService;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.abtollc.sdk.AbtoPhone;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test runs on a 360 by 740 dp screen, so list rows and the pad are laid out at that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CallsTest {

    /**
     * Kept so that a test can recreate the same activity, as the rotation test does.
     */
    private ActivityController<MainActivity> screen;
    /**
     * Reassigned by tests that build another main screen; every helper reads it.
     */
    private MainActivity main;

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    /** Logs the demo user in through the login page and opens the main screen on the calls tab. */
    @Before
    public void logIn() throws Exception {
        TestApp.logInDemo();
        openCallsTab();
    }

    /**
     * Builds and sets up a new main screen and clicks the calls tab by its label. It then waits
     * until the dialing fragment and its missed-calls child both have views, because the list
     * helpers read those views.
     */
    private void openCallsTab() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        TestApp.clickText(main.findViewById(R.id.ll_main_tabs), main.getString(R.string.start_tab_calls));
        // pad() is checked for null first, since the fragment may not exist yet when the wait
        // begins.
        TestApp.await(() -> pad() != null && pad().mMissedCallsNewFragment.getView() != null);
    }

    private DialingFragment pad() {
        return main.getMDialingFragment();
    }

    /**
     * The list assertions match this text by prefix and substring, with rows separated by
     * newlines, as the expected strings such as "85260002222\n..." show.
     */
    private static String text(Fragment fragment) {
        return TestApp.visibleText(fragment.getView());
    }

    /** The activity that the last action of this one opened. */
    private static <T extends Activity> T opened(ContextWrapper from, Class<T> type) {
        // Pops the next intent started from the given context and fully sets up an activity of the
        // given type from it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Dials from the pad and hangs up before the far end answers. */
    private void dial(String number) throws Exception {
        ((EditText) pad().getView().findViewById(R.id.calls_et_number)).setText(number);
        // The call button starts ScreenAV; opened() takes that intent from the main activity.
        pad().getView().findViewById(R.id.calls_btn_call).performClick();
        ScreenAV screen = opened(main, ScreenAV.class);
        // The call screen must show the number that was dialled.
        assertTrue(TestApp.visibleText(screen.getWindow().getDecorView()).contains(number));
        screen.findViewById(R.id.calls_btn_hang_up).performClick();
        // Hanging up must finish the call screen before the next step, so two dials in a row never
        // overlap.
        TestApp.await(screen::isFinishing);
    }

    /** The all-calls list once the pad holds this number. */
    private String onPad(String number) {
        ((EditText) pad().getView().findViewById(R.id.calls_et_number)).setText(number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the nested list lays out
        // Returns the all-calls list text, which the pad text filters.
        return text(pad().mDialingFragment);
    }

    /** Row i of the all-calls list. */
    private View row(int i) {
        // The lv view wraps a nested group whose children are the record rows, so i counts from
        // the top and row(0) is the newest record, as the delete test relies on.
        ViewGroup outer = pad().mDialingFragment.getView().findViewById(R.id.lv);
        return ((ViewGroup) outer.getChildAt(0)).getChildAt(i);
    }

    private static void choose(String item) throws Exception {
        // The dialog is captured before the click, so the wait watches this dialog close even if
        // another one opens afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestApp.clickText(dialog.getWindow().getDecorView(), item);
        TestApp.await(() -> !dialog.isShowing());
    }

    /**
     * Changes the stored user's local number; later dials are recorded under it, which the
     * local-number filter test depends on.
     */
    private static void useNumber(String number) {
        UserAccount user = UserInfoUtil.getUserInfo();
        user.setCurrentMbileNumber(number);
        UserInfoUtil.updateUserInfo(user);
    }

    @Test
    public void dialledCallLandsAtTheTopOfTheRecordsAndThePadNumberFiltersThem() throws Exception {
        // Two dials put the later number on top, labelled with the missed/cancel string.
        dial("85260001111");
        dial("85260002222");
        TestApp.await(() -> text(pad().mDialingFragment).startsWith("85260002222\n"
                + main.getString(R.string.detail_Missed_Cancel)));

        // The unfiltered text is kept to check that an empty pad shows the whole list again.
        String all = text(pad().mDialingFragment);
        // Pad text filters by substring of the number: "1111" keeps only 85260001111, "12345"
        // occurs in neither number, and "" gives back the full list.
        assertTrue(onPad("1111").startsWith("85260001111\n") && !onPad("1111").contains("85260002222"));
        assertFalse(onPad("12345").contains("8526000"));
        assertEquals(all, onPad(""));
    }

    @Test
    public void aCallEndedOrAFilterChosenWhileLoggedOutLeavesTheCallListsAlone() throws Exception {
        // With the user cleared, the main screen built next is logged out.
        UserInfoUtil.clearUserInfo();
        openCallsTab();
        // Each event is fed straight to both fragments; neither may fill the all-calls list while
        // nobody is logged in.
        for (EventMsg event : List.of(new EventMsg(1002, "update"), new EventMsg(20031, "85260001111"))) {
            pad().mDialingFragment.onEvent(event);
            pad().mMissedCallsNewFragment.onEvent(event);
        }
        assertEquals("", text(pad().mDialingFragment));
    }

    @Test
    public void theDialPadIsShownOnTheMainScreenMadeAgainAfterARotation() throws Exception {
        // recreate() destroys and rebuilds the activity as a rotation does; main is reassigned
        // because the old instance is gone.
        main = screen.recreate().get();
        TestApp.clickText(main.findViewById(R.id.ll_main_tabs), main.getString(R.string.start_tab_calls));
        // isShown is true only when the pad's view and all its parents are visible.
        TestApp.await(() -> pad() != null && pad().getView() != null && pad().getView().isShown());
    }

    @Test
    public void anEmptyNumberIsNotDialled() {
        // With the number field empty, the click must start no activity.
        pad().getView().findViewById(R.id.calls_btn_call).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNumberHandedToTheMainScreenIsPutOnThePad() throws Exception {
        // The number is passed under INTENT_FLAG_MSG_PHONE and must reach the pad field without
        // the calls tab being clicked.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_MSG_PHONE", "85260001234")).setup().get();
        TestApp.await(() -> pad() != null && pad().getView() != null);
        assertEquals("85260001234", ((EditText) pad().getView().findViewById(R.id.calls_et_number)).getText().toString());
    }

    @Test
    public void incomingCallsAnsweredOrMissedAndOnlyTheMissedOneInTheMissedList() throws Exception {
        // Logging in left IncomingCallService as the next started service. The service is created
        // from that intent so that the rings below can open the call screen.
        Intent service = shadowOf(RootApp.getInstance()).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(IncomingCallService.class, service).create();
        AbtoPhone phone = RootApp.getInstance().getAbtoPhone();

        phone.ringIncomingCall("85260003333");
        // peek leaves the intent in place for opened() to take.
        TestApp.await(() -> shadowOf(RootApp.getInstance()).peekNextStartedActivity() != null);
        ScreenAV answered = opened(RootApp.getInstance(), ScreenAV.class);
        answered.findViewById(R.id.calls_btn_answer).performClick();
        // The in-call label shows that the answer took effect, so the hang-up comes after it.
        TestApp.await(() -> TestApp.visibleText(answered.getWindow().getDecorView()).contains(answered.getString(R.string.calls_in_call)));
        answered.findViewById(R.id.calls_btn_hang_up).performClick();
        TestApp.await(answered::isFinishing);

        // ringIncomingCall returns the call's id, which is used to end the unanswered call from
        // the far end.
        int missed = phone.ringIncomingCall("85260004444");
        TestApp.await(() -> shadowOf(RootApp.getInstance()).peekNextStartedActivity() != null);
        ScreenAV ringing = opened(RootApp.getInstance(), ScreenAV.class);
        phone.hangUp(missed); // the caller gives up
        TestApp.await(ringing::isFinishing);

        // The answered call is labelled incoming in all calls. Only the unanswered one is in the
        // missed list, with a count of 1 after its number.
        TestApp.await(() -> text(pad().mDialingFragment).contains("85260003333\n" + main.getString(R.string.detail_call_in)));
        assertTrue(text(pad().mMissedCallsNewFragment).startsWith("85260004444(1)\n" + main.getString(R.string.detail_Missed_Call)));
        assertFalse(text(pad().mMissedCallsNewFragment).contains("85260003333"));
        // opening the detail of a missed call clears its count
        row(0).findViewById(R.id.tv_call_time).performClick();
        // The all-calls list then has the missed number on top without the bracketed count.
        TestApp.await(() -> text(pad().mDialingFragment).startsWith("85260004444\n"));
    }

    @Test
    public void aRecordWithoutACountIsCountedFromNone() throws Exception {
        dial("85260001313");
        MyContactRecordDao dao = new MyContactRecordDao();
        // The first record found by phone is the one the dial just wrote.
        ContactRecordBean record = (ContactRecordBean) dao.querySameListByPhone("85260001313").get(0);
        record.setTheSameNum(null); // saved without a count
        // The null count is written straight through the DAO that DBHelper holds, not through
        // MyContactRecordDao.
        DBHelper.getInstance().getContactRecordBeanDao().update(record);
        try {
            // increment must treat a missing count as none: null becomes 1.
            dao.increment("85260001313");
            assertEquals(1, ((ContactRecordBean) dao.querySameListByPhone("85260001313").get(0)).getTheSameNum().intValue());
        } finally {
            dao.deleteByphoneId("85260001313"); // the lists show no record without a count
        }
    }

    @Test
    public void theListsShowTheCallsOfTheChosenLocalNumber() throws Exception {
        // 85260005555 is dialled under the demo user's first number and 85260006666 after
        // switching to 85250000002.
        dial("85260005555");
        useNumber("85250000002");
        dial("85260006666");
        pad().getView().findViewById(R.id.calls_tv_local_num).performClick();
        // The choice list shows local numbers with a leading plus; choosing one hides the records
        // of the other number.
        choose("+85250000002");
        TestApp.await(() -> !text(pad().mDialingFragment).contains("85260005555"));
        assertTrue(text(pad().mDialingFragment).contains("85260006666"));
        pad().getView().findViewById(R.id.calls_tv_local_num).performClick();
        // The all-records entry brings every record back.
        choose(main.getString(R.string.all_call_record));
        TestApp.await(() -> text(pad().mDialingFragment).contains("85260005555"));
    }

    @Test
    public void oneRecordIsDeletedThenAll() throws Exception {
        dial("85260007777");
        dial("85260008888");
        // row(1) exists only once both records are laid out.
        TestApp.await(() -> row(1) != null);
        // A long press on the top row (85260008888, the newest) opens the dialog with the
        // delete-one and delete-all entries.
        row(0).performLongClick();
        choose(main.getString(R.string.dialing_delete_recoder));
        TestApp.await(() -> !text(pad().mDialingFragment).contains("85260008888"));
        assertTrue(text(pad().mDialingFragment).contains("85260007777"));
        row(0).performLongClick();
        // Delete-all removes the record that is left.
        choose(main.getString(R.string.dialing_delete_recoder_all));
        TestApp.await(() -> !text(pad().mDialingFragment).contains("85260007777"));
    }

    /** Opens the detail of the top record, with the history of its number. */
    private CommonPage detailOfTopRecord() throws Exception {
        // Waits for a top row, then clicks its time view, which opens CommonPage from the main
        // activity.
        TestApp.await(() -> row(0) != null);
        row(0).findViewById(R.id.tv_call_time).performClick();
        return opened(main, CommonPage.class);
    }

    @Test
    public void recordDetailShowsTheHistoryOfTheNumberAndCallsIt() throws Exception {
        dial("85260009999");
        dial("85260000000");
        // 85260009999 is dialled twice with another number between, so it is both the top record
        // and the one with a history.
        dial("85260009999");
        CommonPage detail = detailOfTopRecord();
        String history = TestApp.visibleText(detail.findViewById(R.id.rv_record_detail_more));
        // Splitting by the missed/cancel label and subtracting one counts how often it appears:
        // the two calls to 85260009999 give 2, so the other number's call is not in this history.
        assertEquals(2, history.split(main.getString(R.string.detail_Missed_Cancel)).length - 1);
        // a row of that day's calls that showed an answered call, rebound to a missed one
        ContactRecordBean answered = new ContactRecordBean(), missed = new ContactRecordBean();
        // Both beans share a hang-up time. The first has a duration of 75; the second has state 3
        // and no duration.
        answered.setHandUpTime(String.valueOf(System.currentTimeMillis()));
        answered.setCallDurationTime("75");
        missed.setHandUpTime(answered.getHandUpTime());
        missed.setState(3);
        RecordTheSameAdapter day = new RecordTheSameAdapter(detail, Arrays.asList(answered, missed));
        RecyclerView.ViewHolder row = day.onCreateViewHolder(detail.findViewById(R.id.rv_record_detail), 0);
        // Binding the first bean and then the second to the same holder mimics a recycled row, and
        // the duration text must not carry over from the first bind.
        day.onBindViewHolder(row, 0);
        day.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_dur)).getText().toString());
        // The call button on the detail starts an activity with the number under "remote_contact".
        detail.findViewById(R.id.ll_call).performClick();
        TestApp.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("85260009999", call.getStringExtra("remote_contact"));
    }

    @Test
    public void theRealNameCheckBlocksACallFromAnUnverifiedNumber() throws Exception {
        // Calls are placed from 85250000002 for the rest of this test.
        useNumber("85250000002");
        dial("85260001212");
        CommonPage detail = detailOfTopRecord();
        int[] ended = {0};
        // The listener stores the id of the call that was disconnected; a positive id shows that a
        // call was started and then ended.
        RootApp.getInstance().getAbtoPhone().setCallDisconnectedListener((id, remote, code, reason) -> ended[0] = id);
        detail.findViewById(R.id.ll_call).performClick();
        // Waits for all three conditions: a call ended, a dialog exists, and that dialog is
        // showing.
        TestApp.await(() -> ended[0] > 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.dialing_dialog_dec_realname)));
        // The refused call must not open a call screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void manualSipSignInOpensTheMainScreenAndListensForCalls() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Earlier service starts are cleared, so the service checked at the end is the one this
        // sign-in starts.
        shadowOf(RootApp.getInstance()).clearStartedServices();
        ((EditText) register.findViewById(R.id.domain)).setText("127.0.0.1:5060"); // this machine, not the default
        register.findViewById(R.id.register_button).performClick();
        // A successful sign-in finishes the page after starting the main screen and the call
        // service.
        TestApp.await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(IncomingCallService.class.getName(),
                shadowOf(RootApp.getInstance()).getNextStartedService().getComponent().getClassName());
    }
}
