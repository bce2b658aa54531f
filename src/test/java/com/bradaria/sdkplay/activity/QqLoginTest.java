/*
 * Tests QQ login through the Tencent library. The SDK starts QQ's login for a result, and the test
 * answers it with an openid and a token. The SDK then logs in on the test server as a QQ account.
 * The test covers both the login-screen button and the QQ login screen, plus a server reply
 * without tokens and a setup without a QQ app id.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.tencent.tauth.Tencent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class QqLoginTest extends SdkTestBase {

    /**
     * Sets up the SDK with WeChat and QQ ids, then waits for the anonymous access token, which the
     * login steps need.
     */
    private static void initWithQq() {
        IceLoginPayHelper.init(RuntimeEnvironment.getApplication(), "game-1", "secret-1", "wx-app-1", "wx-secret-1",
                "qq-app-1", "qq-key-1", false);
        waitFor("the anonymous token", () -> TokenManager.getAccessToken().length() > 0);
    }

    /** QQ's login screen answers the request the activity started with the player's openid. */
    private static void qqAnswers(Activity activity) {
        // Takes the request the activity started and checks it is QQ's login action before
        // answering it with a success result.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, request.intent.getAction());
        Intent answer = new Intent().putExtra("key_response",
                "{\"openid\":\"qq-open-1\",\"access_token\":\"qq-token-1\",\"expires_in\":\"7776000\"}");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void theQqButtonStartsQqsLoginWhoseResultLogsInAsAQqAccount() {
        initWithQq();
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);

        click(login, "btn_qq_login");
        qqAnswers(login);
        waitFor("the login", calls::any);

        assertEquals("succeed succeed qq-open-1", calls.last());
        assertEquals(ThirdPart.Type.QQ, ThirdPart.getThirdPartType());
    }

    @Test
    public void aLoginReplyWithoutTokensFailsTheQqLogin() throws Exception {
        initWithQq();
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);
        // Replaces the server's login reply with one whose obj has no tokens.
        answerWith("/iceauthz/oauth/login/auth", "{\"code\":\"0\",\"obj\":{}}");

        click(login, "btn_qq_login");
        qqAnswers(login);
        waitFor("the login", calls::any);
        // Runs the main looper dry so that any later listener call would land before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The whole log is compared, so a stray second call would fail the test; the JSON error
        // becomes the failure text with code -1000.
        assertEquals(Arrays.asList("failed -1000 org.json.JSONException: No value for access_token"), calls.log);
    }

    @Test
    public void theQqLoginScreenStartsQqsLoginAtOnce() {
        initWithQq();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        IceLoginPayHelper.loginWithUI(game, calls);

        // QQLoginActivity needs no click; it starts QQ's login as soon as it is set up.
        QQLoginActivity qqLogin = start(QQLoginActivity.class, new Intent(game, QQLoginActivity.class));
        qqAnswers(qqLogin);
        waitFor("the login", calls::any);

        assertEquals("succeed succeed qq-open-1", calls.last());
        assertEquals(ThirdPart.Type.QQ, ThirdPart.getThirdPartType());
    }

    @Test
    public void withoutAQqAppIdTheButtonSaysSo() {
        // initSdk is used here instead of initWithQq, and the button then answers with a toast
        // instead of starting QQ.
        initSdk(false);
        LoginActivity login = openLoginScreen(new Calls());

        click(login, "btn_qq_login");

        assertEquals("未开启QQ登录", latestToast());
    }
}
