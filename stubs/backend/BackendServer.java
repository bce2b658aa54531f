// Stand-in for the SDK's own backend (login/OAuth, pay, real-name and time servers) and for
// WeChat's OAuth endpoint, none of which can be had here: one small HTTP server on 127.0.0.1. It
// keeps in memory what the requests create (accounts, tokens, SMS codes, bound phones, orders,
// real-name records) and computes every answer from them. Payments stay unpaid. Tests and the
// example start it and point the SDK at it with the system property "bradaria.server".
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    /** An account: made by phone or guest registration or a first third-party login. */
    private static final class Account {
        String userId;
        String userName;
        String password;
        String phone;
        String nickname;
        String description;
        String userType;
        String mail;
        String avatorUrl;

        JSONObject json() throws JSONException {
            return new JSONObject().put("userId", userId).put("userName", userName)
                    .put("nickName", orNull(nickname)).put("phone", orNull(phone))
                    .put("description", orNull(description)).put("userType", userType)
                    .put("mail", orNull(mail)).put("avatorUrl", orNull(avatorUrl));
        }
    }

    private static final class Order {
        String id;
        String userId;
        String propId;
        String payType;
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, String> guestAccounts = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, String[]> realNames = new HashMap<String, String[]>();
    /** Each game's secret, as its token requests gave it: client_id to client_secret. */
    private final Map<String, String> secrets = new HashMap<String, String>();
    /** The path of each request served, in order. */
    public final List<String> requests = new ArrayList<String>();
    /** Each page event reported, "id name". */
    public final List<String> events = new ArrayList<String>();
    private int serial;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone, as the player would read it; null before any. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Every access token issued so far stops working, as after their time ran out. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Every refresh token issued so far stops working. */
    public synchronized void expireRefreshTokens() {
        refreshTokens.clear();
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parseForm(rawQuery);
        String body = read(exchange.getRequestBody());
        requests.add(path);
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> params = body.startsWith("{") ? parseJson(body) : parseForm(body);
            if (params.containsKey("client_secret")) {
                secrets.put(params.get("client_id"), params.get("client_secret"));
            }
            if (path.startsWith("/sns/")) {
                reply = weChat(path, query);
            } else if (!signed(path, rawQuery, query)) {
                reply = fail("100049", "sign error");
            } else if (query.get("token").length() > 0 && !accessTokens.containsKey(query.get("token"))
                    && !grantsTokens(path)) {
                status = 401;
                reply = fail("401", "token expired");
            } else {
                reply = route(path, params);
            }
        } catch (JSONException | RuntimeException e) {
            reply = new JSONObject();
            status = 500;
        }
        byte[] data = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static boolean grantsTokens(String path) {
        return path.startsWith("/iceauthz/oauth/login/") || path.startsWith("/iceauthz/oauth/register/")
                || path.equals("/iceauthz/oauth/refresh/token");
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/iceauthz/oauth/login/token":
                return passwordLogin(p.get("username"), p.get("password"));
            case "/iceauthz/oauth/login/auth":
                return "thirdpart".equals(p.get("type")) ? thirdPartLogin(p) : ok(tokens(""));
            case "/iceauthz/oauth/register/annoy":
                return guestRegister(p.get("device_id"));
            case "/iceauthz/oauth/register/phone":
                return phoneRegister(p);
            case "/iceauthz/oauth/register/normal":
                return nameRegister(p);
            case "/iceauthz/oauth/modify/password":
                return modifyPassword(p);
            case "/iceapi/v1/event":
                events.add(p.get("euid") + " " + p.get("ename"));
                return ok(new JSONObject());
            case "/iceauthz/oauth/verification/send":
                return sendCode(p.get("credential"));
            case "/iceauthz/oauth/modify/bindphone":
                return bindPhone(p);
            case "/iceauthz/oauth/modify/retrievepassword":
                return retrievePassword(p);
            case "/iceauthz/oauth/modify/userinfo":
                return modifyUserInfo(p);
            case "/iceauthz/oauth/modify/checkverificationcode":
                return codeMatches(p.get("credential"), p.get("verification_code")) ? ok(new JSONObject())
                        : fail("100045", "验证码错误");
            case "/iceauthz/oauth/modify/changebindphone":
                return changeBindPhone(p);
            case "/iceauthz/oauth/refresh/token":
                return refresh(p.get("refresh_token"));
            case "/iceapi/v1/pay/alipay":
            case "/iceapi/v1/pay/wechat":
            case "/iceapi/v1/pay/qpay":
                return createOrder(path.substring(path.lastIndexOf('/') + 1), p);
            case "/iceapi/v1/search/order":
                return searchOrders(p.get("user_id"));
            case "/iceapi/v1/search/order_paied":
                return searchPaid(p.get("outtradeno"));
            case "/maple/notoken/realname/auth":
                return realnameAuth(p);
            case "/maple/notoken/realname/auth/status":
                return realnameStatus(p.get("user_id"));
            case "/maple/notoken/realname/holiday/check":
                return holidayCheck();
            case "/gettime":
                return ok(new JSONObject().put("time", System.currentTimeMillis()));
            default:
                return fail("404", "no such path: " + path);
        }
    }

    private JSONObject passwordLogin(String name, String password) throws JSONException {
        Account account = find(name);
        if (account == null) {
            return fail("100043", "用户名不存在");
        }
        if (!account.password.equals(password)) {
            return fail("100034", "用户名或密码错误");
        }
        return ok(tokens(account.userId).put("user", account.json()));
    }

    private JSONObject thirdPartLogin(Map<String, String> p) throws JSONException {
        String key = p.get("thirdpart_type") + ":" + p.get("user_id");
        Account account = null;
        for (Account candidate : accounts) {
            if (key.equals(candidate.userType + ":" + candidate.userName)) {
                account = candidate;
            }
        }
        if (account == null) {
            account = newAccount(p.get("user_id"), randomDigits(8));
            account.userType = p.get("thirdpart_type");
        }
        return ok(tokens(account.userId).put("user", account.json()));
    }

    private JSONObject guestRegister(String deviceId) throws JSONException {
        if (deviceId == null || deviceId.length() == 0) {
            return fail("110001", "用户不存在");
        }
        Account account = byId(guestAccounts.get(deviceId));
        if (account == null) {
            account = newAccount("yk" + randomDigits(8), randomDigits(10));
            account.userType = "tourist";
            guestAccounts.put(deviceId, account.userId);
        }
        return ok(new JSONObject().put("username", account.userName).put("password", account.password));
    }

    private JSONObject phoneRegister(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (!codeMatches(phone, p.get("verification_code"))) {
            return fail("100045", "验证码错误");
        }
        if (find(phone) != null) {
            return fail("100001", "手机号已被使用");
        }
        Account account = newAccount(phone, p.get("password"));
        account.phone = phone;
        account.userType = "phone";
        return ok(account.json());
    }

    private JSONObject nameRegister(Map<String, String> p) throws JSONException {
        String name = p.get("username");
        if (find(name) != null) {
            return fail("100002", "用户名已经被使用");
        }
        Account account = newAccount(name, p.get("password"));
        account.mail = p.get("email").length() == 0 ? null : p.get("email");
        account.userType = "normal";
        return ok(account.json());
    }

    private JSONObject modifyPassword(Map<String, String> p) throws JSONException {
        Account account = byId(p.get("user_id"));
        if (account == null || !account.userId.equals(accessTokens.get(p.get("access_token")))) {
            return fail("110001", "用户不存在");
        }
        if (!account.password.equals(p.get("old_password"))) {
            return fail("100034", "用户名或密码错误");
        }
        account.password = p.get("new_password");
        return ok(new JSONObject());
    }

    private JSONObject sendCode(String phone) throws JSONException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("110001", "手机号不合法");
        }
        codes.put(phone, randomDigits(6));
        return ok(new JSONObject());
    }

    private JSONObject bindPhone(Map<String, String> p) throws JSONException {
        Account account = byId(p.get("user_id"));
        String phone = p.get("phone");
        if (account == null) {
            return fail("110001", "用户不存在");
        }
        if (!codeMatches(phone, p.get("verification_code"))) {
            return fail("100045", "验证码错误");
        }
        if (account.phone != null) {
            return fail("100050", "账户已经绑定过手机号");
        }
        if (find(phone) != null) {
            return fail("100020", "手机号已绑定别的账号");
        }
        account.phone = phone;
        account.password = base64Decode(p.get("password"));
        return ok(account.json());
    }

    private JSONObject retrievePassword(Map<String, String> p) throws JSONException {
        String phone = p.get("credential");
        if (!codeMatches(phone, p.get("verification_code"))) {
            return fail("100045", "验证码错误");
        }
        Account account = find(phone);
        if (account == null) {
            return fail("100043", "用户名不存在");
        }
        account.password = p.get("password");
        return ok(new JSONObject());
    }

    private JSONObject modifyUserInfo(Map<String, String> p) throws JSONException {
        Account account = byId(p.get("user_id"));
        if (account == null) {
            return fail("110001", "用户不存在");
        }
        if (!account.userId.equals(accessTokens.get(p.get("access_token")))) {
            return fail("100049", "token expired");
        }
        if (p.containsKey("nickname")) {
            account.nickname = p.get("nickname");
        }
        if (p.containsKey("description")) {
            account.description = p.get("description");
        }
        if (p.containsKey("phone")) {
            account.phone = p.get("phone");
        }
        if (p.containsKey("mail")) {
            account.mail = p.get("mail");
        }
        if (p.containsKey("avator_url")) {
            account.avatorUrl = p.get("avator_url");
        }
        return ok(account.json());
    }

    private JSONObject changeBindPhone(Map<String, String> p) throws JSONException {
        Account account = byId(p.get("user_id"));
        String newPhone = p.get("new_phone");
        if (account == null) {
            return fail("110001", "用户不存在");
        }
        if (account.phone == null || !account.phone.equals(p.get("old_phone"))
                || !codeMatches(account.phone, p.get("old_verification_code"))
                || !codeMatches(newPhone, p.get("new_verification_code"))) {
            return fail("100045", "验证码错误");
        }
        if (find(newPhone) != null) {
            return fail("100020", "手机号已绑定别的账号");
        }
        if (account.userName.equals(account.phone)) {
            account.userName = newPhone;
        }
        account.phone = newPhone;
        return ok(account.json());
    }

    private JSONObject refresh(String refreshToken) throws JSONException {
        String userId = refreshTokens.remove(refreshToken);
        if (userId == null) {
            return fail("100049", "refresh token expired");
        }
        return ok(tokens(userId));
    }

    private JSONObject createOrder(String payType, Map<String, String> p) throws JSONException {
        if (byId(p.get("user_id")) == null) {
            return fail("110001", "用户不存在");
        }
        Order order = new Order();
        order.id = "BR" + (100000 + ++serial);
        order.userId = p.get("user_id");
        order.propId = p.get("prop_id");
        order.payType = payType;
        orders.add(order);
        String nonce = randomDigits(16);
        long timestamp = System.currentTimeMillis() / 1000;
        String appId = "app-" + p.get("client_id");
        String sign = md5(appId + nonce + timestamp + order.id);
        JSONObject obj = new JSONObject();
        if (payType.equals("alipay")) {
            obj.put("orderInfo", "out_trade_no=" + order.id + "&subject=" + order.propId).put("outtradeno", order.id);
        } else if (payType.equals("wechat")) {
            obj.put("appid", appId).put("noncestr", nonce).put("partnerid", "partner-bradaria")
                    .put("prepayid", "prepay-" + order.id).put("sign", sign).put("timestamp", "" + timestamp)
                    .put("outtradeno", order.id);
        } else {
            obj.put("appid", appId).put("nonce_str", nonce).put("timestamp", timestamp)
                    .put("prepay_id", "prepay-" + order.id).put("partner_id", "partner-bradaria")
                    .put("sign", sign).put("sign_type", "HMAC-SHA1").put("out_trade_no", order.id);
        }
        return ok(obj);
    }

    private JSONObject searchOrders(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (Order order : orders) {
            if (order.userId.equals(userId)) {
                list.put(new JSONObject().put("", order.id).put("prop_id", order.propId)
                        .put("pay_type", order.payType).put("paid", false));
            }
        }
        return ok(new JSONObject().put("orders", list.length() == 0 ? JSONObject.NULL : list));
    }

    private JSONObject searchPaid(String orderId) throws JSONException {
        for (Order order : orders) {
            if (order.id.equals(orderId)) {
                return ok(new JSONObject().put("outtradeno", order.id).put("paid", false));
            }
        }
        return fail("300001", "订单不存在");
    }

    private JSONObject realnameAuth(Map<String, String> p) throws JSONException {
        String userId = p.get("user_id");
        // The form request of the other version names its fields id_name and id_card and signs them.
        String name = p.containsKey("id_name") ? p.get("id_name") : p.get("idname");
        String idCard = p.containsKey("id_card") ? p.get("id_card") : p.get("idcard");
        if (p.containsKey("aasys_sign") && !p.get("aasys_sign").equals(md5("aasys_sign_type=MD5&game_id="
                + p.get("game_id") + "&game_secret=" + secrets.get(p.get("game_id")) + "&timestamp=" + p.get("timestamp")
                + "&user_id=" + userId))) {
            return fail("100049", "sign error");
        }
        if (userId == null || userId.length() == 0) {
            return fail("112001", "用户不存在");
        }
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·A-Za-z]{2,30}")) {
            return fail("112002", "真实姓名不合法");
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]") || age(idCard) < 0) {
            return fail("112003", "身份证号码不合法");
        }
        if (realNames.containsKey(userId)) {
            return fail("112005", "用户已认证");
        }
        for (String[] record : realNames.values()) {
            if (record[1].equals(idCard)) {
                return fail("112004", "身份证号码已被使用");
            }
        }
        realNames.put(userId, new String[]{name, idCard});
        return ok(new JSONObject());
    }

    /** Not verified: forced and age 0. Verified: the age from the ID's birth date, forced under 18. */
    private JSONObject realnameStatus(String userId) throws JSONException {
        String[] record = realNames.get(userId);
        int age = record == null ? 0 : age(record[1]);
        return ok(new JSONObject().put("authed", record != null).put("forced", age < 18).put("age", age));
    }

    /** Minors may play on Friday, Saturday and Sunday. */
    private JSONObject holidayCheck() throws JSONException {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean legal = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        return ok(new JSONObject().put("is_legal", "" + legal));
    }

    /** WeChat answers its raw JSON, without the SDK's envelope. */
    private JSONObject weChat(String path, Map<String, String> q) throws JSONException {
        // Only a non-empty appid and code are checked here, and no secret is read. WeChat's
        // endpoint also requires the app's secret and refuses codes it did not issue. The openid
        // here is derived from the appid and the code, so each new code gives a new openid,
        // whereas WeChat keeps one openid per user and app.
        if (!path.equals("/sns/oauth2/access_token") || !"authorization_code".equals(q.get("grant_type"))
                || q.get("appid").length() == 0 || q.get("code").length() == 0) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        return new JSONObject().put("access_token", newToken()).put("expires_in", 7200)
                .put("refresh_token", newToken()).put("scope", "snsapi_userinfo")
                .put("openid", "o" + md5(q.get("appid") + ":" + q.get("code")).substring(0, 20));
    }

    /** The check ApiUrls.signUrl makes possible: the swapped hash of the URL, device id and stamp. */
    private static boolean signed(String path, String rawQuery, Map<String, String> query) {
        int at = rawQuery == null ? -1 : rawQuery.lastIndexOf("&sign=");
        if (at < 0) {
            return false;
        }
        char[] first = md5(path + "?" + rawQuery.substring(0, at) + query.get("deviceId") + query.get("timestamp"))
                .toCharArray();
        char[] swapped = first.clone();
        int[][] swaps = {{1, 11}, {19, 7}, {15, 1}, {11, 23}, {7, 15}, {23, 19}};
        for (int[] swap : swaps) {
            swapped[swap[0]] = first[swap[1]];
        }
        return md5(new String(swapped)).equals(query.get("sign"));
    }

    private JSONObject tokens(String userId) throws JSONException {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("expires_in", 7200);
    }

    private Account newAccount(String userName, String password) {
        Account account = new Account();
        account.userId = "u" + (1000 + accounts.size());
        account.userName = userName;
        account.password = password;
        accounts.add(account);
        return account;
    }

    /** By user name or bound phone. */
    private Account find(String name) {
        for (Account account : accounts) {
            if (account.userName.equals(name) || (account.phone != null && account.phone.equals(name))) {
                return account;
            }
        }
        return null;
    }

    private Account byId(String userId) {
        for (Account account : accounts) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** From the player's birth date in the ID number to the server's today; -1 when not a date. */
    private static int age(String idCard) {
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar today = Calendar.getInstance();
        if (month < 1 || month > 12 || day < 1 || day > 31 || year > today.get(Calendar.YEAR)) {
            return -1;
        }
        int age = today.get(Calendar.YEAR) - year;
        int monthNow = today.get(Calendar.MONTH) + 1;
        if (monthNow < month || (monthNow == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    private static JSONObject ok(JSONObject obj) throws JSONException {
        return new JSONObject().put("code", "0").put("msg", "ok").put("obj", obj);
    }

    private static JSONObject fail(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object orNull(String value) {
        return value == null ? JSONObject.NULL : value;
    }

    private String newToken() {
        return md5("token" + random.nextLong());
    }

    private String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Decode(String text) {
        try {
            return new String(java.util.Base64.getDecoder().decode(text), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            data.write(buffer, 0, n);
        }
        return data.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static Map<String, String> parseJson(String body) throws JSONException {
        Map<String, String> values = new HashMap<String, String>();
        JSONObject json = new JSONObject(body);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }
}
