/*
 * Robolectric tests of binding a phone to a guest account. The SDK is initialised for payment, a
 * guest login is saved, the auto login offers to switch, and the bind entry of the switch dialog
 * opens the bind screen. The helper then requests a code, waits for the countdown and fills in the
 * code and password, leaving the final tap to each test. One test checks the bind result and the
 * stored login; the other checks the agreement and that the phone matches the one the code went
 * to.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.dialog.AccountSwitchDialog;
import com.bradaria.sdkplay.dialog.AgreementDialog;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BindActivityTest extends SdkTestBase {

    private static final String PHONE = "13800000001";

    /**
     * JUnit builds a new instance per test, so each test gets its own host activity.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /** A guest logs in by itself, taps the offer to switch and picks bind phone. */
    private BindActivity openBindScreen(Calls calls) throws Exception {
        initSdk(true);
        saveGuestAccount();
        AccountSwitchDialog dialog = openSwitchDialog(game, calls);
        view(dialog.getWindow().getDecorView(), "rl_switch_bind").performClick();
        BindActivity bind = start(BindActivity.class, nextScreen(game));
        type(bind, "uet_phone_account", PHONE);
        click(bind, "tv_verification_code_timer");
        // The code is read from the backend only after the timer shows 60.
        waitFor("the countdown", () -> text(bind, "tv_verification_code_timer").equals("60"));
        // The field named uet_phone_password takes the SMS code here.
        type(bind, "uet_phone_password", server.codeFor(PHONE));
        type(bind, "uet_phone_password_ensure", "bound-pass1");
        return bind;
    }

    @Test
    public void bindsThePhoneAndStoresItWithThePasswordAsTheLogin() throws Exception {
        Calls calls = new Calls();
        BindActivity bind = openBindScreen(calls);

        click(bind, "btn_phone_binding");
        waitFor("the bind", () -> "绑定成功".equals(latestToast()));

        assertTrue(bind.isFinishing());
        // Guest usernames start with "yk", so the bound account is the saved guest's.
        assertTrue(calls.last(), calls.last().startsWith("succeed succeed yk"));
        assertEquals(PHONE, UserLoginStore.getLoginUserName());
        assertEquals("bound-pass1", UserLoginStore.getLoginPassword());
        // A fresh login with the new password shows the backend stored it too.
        assertEquals("succeed", logIn(PHONE, "bound-pass1").last());
    }

    @Test
    public void bindNeedsTheAgreementAndThePhoneTheCodeWentTo() throws Exception {
        BindActivity bind = openBindScreen(new Calls());

        click(bind, "agreement");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The checkbox starts checked, so this click unchecks it and the next one rechecks it.
        click(bind, "agreement_checkbox");
        click(bind, "btn_phone_binding");
        assertEquals("注册前先同意《用户注册许可使用协议》", latestToast());
        click(bind, "agreement_checkbox");
        // Changed after the code went out, so the number no longer matches the one the code was
        // sent to.
        type(bind, "uet_phone_account", "13800000002");
        click(bind, "btn_phone_binding");
        assertEquals("手机号与获取验证码的手机号不一致", latestToast());
    }
}
