/*
 * Robolectric tests of the real-name screen: a phone account is registered and logged in, the
 * screen is started, and the form is filled and confirmed. They check the age reported to the auth
 * callback, that the sent form is signed and free of the game secret, and the local refusal, the
 * server refusal and the back button.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.state.SessionState;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddictionActivityTest extends SdkTestBase {

    private final Calls calls = new Calls();

    /** A logged-in player, whose game waits for the real-name result, opens the screen by Intent. */
    private AddictionActivity openAddictionScreen() {
        initSdk(false);
        registerPhone("13800000001", "secret12");
        logIn("13800000001", "secret12");
        // The screen's results reach calls only through this static, which the base setup resets
        // before each test, so no earlier callback lingers.
        SessionState.authCallback = calls;
        return start(AddictionActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddictionActivity.class));
    }

    @Test
    public void verifiesTheNameAndIdNumberAndReportsTheAge() {
        AddictionActivity addiction = openAddictionScreen();

        verify(addiction, "张三", "110101199001011234");
        waitFor("the status", calls::any);

        // The expected age is the current year minus 1990, the birth year written into the ID
        // number; false is the isCheck flag.
        assertEquals("onSucc false " + (Calendar.getInstance().get(Calendar.YEAR) - 1990), calls.last());
        assertTrue(addiction.isFinishing());
    }

    @Test
    public void theFormIsSignedButDoesNotCarryTheGameSecret() throws Exception {
        AddictionActivity addiction = openAddictionScreen();
        // Redirected only after the screen opens, so registration and login still use the backend.
        List<String> sent = answerWith("/maple/notoken/realname/auth", "{\"code\":\"0\",\"obj\":{}}");

        verify(addiction, "张三", "110101199001011234");
        waitFor("the answer", calls::any);

        // The first recorded body is the form the screen sent, and it doubles as the failure
        // message.
        assertTrue(sent.get(0), sent.get(0).contains("aasys_sign="));
        assertFalse(sent.get(0), sent.get(0).contains("secret-1"));
    }

    @Test
    public void theChecksTheServersRefusalAndBackAreShown() {
        AddictionActivity addiction = openAddictionScreen();

        // A one-character name is refused before any request.
        verify(addiction, "张", "110101199001011234");
        assertEquals("姓名至少为两位", latestToast());
        // Month 13 makes the number invalid; that refusal shows as a toast only after the request
        // returns, hence the wait.
        verify(addiction, "张三", "110101199013011234");
        waitFor("the refusal", () -> "身份证号码不合法".equals(latestToast()));
        click(addiction, "back");
        assertEquals("onCancel canceled AddictionActivity canceled", calls.last());
    }
}
