package com.dalsara.esender;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The stand-in backend in-process with the app pointed at it, reading the screen, and device data to read. */
public final class TestApp {

    private static BackendServer server;

    /** Call before RootApp is created (in a @BeforeClass). */
    public static void startBackend() throws IOException {
        // sticky events (e.g. the settings hint after the tutorial) outlive the test class that posted them
        EventBus.getDefault().removeAllStickyEvents();
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("esender.url.head", server.urlHead());
            System.setProperty("esender.url.head.em", server.urlHeadEm());
        }
    }

    /** The verification code the backend last "sent" to this e-mail (printed to its log). */
    public static String sentCode(String email) {
        return server.sentCode(email);
    }

    public static void stopBackend() {
        server.stop();
        server = null;
    }

    /** Logs the demo user in through the login page the app opens. */
    public static void logInDemo() throws InterruptedException {
        RootApp.getInstance().toLogin();
        CommonPage page = Robolectric.buildActivity(CommonPage.class, shadowOf(RootApp.getInstance()).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.cet_login_account)).setText("demo@example.com");
        ((EditText) page.findViewById(R.id.cet_login_pwd)).setText("demo1234");
        page.findViewById(R.id.bt_login).performClick();
        await(page::isFinishing);
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The texts shown under this view, one a line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the view under this one that shows the text. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Device data the app only reads: a test's provider answers the queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A main screen made while logged out, its home page loaded; then a watcher of what the app's
     * EventBus subscribers throw, registered until the caller unregisters it.
     */
    public static BusErrors watchBusOverLoggedOutHome() throws InterruptedException {
        UserInfoUtil.clearUserInfo();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        await(() -> visibleText(home.getMHomeFragment().getView()).contains("Rates"));
        BusErrors errors = new BusErrors();
        EventBus.getDefault().register(errors);
        return errors;
    }

    /** What the app's EventBus subscribers throw (EventBus only logs it) while this is registered. */
    public static class BusErrors {
        public final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onError(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }
}
