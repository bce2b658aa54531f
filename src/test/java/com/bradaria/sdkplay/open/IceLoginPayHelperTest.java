/*
 * Drives the IceLoginPayHelper facade the way a game calls it: init, password, saved-account and
 * guest login, the time, holiday and order queries, profile changes, token refresh and saved
 * credentials. Each test first calls initSdk. It then starts asynchronous calls with a Calls
 * recorder and blocks in waitFor until the recorder hears something. The expected strings show
 * last() writing a callback as its name and its arguments, such as "failed 100034" followed by the
 * server's message. Accounts and orders are created through the same requests a player would make,
 * so the later queries find real data.
 */
package com.bradaria.sdkplay.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.Prefs;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account and query jobs of the facade, called as a game calls them. */
public class IceLoginPayHelperTest extends SdkTestBase {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";

    /**
     * Registers the phone account, logs in with it and returns the userId from the login reply, so
     * that order and profile calls act for a logged-in player.
     */
    private String loginAsPlayer() throws Exception {
        registerPhone(PHONE, PASSWORD);
        return logIn(PHONE, PASSWORD).json.getString("userId");
    }

    /** An order made the way the pay screen makes one, returning its id. */
    private String createOrder(String userId) throws Exception {
        RequestParams params = new RequestParams();
        params.put("client_id", SessionState.gameId);
        params.put("user_id", userId);
        params.put("prop_id", "gem-60");
        Calls order = new Calls();
        AuthRequests.payAlipay(params, order);
        waitFor("the order", order::any);
        // The id is read from outtradeno, the key under which the Alipay order reply carries it.
        return order.json.getString("outtradeno");
    }

    @Test
    public void initKeepsTheIdsSetsUpWeChatAndQQAndFetchesAnAnonymousToken() {
        initSdk(false);

        // The expected ids are the ones initSdk configures. The token check does not wait, so the
        // test expects the anonymous token to be in place by the time initSdk returns.
        assertEquals("game-1", SessionState.gameId);
        assertEquals("secret-1", SessionState.gameSecret);
        assertNotNull(SdkContext.wxApi);
        assertNotNull(SdkContext.qqApi);
        assertTrue(TokenManager.getAccessToken().length() > 0);
    }

    @Test
    public void loginSucceedsWithTheRightPasswordAndReportsTheServersCodeForAWrongOne() throws Exception {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);

