package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend (the two hosts of {@code com.dalsara.esender.model.net.Api}):
 * accounts, tokens, numbers, messages, call records, orders and the home content, held in memory
 * and seeded from {@code seed.json} beside this file. {@link BackendServer} carries the HTTP side;
 * each route answers the relative path of one {@code Api} method. A refusal is code -1 (23 when an
 * e-mail or login is taken, 11/55005 when the session is over) with a {@code LanMsg} JSON message.
 */
final class Backend {

    interface Route {
        Object answer(Request r) throws Refusal;
    }

    interface UserRoute {
        Object answer(Request r, JSONObject account) throws Refusal;
    }

    /** Form fields, query and JSON body of one request in one object, and its token header. */
    static final class Request {
        final JSONObject p;
        final String token;

        Request(JSONObject p, String token) {
            this.p = p;
            this.token = token;
        }

        /** The first of these keys that is given and not empty, trimmed, else "". */
        String str(String... keys) {
            for (String key : keys) {
                String v = p.getString(key);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }
    }

    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, JSONObject lanMsg) {
            super(lanMsg.toJSONString());
            this.code = code;
        }
    }

    private static final String M = "api/esenderMemMember/";
    private static final String C = "api/esenderCommon/";

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final String urlHead;
    private final String host;
    private final JSONObject seed;
    private final List<JSONObject> accounts = new ArrayList<>();
    private final JSONArray freeNumbers;
    private final JSONArray orders;
    private final Map<String, Integer> endedTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> reservedCustIds = new HashSet<>();
    private final Set<String> closedAds = new HashSet<>();
    private final Random random = new Random();
    private int nextCustId = 10001;
    private long nextOrderNo = 100000001L;
    private int nextDevice;
    private int nextSms;

    Backend(String urlHead, String host) throws IOException {
        this.urlHead = urlHead;
        this.host = host;
        seed = JSON.parseObject(read(Backend.class.getResourceAsStream("seed.json")), Feature.OrderedField);
        freeNumbers = seed.getJSONArray("freeNumbers");
        orders = seed.getJSONArray("orders");
        for (Object o : seed.getJSONArray("accounts")) accounts.add(fill((JSONObject) o));
        for (JSONObject a : accounts) nextCustId = Math.max(nextCustId, Integer.parseInt(a.getString("custID")) + 1);
        for (Object o : orders) nextOrderNo = Math.max(nextOrderNo, Long.parseLong(((JSONObject) o).getString("orderNo")) + 1);
        routes();
    }

    private void routes() {
        // accounts, no token: register with an e-mailed code, log in, passwords, old login/* paths
        routes.put(M + "esEmailValidV3", this::sendRegisterCode);
        routes.put(M + "esMemberRegisterV3", this::register);
        routes.put(M + "esMemberLoginV3", this::login);
        routes.put(M + "esForgetPasswdCodeV3", this::sendAccountCode);
        routes.put(M + "esPasswdValidV3", this::sendAccountCode);
        routes.put(M + "esVerificationCodeValidV3", r -> {
            checkCode(r.str("email", "loginId", "loginID"), r);
            return ok();
        });
        routes.put(M + "esForgetPasswdChangeV3", this::resetPassword);
        routes.put("login/resetPassword", this::resetPassword);
        routes.put("login/resetPasswordV2", this::resetPassword);
        routes.put("login/changePwd", r -> changePassword(r, findLogin(r)));
        routes.put("login/sendPwd", r -> initialPassword(byCustId(r)));
        routes.put("login/bindUserV2", r -> bind(r, byCustId(r)));
        routes.put("login/checkUserInterface", r -> account(checkedUser(r), false));
        routes.put("login/checkUserInterfaceNew", r -> account(checkedUser(r), false));
        routes.put("login/getUserNbrs", r -> numbersOf(checkedUser(r)));
        routes.put("login/getSipAccount", r -> {
            JSONObject out = new JSONObject(true);
            out.put("requestNo", 0);
            out.put("sipActs", sipActs(findLogin(r)));
            return out;
        });
        routes.put("common/getAppPersonInfo", this::personInfo);
        routes.put("common/saveAppPersonInfo", this::savePersonInfo);

        // accounts, with the token header
        user(M + "esLogoutV3", (r, a) -> {
            endToken(a, 11);
            return ok();
        });
        user(M + "esAccountCancelV3", (r, a) -> {
            endToken(a, 11);
            accounts.remove(a);
            for (Object n : a.getJSONArray("numbers")) freeNumbers.add(((JSONObject) n).getString("usrNbr"));
            log("account " + a.getString("custID") + " deleted");
            return ok();
        });
        user(M + "esChangePasswdV3", this::changePassword);
        user(M + "esInitPasswdV3", (r, a) -> initialPassword(a));
        user(M + "esSendValidCodeTokenV3", (r, a) -> sendCode(a.getString("email")));
        user(M + "esVerificationCodeValidTokenV3", (r, a) -> {
            useCode(a.getString("email"), r);
            return setPassword(a, r);
        });
        user(M + "esSendNewEmailValidCodeTokenV3", (r, a) -> sendCode(unusedEmail(r)));
        user(M + "esChangeEmailV3", (r, a) -> {
            String email = unusedEmail(r);
            useCode(email, r);
            a.put("email", email);
            return ok();
        });
        user(M + "esBindLoginV3", this::bind);
        user(M + "esUnBindLoginV3", (r, a) -> {
            if (!"1".equals(r.str("loginType")) || a.getString("wechatId").isEmpty()) {
                throw refuse(-1, "没有可解绑的登录方式", "There is no login to unbind", "沒有可解綁的登錄方式");
            }
            a.put("wechatId", "");
            return ok();
        });
        user(M + "esChangeLanguageV3", (r, a) -> {
            a.put("notificationLang", required(r, "lang"));
            return ok();
        });
        user(M + "esChangeNickNameV3", (r, a) -> {
            a.put("nickName", required(r, "nickName"));
            return ok();
        });
        user(M + "esChangeAvatarV3", this::avatar);
        user(M + "esDeleteAvatarV3", (r, a) -> {
            a.put("avar", "");
            JSONObject out = new JSONObject();
            out.put("avatarUrl", "");
            return out;
        });
        user(M + "esSetNotificationV3", (r, a) -> {
            for (String key : new String[]{"notificationType", "msgType", "adType", "notificationLang"}) {
                if (!r.str(key).isEmpty()) a.put(key, r.str(key));
            }
            return ok();
        });
        user(M + "esRefreshUserInfoV3", (r, a) -> account(a, true));

        // numbers, products and balances
        user(M + "esMyProductInfoV3", (r, a) -> numbersOf(a));
        user(M + "getUserNbrsV2", (r, a) -> numbersOf(a));
        user(M + "esCheckRealnameV3", (r, a) -> {
            JSONObject n = number(a, r.str("eSenderNo"));
            return "Y".equals(n.getString("realName")) ? "" : rnUrl(n);
        });
        routes.put("login/getUserBalance", r -> {
            JSONObject n = number(findLogin(r), r.str("usrNbr"));
            JSONObject out = new JSONObject(true);
            out.put("usrNbr", n.getString("usrNbr"));
            out.put("balance", n.getDoubleValue("balance"));
            out.put("callDur", n.getIntValue("callDur"));
            out.put("smsCnt", n.getIntValue("smsCnt"));
            out.put("requestNo", 0);
            return out;
        });
        routes.put("login/getFreeNum", this::freeNumbers);

        // messages and call records
        user(M + "esSendSMSV3", this::send);
        user(M + "getMessageV2", (r, a) -> takeInbox(a));
        user(M + "addV2", this::callRecord);
        user(M + "saveLinkLog", (r, a) -> {
            a.getJSONArray("logs").add(r.p);
            return "";
        });
        routes.put("smsInfo/sendSMS", r -> send(r, findLogin(r)));
        routes.put("smsInfo/sendSMSV2", r -> send(r, findLogin(r)));
        routes.put("smsInfo/getMessage", r -> takeInbox(findLogin(r)));
        routes.put("userCall/add", r -> callRecord(r, findLogin(r)));

        // packages and orders: no payment service is connected, so every order stays unpaid
        routes.put("login/getPackageList", r -> {
            JSONObject out = new JSONObject(true);
            out.put("packageList", seed.getJSONArray("packages"));
            out.put("payMothedListAndriod", seed.getJSONArray("payMethods"));
            out.put("payMothedListIOS", seed.getJSONArray("payMethods"));
            return out;
        });
        routes.put("login/payment", this::payment);
        routes.put("login/preRegister", this::preRegister);
        user(M + "esOrderInfoV3", (r, a) -> {
            JSONArray list = new JSONArray();
            for (Object o : orders) {
                if (a.getString("custID").equals(((JSONObject) o).getString("custID"))) list.add(0, o);
            }
            JSONObject out = new JSONObject(true);
            out.put("orderList", list);
            return out;
        });

        // home content
        routes.put(C + "esHomeBannerInfoV3", r -> {
            JSONObject out = new JSONObject(true);
            JSONObject home = seed.getJSONObject("home");
            for (String key : home.keySet()) out.put(key, pick(home.getJSONArray(key), r));
            return out;
        });
        routes.put(C + "esBusinessButtonV3", r -> {
            JSONObject out = new JSONObject();
            out.put("buttonInfo", pick(seed.getJSONObject("home").getJSONArray("buttonInfo"), r));
            return out;
        });
        routes.put(C + "esPopUpAds", this::popAds);
        routes.put(C + "esPopUpAdsDone", r -> {
            if (r.token != null && !r.token.isEmpty()) user(r);
            closedAds.add(required(r, "deviceSn") + "/" + required(r, "adsId"));
            return "";
        });
        routes.put(C + "esGoChannelListV3", r -> {
            JSONObject out = new JSONObject();
            out.put("channelList", pick(seed.getJSONArray("channels"), r));
            return out;
        });
        routes.put(C + "esGoChannelDetailV3", r -> {
            for (Object o : seed.getJSONArray("channels")) {
                if (((JSONObject) o).getString("channelId").equals(r.str("channelId", "id"))) return o;
            }
            throw refuse(-1, "频道不存在", "No such channel", "頻道不存在");
        });
        routes.put("login/ifShowBtn", r -> seed.getJSONObject("tourists"));
        routes.put("login/getLatestAppVersion", r -> seed.getJSONObject("appVersion"));
    }

    private void user(String path, UserRoute route) {
        routes.put(path, r -> route.answer(r, user(r)));
    }

    /** The account whose live token the request's token header carries. */
    private JSONObject user(Request r) throws Refusal {
        JSONObject a = tokenOwner(r.token);
        if (a != null) return a;
        Integer code = r.token == null ? null : endedTokens.get(r.token);
        throw refuse(code == null ? 11 : code, "登录已失效，请重新登录", "Your session has ended, please log in again", "登錄已失效，請重新登錄");
    }

    private JSONObject tokenOwner(String token) {
        for (JSONObject a : accounts) {
            if (token != null && token.equals(a.getString("token"))) return a;
        }
        return null;
    }

    private void endToken(JSONObject a, int code) {
        String token = (String) a.remove("token");
        if (token != null) endedTokens.put(token, code);
    }

    /** The account named by an e-mail, a bound WeChat id or a custID. */
    private JSONObject find(String login) {
        if (login.isEmpty()) return null;
        for (JSONObject a : accounts) {
            if (login.equalsIgnoreCase(a.getString("email")) || login.equals(a.getString("wechatId"))
                    || login.equals(a.getString("custID"))) return a;
        }
        return null;
    }

    private JSONObject findLogin(Request r) throws Refusal {
        JSONObject a = find(r.str("loginID", "loginId", "email", "custID", "custId"));
        if (a == null) throw noAccount();
        return a;
    }

    private JSONObject byCustId(Request r) throws Refusal {
        JSONObject a = find(r.str("custID", "custId"));
        if (a == null) throw noAccount();
        return a;
    }

    /** The old paths check a password only when one is sent. */
    private JSONObject checkedUser(Request r) throws Refusal {
        JSONObject a = findLogin(r);
        String pwd = r.str("loginPWD", "passwd");
        if (!pwd.isEmpty() && !pwd.equals(a.getString("passwd"))) throw wrongPassword();
        return a;
    }

    private Object sendRegisterCode(Request r) throws Refusal {
        return sendCode(unusedEmail(r));
    }

    private Object sendAccountCode(Request r) throws Refusal {
        JSONObject a = find(r.str("email", "loginId", "loginID"));
        if (a == null) throw noAccount();
        return sendCode(a.getString("email"));
    }

    private Object sendCode(String email) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email.toLowerCase(), code);
        log("verification code for " + email + ": " + code);
        return lan("验证码已发送", "The code was sent to " + email, "驗證碼已發送");
    }

    String sentCode(String email) {
        return codes.get(email.toLowerCase());
    }

    private void checkCode(String email, Request r) throws Refusal {
        String code = r.str("code", "verCode", "validCode");
        if (code.isEmpty() || !code.equals(codes.get(email.toLowerCase()))) throw wrongCode();
    }

    /** A code is good once. */
    private void useCode(String email, Request r) throws Refusal {
        checkCode(email, r);
        codes.remove(email.toLowerCase());
    }

    private String unusedEmail(Request r) throws Refusal {
        String email = r.str("email", "loginId", "loginID").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse(-1, "邮箱格式不正确", "Not a valid e-mail address", "郵箱格式不正確");
        }
        if (find(email) != null) throw taken();
        return email;
    }

    private Object register(Request r) throws Refusal {
        String email = unusedEmail(r);
        useCode(email, r);
        JSONObject a = new JSONObject(true);
        String custId = r.str("custId", "custID");
        a.put("custID", reservedCustIds.remove(custId) ? custId : String.valueOf(nextCustId++));
        a.put("email", email);
        a.put("passwd", required(r, "passwd", "password", "loginPWD"));
        a.put("nickName", r.str("nickName").isEmpty() ? email.substring(0, email.indexOf('@')) : r.str("nickName"));
        fill(a);
        String no = r.str("usrNbr", "no");
        if (!freeNumbers.contains(no)) no = freeNumbers.isEmpty() ? "" : freeNumbers.getString(0);
        if (!no.isEmpty()) {
            freeNumbers.remove(no);
            JSONObject n = new JSONObject(true);
            n.put("usrNbr", no);
            n.put("balance", 0.0);
            n.put("BeginDate", LocalDate.now().toString());
            n.put("Enddate", LocalDate.now().plusDays(seed.getIntValue("newNumberDays")).toString());
            n.put("realName", "N");
            n.put("businessType", "90");
            n.put("sipPwd", UUID.randomUUID().toString().substring(0, 8));
            a.getJSONArray("numbers").add(n);
        }
        accounts.add(a);
        log("registered " + email + " as " + a.getString("custID") + (no.isEmpty() ? " (no free number left)" : " with " + no));
        JSONObject out = lan("注册成功", "Registered", "註冊成功");
        out.put("custID", a.getString("custID"));
        out.put("usrNbr", no);
        return out;
    }

    private Object login(Request r) throws Refusal {
        String id = r.str("loginId", "loginID", "email");
        JSONObject a = find(id);
        boolean wechat = "1".equals(r.str("loginType"));
        if (wechat ? a == null || !id.equals(a.getString("wechatId"))
                : a == null || !a.getString("passwd").equals(r.str("passwd", "loginPWD", "password"))) {
            throw wrongPassword();
        }
        endToken(a, 55005);
        a.put("token", UUID.randomUUID().toString().replace("-", ""));
        a.put("loginType", wechat ? "1" : "3");
        return account(a, true);
    }

    private Object resetPassword(Request r) throws Refusal {
        JSONObject a = find(r.str("email", "loginId", "loginID"));
        if (a == null) throw noAccount();
        useCode(a.getString("email"), r);
        endToken(a, 11);
        return setPassword(a, r);
    }

    private Object changePassword(Request r, JSONObject a) throws Refusal {
        if (!a.getString("passwd").equals(r.str("oldPassword", "oldPwd", "loginPWD"))) {
            throw refuse(-1, "原密码错误", "The old password is wrong", "原密碼錯誤");
        }
        return setPassword(a, r);
    }

    private Object setPassword(JSONObject a, Request r) throws Refusal {
        a.put("passwd", required(r, "passwd", "password", "newPwd"));
        return ok();
    }

    /** A new password, "sent" to the account's e-mail, which is this log. */
    private Object initialPassword(JSONObject a) {
        String pwd = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        a.put("passwd", pwd);
        log("new password for " + a.getString("email") + ": " + pwd);
        return lan("新密码已发送到邮箱", "A new password was sent to your e-mail", "新密碼已發送到郵箱");
    }

    /** Binds a WeChat id (loginType 1) or an e-mail (3) to the account, unless another holds it. */
    private Object bind(Request r, JSONObject a) throws Refusal {
        String id = required(r, "loginId", "loginID");
        JSONObject other = find(id);
        if (other != null && other != a) throw taken();
        a.put("1".equals(r.str("loginType")) ? "wechatId" : "email", id);
        return lan("绑定成功", "Bound", "綁定成功");
    }

    private Object personInfo(Request r) {
        JSONObject a = find(r.str("loginID"));
        if (a == null) return "null";
        JSONObject out = new JSONObject(true);
        out.put("loginID", r.str("loginID"));
        for (String key : new String[]{"nickName", "gender", "netAge", "country", "city", "prvinice"}) out.put(key, a.get(key));
        out.put("CREATE_TIME", a.getLongValue("created"));
        return out;
    }

    private Object savePersonInfo(Request r) throws Refusal {
        JSONObject a = byCustId(r);
        for (String key : new String[]{"nickName", "netAge", "gender", "country", "prvinice", "city", "BeginDate"}) {
            if (r.p.containsKey(key)) a.put(key, r.p.getString(key));
        }
        if (r.p.containsKey("imgUrl")) a.put("avar", r.p.getString("imgUrl"));
        return "";
    }

    private Object avatar(Request r, JSONObject a) throws Refusal {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(required(r, "base64File"));
        } catch (IllegalArgumentException e) {
            throw refuse(-1, "图片无法读取", "The picture can't be read", "圖片無法讀取");
        }
        String name = "files/avatar/" + a.getString("custID") + "-" + (files.size() + 1) + ".jpg";
        files.put(name, image);
        a.put("avar", urlHead + name);
        JSONObject out = new JSONObject();
        out.put("avatarUrl", urlHead + name);
        return out;
    }

    /** The real-name link of a number: opening it completes the check (see BackendServer). */
    private String rnUrl(JSONObject n) {
        return urlHead + "realname?no=" + n.getString("usrNbr");
    }

    boolean confirmRealName(String no) {
        for (JSONObject a : accounts) {
            for (Object o : a.getJSONArray("numbers")) {
                if (((JSONObject) o).getString("usrNbr").equals(no)) {
                    ((JSONObject) o).put("realName", "Y");
                    return true;
                }
            }
        }
        return false;
    }

    private JSONObject number(JSONObject a, String no) throws Refusal {
        for (Object o : a.getJSONArray("numbers")) {
            if (((JSONObject) o).getString("usrNbr").equals(no.replace("+", ""))) return (JSONObject) o;
        }
        throw refuse(-1, "号码不属于此账号", "This number is not on your account", "號碼不屬於此賬號");
    }

    private JSONObject numbersOf(JSONObject a) {
        JSONObject out = new JSONObject(true);
        out.put("userNbrs", numbers(a));
        return out;
    }

    /** The account's numbers with their status: expired after Enddate, active until then. */
    private JSONArray numbers(JSONObject a) {
        JSONArray list = new JSONArray();
        for (Object o : a.getJSONArray("numbers")) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            n.remove("sipPwd");
            boolean expired = LocalDate.parse(n.getString("Enddate")).isBefore(LocalDate.now());
            n.put("status", !expired ? "Active" : n.getDoubleValue("balance") > 0 ? "Expired" : "Expired/No Balance");
            n.put("rnUrl", "Y".equals(n.getString("realName")) ? "" : rnUrl(n));
            list.add(n);
        }
        return list;
    }

    /** One SIP login per number, on this machine. */
    private JSONArray sipActs(JSONObject a) {
        JSONArray list = new JSONArray();
        for (Object o : a.getJSONArray("numbers")) {
            JSONObject s = new JSONObject(true);
            s.put("sipAct", ((JSONObject) o).getString("usrNbr"));
            s.put("sipPwd", ((JSONObject) o).getString("sipPwd"));
            s.put("gwIp", host);
            s.put("gwPort", seed.getString("sipPort"));
            s.put("requestNo", list.size());
            list.add(s);
        }
        return list;
    }

    /** The account as UserAccount reads it; the token only for a session's own answers. */
    private JSONObject account(JSONObject a, boolean withToken) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"custID", "email", "loginType", "wechatId", "nickName", "avar", "gender", "country",
                "prvinice", "city", "netAge", "BeginDate", "notificationLang", "notificationType", "msgType", "adType"}) {
            out.put(key, a.get(key));
        }
        out.put("userName", a.getString("email"));
        out.put("apiToken", withToken ? a.getString("token") : "");
        out.put("requestNo", 0);
        out.put("userNbrs", numbers(a));
        JSONArray sips = sipActs(a);
        out.put("sipActs", sips);
        if (!sips.isEmpty()) {
            JSONObject first = sips.getJSONObject(0);
            out.put("currentMbileNumber", first.getString("sipAct"));
            out.put("currentAccountSip", first.getString("sipAct"));
            out.put("currentAccountSipPsw", first.getString("sipPwd"));
            out.put("currentDomin", host + ":" + first.getString("gwPort"));
            out.put("gwIP", host);
            out.put("gwPort", first.getString("gwPort"));
        }
        out.put("noticeUnreadCount", a.getJSONArray("inbox").size());
        return out;
    }

    private Object freeNumbers(Request r) {
        JSONArray list = new JSONArray();
        for (Object no : freeNumbers) {
            if (list.size() < 10 && ((String) no).contains(r.str("no").replace("+", ""))) list.add(no);
        }
        String custId = String.valueOf(nextCustId++);
        reservedCustIds.add(custId);
        JSONObject out = new JSONObject(true);
        out.put("custID", custId);
        out.put("noList", list);
        return out;
    }

    /** A text from one of the sender's numbers, left waiting for the account that holds the other. */
    private Object send(Request r, JSONObject a) throws Refusal {
        JSONObject from = number(a, r.str("localNbr"));
        String to = required(r, "remoteNbr").replace("+", "");
        JSONObject m = new JSONObject(true);
        m.put("smsId", String.valueOf(++nextSms));
        m.put("sendTime", now());
        m.put("msg", required(r, "smsContent", "msg", "content"));
        m.put("localNbr", to);
        m.put("remoteNbr", from.getString("usrNbr"));
        m.put("directType", "1");
        m.put("linkType", 0);
        from.put("smsCnt", from.getIntValue("smsCnt") + 1);
        for (JSONObject other : accounts) {
            for (Object o : other.getJSONArray("numbers")) {
                if (((JSONObject) o).getString("usrNbr").equals(to)) other.getJSONArray("inbox").add(m);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("smsId", m.getString("smsId"));
        out.put("sendTime", m.getString("sendTime"));
        return out;
    }

    /** The messages waiting for the account, handed over once. */
    private Object takeInbox(JSONObject a) {
        JSONArray waiting = (JSONArray) a.getJSONArray("inbox").clone();
        a.getJSONArray("inbox").clear();
        return waiting;
    }

    private Object callRecord(Request r, JSONObject a) throws Refusal {
        JSONObject n = number(a, r.str("localNbr"));
        JSONObject call = (JSONObject) r.p.clone();
        call.remove("apiToken");
        a.getJSONArray("calls").add(call);
        n.put("callDur", n.getIntValue("callDur") + call.getIntValue("callDur"));
        return "";
    }

    /** Pays the order a pre-registration made (its TN), else a package for an account's number. */
    private Object payment(Request r) throws Refusal {
        for (Object o : orders) {
            if (((JSONObject) o).getString("orderNo").equals(r.str("TN", "orderNo"))) return unpaid((JSONObject) o);
        }
        JSONObject a = r.str("custId", "custID").isEmpty() ? findLogin(r) : byCustId(r);
        JSONObject pkg = pkg(r, false);
        String no = r.str("usrNbr");
        if (!no.isEmpty()) number(a, no);
        return unpaid(order(a.getString("custID"), no, pkg.getString("desc"), pkg.getString("amount"), "package", r));
    }

    /** Opening a free number is an order too; the number stays free until it is paid. */
    private Object preRegister(Request r) throws Refusal {
        String no = r.str("usrNbr", "phone", "no");
        if (!freeNumbers.contains(no)) throw refuse(-1, "号码已被占用", "This number is not free", "號碼已被佔用");
        JSONObject pkg = pkg(r, true);
        return unpaid(order(r.str("custID", "custId"), no, "Open number " + no, pkg.getString("amount"), "register", r));
    }

    /** The package named by packageCode/code; opening a number without one takes the first. */
    private JSONObject pkg(Request r, boolean firstIfNone) throws Refusal {
        JSONArray packages = seed.getJSONArray("packages");
        String code = r.str("packageCode", "code");
        if (code.isEmpty() && firstIfNone && !packages.isEmpty()) return packages.getJSONObject(0);
        for (Object o : packages) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        throw refuse(-1, "套餐不存在", "No such package", "套餐不存在");
    }

    private JSONObject order(String custId, String no, String name, String amount, String type, Request r) {
        JSONObject o = new JSONObject(true);
        o.put("orderNo", String.valueOf(nextOrderNo++));
        o.put("custID", custId);
        o.put("usrNbr", no);
        o.put("orderName", name);
        o.put("orderAmount", amount);
        o.put("orderType", type);
        o.put("payModel", r.str("payType", "payModel"));
        o.put("orderDate", now());
        o.put("orderInfo", "unpaid");
        o.put("requestNo", "0");
        orders.add(o);
        log("order " + o.getString("orderNo") + " (" + name + ", " + amount + ") left unpaid: no payment service");
        return o;
    }

    private static JSONObject unpaid(JSONObject order) {
        JSONObject out = lan("未支付", "Not paid: no payment service is connected", "未支付");
        out.put("orderNum", order.getString("orderNo"));
        out.put("TN", order.getString("orderNo"));
        out.put("state", "unpaid");
        out.put("paymentSchema", order.getString("payModel"));
        out.put("errorDetail", "no payment service is connected");
        out.put("urlPay", "");
        out.put("content", "");
        return out;
    }

    /** Items for the request's language (or for every language); loginShow "1" only when logged in. */
    private JSONArray pick(JSONArray items, Request r) {
        boolean loggedIn = tokenOwner(r.str("apiToken")) != null || tokenOwner(r.token) != null;
        JSONArray list = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            String lang = item.getString("lang");
            if ((lang == null || lang.isEmpty() || lang.equals(r.str("lang")))
                    && (loggedIn || !"1".equals(item.getString("loginShow")))) list.add(item);
        }
        return list;
    }

    /** The ads this device has not closed; a device without an id gets one. */
    private Object popAds(Request r) throws Refusal {
        if (r.token != null && !r.token.isEmpty()) user(r);
        String device = r.str("deviceSn");
        if (device.isEmpty()) device = "dev" + (++nextDevice);
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            ad.put("deviceSn", device);
            if (!closedAds.contains(device + "/" + ad.getString("adsId"))) list.add(ad);
        }
        JSONObject out = new JSONObject();
        out.put("adsList", list);
        return out;
    }

    private static String required(Request r, String... keys) throws Refusal {
        String v = r.str(keys);
        if (v.isEmpty()) throw refuse(-1, "缺少" + keys[0], "Missing " + keys[0], "缺少" + keys[0]);
        return v;
    }

    private JSONObject fill(JSONObject a) {
        for (String key : new String[]{"email", "wechatId", "nickName", "avar", "gender", "country", "prvinice", "city",
                "netAge", "BeginDate", "notificationLang", "notificationType", "msgType", "adType", "loginType"}) {
            if (a.getString(key) == null) a.put(key, "");
        }
        for (String key : new String[]{"numbers", "inbox", "calls", "logs"}) {
            if (a.getJSONArray(key) == null) a.put(key, new JSONArray());
        }
        if (!a.containsKey("created")) a.put("created", System.currentTimeMillis());
        return a;
    }

    private static JSONObject ok() {
        return lan("操作成功", "Done", "操作成功");
    }

    private static JSONObject lan(String zhCn, String enUs, String zhTw) {
        JSONObject m = new JSONObject(true);
        m.put("zh_cn", zhCn);
        m.put("en_us", enUs);
        m.put("zh_tw", zhTw);
        m.put("ru", enUs);
        JSONObject out = new JSONObject(true);
        out.put("lanMsg", m);
        return out;
    }

    private static Refusal refuse(int code, String zhCn, String enUs, String zhTw) {
        return new Refusal(code, lan(zhCn, enUs, zhTw));
    }

    private static Refusal noAccount() {
        return refuse(-1, "账号不存在", "No such account", "賬號不存在");
    }

    private static Refusal wrongPassword() {
        return refuse(-1, "账号或密码错误", "Wrong e-mail or password", "賬號或密碼錯誤");
    }

    private static Refusal wrongCode() {
        return refuse(-1, "验证码错误", "Wrong or used code", "驗證碼錯誤");
    }

    private static Refusal taken() {
        return refuse(23, "已被其他账号使用", "Already used by another account", "已被其他賬號使用");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) throw new IOException("seed.json is not on the class path");
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
