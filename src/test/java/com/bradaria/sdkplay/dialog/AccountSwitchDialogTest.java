/*
 * Tests the offer to switch accounts that appears during an automatic login with saved
 * credentials. Left alone, the login completes after a short delay. Tapping the offer opens
 * AccountSwitchDialog, which holds the login until the dialog is closed. The dialog can also lead
 * to the login screen, or to a bind screen chosen by whether the account has a phone.
 */
package com.bradaria.sdkplay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.activity.BindActivity;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.ModifyBindActivity;
import com.bradaria.sdkplay.utils.UserLoginStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountSwitchDialogTest extends SdkTestBase {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A registered phone account with saved credentials, so the SDK logs in by itself.
     */
    private void savePhoneAccount() {
        initSdk(true);
        registerPhone("13800000001", "secret12");
        UserLoginStore.saveLoginCredentials("13800000001", "secret12");
    }

    @Test
    public void withoutATapTheAutomaticLoginSucceedsAfterTheDelay() {
        savePhoneAccount();
        Calls calls = new Calls();
        autoLoginUntilTheOfferToSwitch(game, calls);
        assertFalse(calls.any());

        // Three seconds of main-looper time let the delay pass and the login finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("succeed succeed 13800000001", calls.last());
    }

    @Test
    public void aTapOpensTheDialogWhoseCloseLetsTheLoginSucceed() {
        savePhoneAccount();
        Calls calls = new Calls();
        AccountSwitchDialog dialog = openSwitchDialog(game, calls);
        assertTrue(dialog.isShowing());
        // While the dialog shows, the same delay passes without any login result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(calls.any());

        view(dialog.getWindow().getDecorView(), "close").performClick();
        // Runs posted main-looper work so the login result can reach the listener before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("succeed succeed 13800000001", calls.last());
    }

    @Test
    public void switchAccountOpensTheLoginScreen() {
        savePhoneAccount();
        AccountSwitchDialog dialog = openSwitchDialog(game, new Calls());

        view(dialog.getWindow().getDecorView(), "rl_switch_checkout").performClick();

        // The switch option starts LoginActivity from the game and dismisses the dialog.
        assertEquals(LoginActivity.class.getName(), nextScreen(game).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindPhoneOpensTheBindScreenOrTheChangeScreenWhenAPhoneIsBound() throws Exception {
        savePhoneAccount();
        AccountSwitchDialog dialog = openSwitchDialog(game, new Calls());
        view(dialog.getWindow().getDecorView(), "rl_switch_bind").performClick();
        assertEquals(ModifyBindActivity.class.getName(), nextScreen(game).getComponent().getClassName());
        dialog.dismiss();

        // A guest account has no phone, so the bind option leads to BindActivity instead.
        saveGuestAccount();
        dialog = openSwitchDialog(game, new Calls());
        view(dialog.getWindow().getDecorView(), "rl_switch_bind").performClick();
        assertEquals(BindActivity.class.getName(), nextScreen(game).getComponent().getClassName());
    }

}