        Calls right = logIn(PHONE, PASSWORD);
        assertEquals("succeed", right.last());
        assertEquals(PHONE, right.json.getString("userName"));
        // The server's code and message reach the callback unchanged: 100034 for a wrong password
        // and 100043 for a name that no account has.
        assertEquals("failed 100034 用户名或密码错误", logIn(PHONE, "wrong-password").last());
        assertEquals("failed 100043 用户名不存在", logIn("13899999999", PASSWORD).last());
    }

    @Test
    public void aLoginReplyWithoutItsCodeOrItsMessageFailsTheLogin() throws Exception {
        initSdk(false);

        // answerWith replaces the server's reply for this path. An empty object gives an empty
        // code, hence the double space, and the fallback message. A code alone keeps the code but
        // still takes the fallback message.
        answerWith("/iceauthz/oauth/login/token", "{}");
        assertEquals("failed  未知错误", logIn(PHONE, PASSWORD).last());
        answerWith("/iceauthz/oauth/login/token", "{\"code\":\"100034\"}");
        assertEquals("failed 100034 未知错误", logIn(PHONE, PASSWORD).last());
    }

    @Test
    public void loginWithUiLogsInWithTheSavedAccountWithoutAScreen() throws Exception {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        UserLoginStore.saveLoginCredentials(PHONE, PASSWORD);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Calls calls = new Calls();
        // With a saved account, loginWithUI logs in directly. The callback hears success with the
        // user name, and nextScreen(game) finding nothing shows that no login screen was started.
        IceLoginPayHelper.loginWithUI(game, calls);
        waitFor("the login", calls::any);

        assertEquals("succeed succeed " + PHONE, calls.last());
        assertNull(nextScreen(game));
    }

    @Test
    public void touristLoginRegistersTheDeviceOnceAndLogsInWithTheReturnedAccount() throws Exception {
        initSdk(false);

        Calls first = new Calls();
        IceLoginPayHelper.uniqueTouristLogin(first);
        waitFor("the guest login", first::any);
        // The first guest login registers this device and logs in as a tourist account.
        assertEquals("tourist", first.json.getString("userType"));

        Calls again = new Calls();
        IceLoginPayHelper.uniqueTouristLogin(again);
        waitFor("the guest login", again::any);
        // A second call on the same device gets back the same account instead of registering
        // another.
        assertEquals(first.json.getString("userId"), again.json.getString("userId"));

        Calls byUserId = new Calls();
        // Passing an id gives an account other than the device's own.
        IceLoginPayHelper.uniqueTouristLogin("player-7", byUserId);
        waitFor("the guest login", byUserId::any);
        assertNotEquals(first.json.getString("userId"), byUserId.json.getString("userId"));
    }

    @Test
    public void getServerTimeAnswersTheServersTime() throws Exception {
        initSdk(false);

        Calls time = new Calls();
        IceLoginPayHelper.getServerTime(time);
        waitFor("the time", time::any);
        assertTrue(time.json.getLong("time") > 0);
    }

    @Test
    public void holidayCheckAnswersWhetherMinorsMayPlay() throws Exception {
        initSdk(false);

        Calls holiday = new Calls();
        IceLoginPayHelper.holidayCheck(holiday);
        waitFor("the holiday check", holiday::any);
        // is_legal is a string, "true" or "false", and its value depends on the weekday, so either
        // one is accepted.
        assertTrue(Arrays.asList("true", "false").contains(holiday.json.getString("is_legal")));
    }

    @Test
    public void queryOrdersListsThePlayersOrderIdsOrNone() throws Exception {
        initSdk(false);
        String userId = loginAsPlayer();

        Calls none = new Calls();
        IceLoginPayHelper.queryOrders(none);
        waitFor("the orders", none::any);
        // A player without orders gets an empty list, not a failure.
        assertEquals("succeed []", none.last());

        String first = createOrder(userId);
        String second = createOrder(userId);
        Calls some = new Calls();
        IceLoginPayHelper.queryOrders(some);
        waitFor("the orders", some::any);
        // The ids come back in the order the orders were created.
        assertEquals(Arrays.asList(first, second), some.orders);
    }

    @Test
    public void queryPaidAnswersForACreatedOrderAndRefusesAnUnknownOne() throws Exception {
        initSdk(false);
        String orderId = createOrder(loginAsPlayer());

        Calls paid = new Calls();
        IceLoginPayHelper.queryPaid(orderId, paid);
        waitFor("the paid check", paid::any);
        assertEquals(orderId, paid.json.getString("outtradeno"));
        // Orders made here are never paid, so paid is false.
        assertEquals(false, paid.json.getBoolean("paid"));

        Calls unknown = new Calls();
        IceLoginPayHelper.queryPaid("BR-none", unknown);
        waitFor("the paid check", unknown::any);
        // An unknown order id fails with the server's code 300001 and its message.
        assertEquals("failed 300001 订单不存在", unknown.last());
    }

    @Test
    public void queryOrdersOfAUserListsItsRechargeRecords() throws Exception {
        initSdk(false);
        String userId = loginAsPlayer();
        String orderId = createOrder(userId);

        Calls records = new Calls();
        IceLoginPayHelper.queryOrders(userId, records);
        waitFor("the recharge records", records::any);
        JSONArray orders = records.json.getJSONArray("orders");
        assertEquals(1, orders.length());
        assertEquals(orderId, orders.getJSONObject(0).getString(""));
    }

    @Test
    public void modifyUserInfoChangesEachFieldItNamesAndKeepsTheMail() throws Exception {
        initSdk(false);
        Calls registered = new Calls();
        AuthRequests.register("marlowe", PASSWORD, "marlowe@bar.example", registered);
        waitFor("the registration", registered::any);
        String userId = logIn("marlowe", PASSWORD).json.getString("userId");

        Calls calls = new Calls();
        // The arguments are user id, nickname, phone, avatar URL and description, in that order.
        // The mail is not among them, so the mail given at registration must survive the change.
        IceLoginPayHelper.modifyUserInfo(userId, "Nick", "13900000002", "http://img.example/a.png", "likes cats", calls);
        waitFor("the change", calls::any);

        assertEquals("Nick", calls.json.getString("nickName"));
        assertEquals("13900000002", calls.json.getString("phone"));
        assertEquals("likes cats", calls.json.getString("description"));
        assertEquals("marlowe@bar.example", calls.json.getString("mail"));
        assertEquals("http://img.example/a.png", calls.json.getString("avatorUrl"));
    }

    @Test
    public void theTokenIsRefreshedWhenItsTimeRunsOut() {
        initSdk(false);
        String anonymous = TokenManager.getAccessToken();

        // 97 minutes of main-looper time must run the SDK's scheduled refresh. The backend's
        // tokens carry expires_in 7200, which is 120 minutes, so the refresh comes before they
        // expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(97));

        waitFor("the refreshed token", () -> !TokenManager.getAccessToken().equals(anonymous));
        Calls time = new Calls();
        IceLoginPayHelper.getServerTime(time);
        waitFor("the time", time::any);
        // The time call succeeding shows that the server accepts the refreshed token.
        assertEquals("succeed", time.last());
    }

    @Test
    public void aLoginAtOnceAfterInitLeavesOneRefreshAndThePlayersTokenWorksAfterIt() throws Exception {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        UserLoginStore.saveLoginCredentials(PHONE, PASSWORD);
        // Logging in straight after init replaces the anonymous token with the player's. The count
        // at the end must therefore be a single refresh request, not one per token issued.
        Calls login = new Calls();
        IceLoginPayHelper.loginWithUI(Robolectric.buildActivity(Activity.class).setup().get(), login);
        waitFor("the login", login::any);
        String playersToken = TokenManager.getAccessToken();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(97));

        waitFor("the refreshed token", () -> !TokenManager.getAccessToken().equals(playersToken));
        Calls calls = new Calls();
        // The profile change is checked against the token's owner, so its success shows that the
        // refreshed token still belongs to the player.
        IceLoginPayHelper.modifyUserInfo(login.user.getUserId(), "Nick", null, null, null, calls);
        waitFor("the change", calls::any);
        assertEquals("succeed", calls.last());
        // Counts the recorded request paths ending in /refresh/token over the whole test.
        assertEquals(1, server.requests.stream().filter(path -> path.endsWith("/refresh/token")).count());
    }

    @Test
    public void aRefusedTokenIsRefreshedAndAFailedRefreshFetchesANewAnonymousToken() {
        initSdk(false);
        String anonymous = TokenManager.getAccessToken();

        // From here the server answers 401 to any request that carries an access token issued
        // earlier.
        server.expireAccessTokens();
        Calls refused = new Calls();
        IceLoginPayHelper.getServerTime(refused);
        waitFor("the refusal", refused::any);
        // The refused call fails with 401, and the SDK then refreshes the token in the background.
        assertTrue(refused.last(), refused.last().startsWith("failed 401"));
        waitFor("the refreshed token", () -> !TokenManager.getAccessToken().equals(anonymous));
        String refreshed = TokenManager.getAccessToken();

        // With both tokens expired, the refresh itself fails and the SDK falls back to fetching a
        // new anonymous token.
        server.expireAccessTokens();
        server.expireRefreshTokens();
        IceLoginPayHelper.getServerTime(new Calls());
        waitFor("a new anonymous token", () -> !TokenManager.getAccessToken().equals(refreshed));
        Calls time = new Calls();
        IceLoginPayHelper.getServerTime(time);
        waitFor("the time", time::any);
        assertEquals("succeed", time.last());
    }

    @Test
    public void withoutNetworkTheCallbackHearsMinus1001() {
        initSdk(false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login fails at once: the callback is read without waiting, so
        // -1001 is reported before login returns.
        shadowOf(manager).setActiveNetworkInfo(null);

        Calls calls = new Calls();
        IceLoginPayHelper.login(PHONE, PASSWORD, calls);
        assertEquals("failed -1001 网络不可用，请检查网络", calls.last());
    }

    @Test
    public void savedCredentialsAreStoredEncodedAndReadBackAfterARestart() {
        initSdk(false);
        UserLoginStore.saveLoginCredentials(PHONE, PASSWORD);
        UserLoginStore.setLoginUserId("u1000");

        // The password is not stored as typed under login_user_password.
        assertNotEquals(PASSWORD, Prefs.getInstance().getString("login_user_password", ""));
        // Dropping the application and setting it again stands for a restart. After it, the name,
        // the decoded password, the user id and the saved-user list must all read back.
        SdkContext.setApplication(null);
        SdkContext.setApplication(RuntimeEnvironment.getApplication());
        assertEquals(PHONE, UserLoginStore.getLoginUserName());
        assertEquals(PASSWORD, UserLoginStore.getLoginPassword());
        assertEquals("u1000", UserLoginStore.getLoginUserId());
        assertEquals(PHONE, UserLoginStore.getUsers().get(0).getUserName());
    }
}
