/*
 * Runs the backend server in-process and calls it through two Retrofit clients built from the
 * app's Api interface, one for each URL head the server reports. Request bodies are flat JSON
 * objects built from alternating keys and values. Replies are JSON envelopes: code() reads their
 * code, and result() first asserts code 0 and then returns their result. One server serves every
 * test in the class, so each test that registers uses an address of its own.
 */
package com.dalsara.esender.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsara.esender.model.bean.OrderList;
import com.dalsara.esender.model.bean.PopAdsBean;
import com.dalsara.esender.model.bean.PushMsgBean;
import com.dalsara.esender.model.bean.UserAccount;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import server.BackendServer;

import java.io.IOException;
import java.util.List;

/** The stand-in backend's rules, reached through the app's Retrofit {@link Api}. */
public class ApiBackendTest {
    private static BackendServer server;
    private static Api api;
    private static Api apiEM;

    @BeforeClass
    public static void start() throws IOException {
        server = BackendServer.start(0);
        // Most calls go through apiEM; payment goes through api.
        api = client(server.urlHead());
        apiEM = client(server.urlHeadEm());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void loginRefusesWrongPasswordAndTokensAreChecked() {
        // A wrong password is refused with code -1.
        assertEquals(-1, code(apiEM.loginMember(body("loginId", "demo@example.com", "passwd", "wrong", "loginType", "3"))));
        String first = login("demo@example.com", "demo1234").getApiToken();
        // A made-up token gets 11, while the token from a fresh login gets 0.
        assertEquals(11, code(apiEM.refreshUserInfo(body(), "forged")));
        assertEquals(0, code(apiEM.refreshUserInfo(body(), first)));
        // A second login makes the first token answer 55005 rather than 11. After logOut, the
        // second token answers 11.
        String second = login("demo@example.com", "demo1234").getApiToken();
        assertEquals(55005, code(apiEM.refreshUserInfo(body(), first)));
        assertEquals(0, code(apiEM.logOut(second)));
        assertEquals(11, code(apiEM.refreshUserInfo(body(), second)));
    }

    @Test
    public void registerTakesTheSentCodeThenLogsInWithANumber() {
        String email = "ann@example.com";
        // Asking for a code for a new address succeeds. Registration refuses a wrong code but
        // accepts the one the server recorded, after which asking for a code again returns 23.
        assertEquals(0, code(apiEM.getEmailValid(body("email", email))));
        assertEquals(-1, code(apiEM.getMemberRegister(body("email", email, "passwd", "secret12", "code", "wrong"))));
        assertEquals(0, code(apiEM.getMemberRegister(body("email", email, "passwd", "secret12", "code", server.sentCode(email)))));
        assertEquals(23, code(apiEM.getEmailValid(body("email", email))));
        UserAccount ann = login(email, "secret12");
        // A new account gets exactly one number, and its first SIP account uses that number as its
        // name.
        assertEquals(1, ann.userNbrs.size());
        assertEquals(ann.userNbrs.get(0).usrNbr, ann.sipActs.get(0).sipAct);
        assertEquals("127.0.0.1", ann.sipActs.get(0).gwIp);
    }

    @Test
    public void messageWaitsForTheRecipientOnce() {
        String email = "bob@example.com";
        apiEM.getEmailValid(body("email", email)).blockingFirst();
        apiEM.getMemberRegister(body("email", email, "passwd", "secret12", "code", server.sentCode(email))).blockingFirst();
        UserAccount bob = login(email, "secret12");
        String bobNumber = bob.userNbrs.get(0).usrNbr;
        String demo = login("demo@example.com", "demo1234").getApiToken();
        // Sending with another account's number as localNbr is refused with -1. Sending to that
        // number from the demo account succeeds.
        assertEquals(-1, code(apiEM.sendSMSNew(body("localNbr", bobNumber, "remoteNbr", "85250000001", "smsContent", "hi"), demo)));
        assertEquals(0, code(apiEM.sendSMSNew(body("localNbr", "85250000001", "remoteNbr", bobNumber, "smsContent", "hello"), demo)));
        // The first fetch returns the one waiting message. The identical second fetch gets "[]",
        // so a message is handed out only once.
        List<PushMsgBean> waiting = JSON.parseArray(result(apiEM.getMessageNew(bob.custID, "3.0.28.71", "", "", "", "", "2", bob.getApiToken())), PushMsgBean.class);
        assertEquals(1, waiting.size());
        assertEquals("hello", waiting.get(0).msg);
        assertEquals("85250000001", waiting.get(0).remoteNbr);
        assertEquals("[]", result(apiEM.getMessageNew(bob.custID, "3.0.28.71", "", "", "", "", "2", bob.getApiToken())));
    }

    @Test
    public void paymentLeavesTheOrderUnpaid() {
        UserAccount demo = login("demo@example.com", "demo1234");
        // payment answers with an order number and the state "unpaid". The first entry in the
        // order list is that same order, still unpaid.
        JSONObject paid = JSON.parseObject(result(api.payment(body("custId", demo.custID, "usrNbr", "85250000001", "packageCode", "P30", "payType", "1"))));
        assertEquals("unpaid", paid.getString("state"));
        OrderList orders = JSON.parseObject(result(apiEM.getOrderInfo(body(), demo.getApiToken())), OrderList.class);
        assertEquals(paid.getString("orderNum"), orders.orderList.get(0).orderNo);
        assertEquals("unpaid", orders.orderList.get(0).orderInfo);
    }

    @Test
    public void aClosedPopUpAdStaysClosedOnThatDeviceOnly() {
        // Closing the first ad for its deviceSn hides it on later requests with that deviceSn. A
        // request with an empty deviceSn still gets one ad.
        PopAdsBean.AdsPop ad = popAds("").adsList.get(0);
        assertEquals(0, code(apiEM.closePopAds(body("deviceSn", ad.deviceSn, "adsId", ad.adsId), "")));
        assertTrue(popAds(ad.deviceSn).adsList.isEmpty());
        assertEquals(1, popAds("").adsList.size());
    }

    private static PopAdsBean popAds(String deviceSn) {
        return JSON.parseObject(result(apiEM.getPopAds(body("deviceSn", deviceSn), "")), PopAdsBean.class);
    }

    private static UserAccount login(String email, String password) {
        return JSON.parseObject(result(apiEM.loginMember(body("loginId", email, "passwd", password, "loginType", "3"))), UserAccount.class);
    }

    private static Api client(String url) {
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    private static RequestBody body(String... keysAndValues) {
        JSONObject json = new JSONObject();
        // Arguments alternate key then value, so an odd count throws at the last key. With no
        // arguments the body is "{}".
        for (int i = 0; i < keysAndValues.length; i += 2) json.put(keysAndValues[i], keysAndValues[i + 1]);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toJSONString());
    }

    /** The envelope's code, as NetWork.parseData reads it. */
    private static int code(Observable<String> reply) {
        // blockingFirst waits on the calling thread, so each call finishes before the next
        // assertion runs.
        return JSON.parseObject(reply.blockingFirst()).getIntValue("code");
    }

    /** The envelope's result of a reply that must succeed. */
    private static String result(Observable<String> reply) {
        JSONObject envelope = JSON.parseObject(reply.blockingFirst());
        // The result text serves as the failure message, so a non-zero code shows what the server
        // answered.
        assertEquals(envelope.getString("result"), 0, envelope.getIntValue("code"));
        return envelope.getString("result");
    }
}
