/*
 * Tests real-name verification started by realnameAuth. The SDK first asks the server for the
 * player's status and opens the verification screen only if the player is unverified. It then
 * reports onAuth with the entered name and ID, followed by onSucc with the adult flag and the age,
 * or else onFail or onCancel. The form without a player id uses the logged-in player. The server
 * keeps a verified status, so a second call answers without a screen.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.open.IceLoginPayHelper;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RealnameAuthActivityTest extends SdkTestBase {

    private static final String ID = "110101199001011234";
    /**
     * The expected age uses the same 1990 that is the birth year within ID, so it follows the
     * current year.
     */
    private static final int AGE = Calendar.getInstance().get(Calendar.YEAR) - 1990;

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final Calls calls = new Calls();

    /**
     * The status check is a server request, so the screen can only be started once the game has
     * started its intent.
     */
    private RealnameAuthActivity awaitAuthScreen() {
        Intent[] next = new Intent[1];
        waitFor("the real-name screen", () -> (next[0] = nextScreen(game)) != null);
        return start(RealnameAuthActivity.class, next[0]);
    }

    @Test
    public void anUnverifiedPlayerVerifiesOnTheScreenAndAVerifiedOneHearsAtOnce() {
        initSdk(false);
        IceLoginPayHelper.realnameAuth(game, "player-1", calls);
        RealnameAuthActivity auth = awaitAuthScreen();

        verify(auth, "张三", ID);
        waitFor("the status", () -> calls.last().startsWith("onSucc"));
        // onAuth comes first with the name and ID as typed, and onSucc comes last.
        assertEquals("onAuth 张三 " + ID, calls.log.get(0));
        assertEquals("onSucc false " + AGE, calls.last());
        assertTrue(auth.isFinishing());

        Calls again = new Calls();
        IceLoginPayHelper.realnameAuth(game, "player-1", again);
        waitFor("the status", again::any);
        assertEquals("onSucc false " + AGE, again.last());
        // The second call answers from the server's status and starts no screen.
        assertNull(nextScreen(game));
    }

    @Test
    public void theLoggedInFormChecksThePlayerOfTheLogin() {
        initSdk(false);
        IceLoginPayHelper.realnameAuth(game, calls);
        // Without a login this form fails at once.
        assertEquals("onFail failed 用户未登录", calls.last());

        registerPhone("13800000001", "secret12");
        Calls login = logIn("13800000001", "secret12");
        IceLoginPayHelper.realnameAuth(game, calls);
        verify(awaitAuthScreen(), "李四", ID);
        waitFor("the status", () -> calls.last().startsWith("onSucc"));

        Calls again = new Calls();
        // Asking by the login's userId returns the verified status, which shows the form verified
        // that player.
        IceLoginPayHelper.realnameAuth(game, login.json.optString("userId"), again);
        waitFor("the status", again::any);
        assertEquals("onSucc false " + AGE, again.last());
    }

    @Test
    public void theChecksAndTheServersRefusalAreShown() {
        initSdk(false);
        IceLoginPayHelper.realnameAuth(game, "player-1", calls);
        RealnameAuthActivity auth = awaitAuthScreen();

        // The local checks run in this order and toast at once: empty name, empty ID, a
        // one-character name, then an ID of 17 characters instead of 18.
        verify(auth, "", ID);
        assertEquals("请输入真实姓名", latestToast());
        verify(auth, "张三", "");
        assertEquals("请输入身份证号", latestToast());
        verify(auth, "张", ID);
        assertEquals("姓名至少为两位", latestToast());
        verify(auth, "张三", "11010119900101123");
        assertEquals("身份证号必须为18位", latestToast());
        // This ID differs from ID in two digits; it passes the local checks, so onAuth is called,
        // and only the server refuses it.
        verify(auth, "张三", "110101199013011234");
        waitFor("the refusal", () -> "身份证号码不合法！".equals(latestToast()));
        assertEquals("onAuth 张三 110101199013011234", calls.last());
    }

    @Test
    public void aStatusReplyWithoutACodeIsAFailure() throws Exception {
        initSdk(false);
        // An empty status reply has no code, which counts as a failure without opening a screen.
        answerWith("/maple/notoken/realname/auth/status", "{}");

        IceLoginPayHelper.realnameAuth(game, "player-1", calls);
        waitFor("the status", calls::any);

        assertTrue(calls.last(), calls.last().startsWith("onFail  ..."));
    }

    @Test
    public void backAndCloseReportOnCancel() {
        initSdk(false);
        IceLoginPayHelper.realnameAuth(game, "player-1", calls);
        RealnameAuthActivity auth = awaitAuthScreen();
        click(auth, "back");
        assertEquals("onCancel canceled RealnameAuthActivity canceled", calls.last());
        assertTrue(auth.isFinishing());

        IceLoginPayHelper.realnameAuth(game, "player-1", calls);
        RealnameAuthActivity again = awaitAuthScreen();
        // Clearing the log means only an entry made by the close tap can pass the check below, not
        // the back tap's identical one.
        calls.log.clear();
        click(again, "close");
        assertEquals("onCancel canceled RealnameAuthActivity canceled", calls.last());
        assertTrue(again.isFinishing());
    }
}
