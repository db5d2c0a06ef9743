/*
 * Runs the NetWork request pipeline against a local MockWebServer. Each test enqueues canned
 * responses and hands api.get() to parseData with the recorder and a request id. await then pumps
 * the main looper until a line arrives. The tests cover the loading dialog, the cookie round trip,
 * code 55005 going to the intercept listener, other codes going to onError, and transport or parse
 * failures reported as 500.
 */
package com.caltavel.core.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class NetWorkTest {
    interface TestApi {
        @GET("q")
        Observable<String> get();
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();
    private TestApi api;

    /**
     * Turns each callback into one line tagged with the request id, so an assertion checks both
     * what arrived and for which request.
     */
    private final NetResult recorder = new NetResult() {
        @Override
        public void onError(int code, String e, int requestId) {
            results.add("error " + code + " " + e + " #" + requestId);
        }

        @Override
        public void onNext(String str, int requestId) {
            results.add("next " + str + " #" + requestId);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // The Retrofit base URL is the fresh server's root, so @GET("q") hits /q on it.
        api = NetWork.INSTANCE.init(server.url("/").toString(), TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String request(String message, int requestId) {
        NetWork.INSTANCE.parseData(api.get(), recorder, message, requestId);
        return await();
    }

    private String await() {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // each pass so results delivered through it can land.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the oldest line so the next await sees the next result; "nothing" means no
        // callback came in time.
        return results.isEmpty() ? "nothing" : results.remove(0);
    }

    @Test
    public void resultHandedOnUnderLoadingDialogAndCookieSentBack() throws Exception {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":\"hello\"}")
                .addHeader("Set-Cookie", "JSESSIONID=abc; Path=/"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":\"again\"}"));

        NetWork.INSTANCE.parseData(api.get(), recorder, "Please wait", 3);
        // A non-empty message shows the loading dialog at once, before the response, with the
        // message in tvLoading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait", ((TextView) dialog.findViewById(R.id.tvLoading)).getText().toString());
        assertEquals("next hello #3", await());
        assertFalse(dialog.isShowing());

        // A null message and id 0 still deliver the result; this second call is the one that must
        // carry the cookie.
        assertEquals("next again #0", request(null, 0));
        // The first recorded request is skipped; the second must send back the JSESSIONID that the
        // first response set.
        server.takeRequest();
        assertTrue(server.takeRequest().getHeader("Cookie").contains("JSESSIONID=abc"));

        // the saved session id is the JSESSIONID value, whichever stored cookie comes first
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor(RuntimeEnvironment.getApplication()))
                .addInterceptor(new ReceivedCookiesInterceptor()).build();
        // Two Set-Cookie headers, with lang first, check that the stored value comes from the
        // JSESSIONID entry and not from the first cookie.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "lang=en; Path=/").addHeader("Set-Cookie", "JSESSIONID=xyz"));
        server.enqueue(new MockResponse());
        client.newCall(new Request.Builder().url(server.url("/q")).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/q")).build()).execute().close();
        assertEquals("xyz", SPUtils.getInstance().getString("cook"));
    }

    @Test
    public void errorCodesGoToInterceptListenerOrOnErrorAndTransportFailureIs500() throws Exception {
        final List<Integer> intercepted = new ArrayList<>();
        NetWork.INSTANCE.addNetInterceptListener(new NetWork.NetInterceptListener() {
            @Override
            public void netCode(int code) {
                intercepted.add(code);
                results.add("intercepted");
            }
        });
        // Code 55005 goes to the intercept listener, code 7 goes to onError with the result text,
        // and an HTML body that is not JSON ends as a 500 with the net_error text.
        server.enqueue(new MockResponse().setBody("{\"code\":55005,\"result\":\"expired\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":7,\"result\":\"no such number\"}"));
        server.enqueue(new MockResponse().setBody("<html>Bad gateway</html>"));

        assertEquals("intercepted", request(null, 1));
        assertEquals("[55005]", intercepted.toString());
        assertEquals("error 7 no such number #2", request(null, 2));
        String netError = RuntimeEnvironment.getApplication().getString(R.string.net_error);
        assertEquals("error 500 " + netError + " #3", request(null, 3));
        // With the server down the transport fails; this is also reported as 500, and a no-network
        // toast is shown.
        server.shutdown();
        assertEquals("error 500 " + netError + " #4", request(null, 4));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_network),
                ShadowToast.getTextOfLatestToast());
    }
}
