/*
 * Shared base for the SDK's Robolectric tests. Before each test it rewinds the static fields of a
 * fixed list of SDK and third-party classes to their first-loaded values and starts a fresh
 * backend; after the test it stops that backend. The SDK finds its host through a system property,
 * which startFromScratch sets and answerWith redirects to a local server with canned replies. The
 * static helpers drive the SDK as a game and a player would, typing, tapping and moving from
 * screen to screen, and waitFor pumps the main looper until an asynchronous answer shows up. Calls
 * records every callback so tests can assert on its log.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.activity.ActivityStack;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.dialog.AccountSelectDialog;
import com.bradaria.sdkplay.dialog.AccountSwitchDialog;
import com.bradaria.sdkplay.dialog.AgreementDialog;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.callback.AuthCallback;
import com.bradaria.sdkplay.open.callback.BindCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.open.callback.ExitCallback;
import com.bradaria.sdkplay.open.callback.LoginCallback;
import com.bradaria.sdkplay.open.callback.PayCallback;
import com.bradaria.sdkplay.open.callback.QueryOrderCallback;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import mobi.oneway.sdk.core.EventDispatcher;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;

import org.cocos2dx.plugin.AnalyticsTalkingData;
import org.cocos2dx.plugin.AppVersion;
import org.cocos2dx.plugin.IAPBradaria;
import org.cocos2dx.plugin.IAPWrapper;
import org.cocos2dx.plugin.UserBradaria;
import org.cocos2dx.plugin.UserWrapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets its own backend stand-in, with the SDK's hosts pointed at it. Robolectric keeps
 * one class loader for all tests, and the SDK keeps its state in statics: each test starts from
 * the statics as they were first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Classes whose static fields outlive a test in the shared class loader; a class that gains
     * static state must be added here, or its values leak from one test into the next.
     */
    private static final Class<?>[] STATEFUL = {
        SdkContext.class, SessionState.class, LoginManager.class, TokenManager.class, ActivityStack.class,
        ResourceUtils.class, LoadingDialog.class, AccountSelectDialog.class, AccountSwitchDialog.class,
        AgreementDialog.class, OpenApiFactory.class, PayTask.class, IAPBradaria.class, UserBradaria.class,
        AppVersion.class, AnalyticsTalkingData.class, IAPWrapper.class, UserWrapper.class, TalkingDataGA.class,
        TDGAAccount.class, EventDispatcher.class, Unit.class, Player.class,
    };

    /**
     * Snapshot of every static field of those classes, taken in the first test's setup; it is
     * static itself, so it survives across test instances and is null only until then.
     */
    private static Map<Field, Object> initialStatics;

    protected BackendServer server;
    private HttpServer faultyServer;

    @Before
    public void startFromScratch() throws Exception {
        // Only the first run records values; every later run restores from that record.
        boolean first = initialStatics == null;
        if (first) {
            initialStatics = new HashMap<Field, Object>();
        }
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                // Instance fields belong to objects, not to the class, and are left alone.
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Most of these statics are private, so access must be opened before get or set.
                field.setAccessible(true);
                if (first) {
                    initialStatics.put(field, field.get(null));
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, initialStatics.get(field));
                }
                // The snapshot holds the same collection objects the SDK fills, so restoring the
                // reference alone would bring old entries back. Clearing makes a list filled in
                // test one empty again in test two, and the clearing also runs on the first pass.
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                }
            }
        }
        // A new backend per test, so nothing one test registered there is seen by the next.
        server = new BackendServer();
        // Set after the statics are restored and before any SDK request, since the SDK's requests
        // go to whatever host this property names.
        System.setProperty("bradaria.server", server.url());
    }

    @After
    public void stopServer() {
        // Clearing the property first leaves no host pointing at a server about to stop.
        System.clearProperty("bradaria.server");
        server.stop();
        // The extra server exists only in tests that called answerWith.
        if (faultyServer != null) {
            faultyServer.stop(0);
        }
    }

    /**
     * From now on the SDK talks to a faulty server: it answers the path with the reply and any
     * other path with a refusal. The bodies sent to the path are collected in the list returned.
     */
    protected List<String> answerWith(String path, String reply) throws IOException {
        // The handler runs on the HTTP server's own thread while the test reads the list, hence
        // the synchronized wrapper.
        List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        // A second call replaces the earlier server, so only one faulty server runs at a time.
        if (faultyServer != null) {
            faultyServer.stop(0);
        }
        // Port 0 lets the system choose a free port, read back below; backlog 0 means the system
        // default.
        faultyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        faultyServer.createContext("/", exchange -> {
            // getPath leaves out the query string, so "/a?x=1" still matches "/a".
            boolean asked = exchange.getRequestURI().getPath().equals(path);
            if (asked) {
                // The "\\A" delimiter makes the whole body one token; an empty body has no token
                // and is recorded as an empty string.
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                bodies.add(body.hasNext() ? body.next() : "");
            }
            // Every reply is HTTP 200, so a refusal shows only in the JSON code field of the body.
            byte[] data = (asked ? reply : "{\"code\":\"404\",\"msg\":\"no such path\"}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the char count, which matters for replies
            // with Chinese text.
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        faultyServer.start();
        // The per-test backend stays up until stopServer but is no longer the host the property
        // names.
        System.setProperty("bradaria.server", "http://127.0.0.1:" + faultyServer.getAddress().getPort());
        return bodies;
    }

    /** Initialises the SDK as a game does and waits for its anonymous token. */
    protected void initSdk(boolean isPay) {
        // Fixed credentials; the real-name test checks that "secret-1" never appears in a sent
        // form.
        IceLoginPayHelper.init(RuntimeEnvironment.getApplication(), "game-1", "secret-1", "wx-app-1",
                "wx-secret-1", "", "", isPay);
        // Returns once the access token is non-empty, or fails at waitFor's deadline.
        waitFor("the anonymous token", () -> TokenManager.getAccessToken().length() > 0);
    }

    /** Registers a phone account on the backend through the SDK's own requests. */
    protected void registerPhone(String phone, String password) {
        RequestParams params = new RequestParams();
        params.put("type", "phone");
        params.put("credential", phone);
        // Any callback ends this wait, including a failure, since only the registration step is
        // asserted.
        Calls sent = new Calls();
        AuthRequests.sendVerificationCode(params, sent);
        waitFor("the SMS code", sent::any);
        Calls registered = new Calls();
        // codeFor reads back the code the backend issued to this phone.
        AuthRequests.registerPhone(phone, password, server.codeFor(phone), registered);
        waitFor("the registration", registered::any);
        // A failed registration stops the test here rather than at a later login.
        assertEquals("onSuccess", registered.last());
    }

    /** Saves, as the player's login, the guest account the backend registers for this device. */
    protected static void saveGuestAccount() throws JSONException {
        RequestParams params = new RequestParams();
        // The device id is taken from the SDK's stored context, so the guest matches what the SDK
        // itself would send for this device.
        params.put("device_id", DensityUtils.getDeviceId(SdkContext.getContext()));
        Calls guest = new Calls();
        AuthRequests.registerAnnoy(params, "", guest);
        waitFor("the guest account", guest::any);
        // json is filled only by a success callback; after a failure it stays null and this line
        // throws.
        UserLoginStore.saveLoginCredentials(guest.json.getString("username"), guest.json.getString("password"));
    }

    /** The login screen as a game reaches it: loginWithUI with no account saved. */
    protected static LoginActivity openLoginScreen(Calls calls) {
        // A bare Activity plays the game; with nothing saved, loginWithUI starts the login screen
        // from it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IceLoginPayHelper.loginWithUI(game, calls);
        Intent next = nextScreen(game);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // start builds the screen with that same Intent, so its extras reach onCreate.
        return start(LoginActivity.class, next);
    }

    /**
     * With the SDK initialised for payment and an account saved, loginWithUI logs in by itself
     * and offers to switch accounts for a moment: the player taps the loading view.
     */
    protected static AccountSwitchDialog openSwitchDialog(Activity game, Calls calls) {
        autoLoginUntilTheOfferToSwitch(game, calls);
        LoadingDialog.getLoadingView().performClick();
        // The latest dialog is cast directly, so if another dialog came last the cast throws.
        return (AccountSwitchDialog) ShadowDialog.getLatestDialog();
    }

    protected static void autoLoginUntilTheOfferToSwitch(Activity game, Calls calls) {
        IceLoginPayHelper.loginWithUI(game, calls);
        // The null check comes first because the loading view exists only once the auto login
        // shows it; the offer counts as made when its hint text equals the switch prompt.
        waitFor("the offer to switch", () -> LoadingDialog.getLoadingView() != null && Prompts.HINT_CLICK_CHECKOUT
                .equals(((TextView) view(LoadingDialog.getLoadingView(), "loading_hint_text")).getText().toString()));
    }

    /** The Intent WeChat opens an entry activity with to deliver a result; the WeChat SDK checks its checksum. */
    protected static Intent weChatResult(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's own fields, such as its type and error code, which the
        // entry activity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // These extras mimic what WeChat attaches when it returns to an app.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 1);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The checksum is computed from the same content, version and package put in the extras
        // above; changing one without the other makes the check fail.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
    }

    /** Fills in and confirms a real-name screen (RealnameAuthActivity and its twin AddictionActivity). */
    protected static void verify(Activity screen, String name, String idNumber) {
        type(screen, "bradaria_realname", name);
        type(screen, "bradaria_idnumber", idNumber);
        // The confirm tap sends the form; results arrive asynchronously, so callers waitFor them.
        click(screen, "btn_addiction_ensure");
    }

    /** Logs in through the facade as a game does, waiting for the answer. */
    protected static Calls logIn(String name, String password) {
        Calls login = new Calls();
        IceLoginPayHelper.login(name, password, login);
        // This waits only for the first callback; callers read last() to tell success from
        // failure.
        waitFor("the login", login::any);
        return login;
    }

    /** Lets the main looper and the HTTP threads run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (System.nanoTime() < deadline) {
            // Runs the tasks queued on the main looper, so callbacks posted there have run before
            // the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short sleep leaves the HTTP threads time to answer and post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling; the loop ends only on success or
                // at the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so a test never runs past a condition that never held.
        fail("waited in vain for " + what);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity started; system screens such as permission requests are passed over. */
    protected static Intent nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call consumes one started Intent; Intents without a component are skipped, and null
        // comes back when none is left.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Starts the screen an Intent names, as the system would. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible; the idle then runs any work
        // the screen posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static <T extends View> T view(Activity activity, String id) {
        // ResourceUtils.getId turns the name into an id at run time; a view missing from the
        // layout yields null, and a wrong T fails with a cast error at the caller.
        return activity.findViewById(ResourceUtils.getId(activity, id));
    }

    protected static <T extends View> T view(View parent, String id) {
        // Same lookup for dialogs and list rows, resolved through the parent's context.
        return parent.findViewById(ResourceUtils.getId(parent.getContext(), id));
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** A player's tap, a second after the last one, so the screens' double-tap guard lets it through. */
    protected static void click(Activity activity, String id) {
        // Advancing the system clock one second before every tap means two clicks in a row still
        // read as a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(activity, id).performClick();
        // Idling afterwards lets the click's posted work, such as a toast, show up for the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every call of every SDK callback, one line each, in order. */
    public static class Calls implements LoginCallback, Callback, QueryOrderCallback, PayCallback,
            AuthCallback, ExitCallback, BindCallback, ResultCallback {

        /**
         * One line per callback, in order of arrival; onStart adds none, so any() ignores it.
         */
        public final List<String> log = new ArrayList<String>();
        /**
         * json keeps the last body from succeed(JSONObject) or onSuccess; user and orders likewise
         * keep the last values given.
         */
        public JSONObject json;
        public User user;
        public List<String> orders;

        /**
         * Returns null for an empty log, so a test comparing it with a string fails rather than
         * throws.
         */
        public String last() {
            return log.isEmpty() ? null : log.get(log.size() - 1);
        }

        public boolean any() {
            return !log.isEmpty();
        }

        /**
         * A login answered with succeed("succeed", user "player_one") logs "succeed succeed
         * player_one", the form the screen tests compare against.
         */
        @Override
        public void succeed(String remoteMsg, User user) {
            this.user = user;
            log.add("succeed " + remoteMsg + " " + user.getUserName());
        }

        @Override
        public void succeed(JSONObject msg) {
            json = msg;
            log.add("succeed");
        }

        /**
         * The list is logged through its toString, for example "succeed [a, b]".
         */
        @Override
        public void succeed(ArrayList<String> info) {
            orders = info;
            log.add("succeed " + info);
        }

        @Override
        public void succeed(String remoteMsg, String orderId) {
            log.add("succeed " + remoteMsg + " " + orderId);
        }

        @Override
        public void orderCreated(String orderId) {
            log.add("orderCreated " + orderId);
        }

        @Override
        public void failed(String errorCode, String errorMessage) {
            log.add("failed " + errorCode + " " + errorMessage);
        }

        @Override
        public void canceled(String errorCode, String errorMessage) {
            log.add("canceled " + errorCode + " " + errorMessage);
        }

        @Override
        public void onSucc(boolean isCheck, int age) {
            log.add("onSucc " + isCheck + " " + age);
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            log.add("onFail " + errorCode + " " + errorMsg);
        }

        @Override
        public void onAuth(String name, String idNumber) {
            log.add("onAuth " + name + " " + idNumber);
        }

        @Override
        public void onCancel(String errorCode, String errorMsg) {
            log.add("onCancel " + errorCode + " " + errorMsg);
        }

        @Override
        public void onSucc() {
            log.add("onSucc");
        }

        /**
         * Records nothing, so a started request alone never ends a waitFor on any().
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(JSONObject response) {
            json = response;
            log.add("onSuccess");
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            log.add("onFailure " + errorCode + " " + errorMsg);
        }

        @Override
        public void onNoNetwork() {
            log.add("onNoNetwork");
        }
    }
}
