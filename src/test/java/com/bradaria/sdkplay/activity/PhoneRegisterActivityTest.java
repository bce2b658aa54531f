/*
 * Tests phone registration opened from the login screen. A code is requested for a phone and
 * entered with a password; a successful register logs the player in through the listener. Local
 * checks come first and toast at once. The code button is blocked while its 60-second countdown
 * runs, and the code must have gone to the phone being registered.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.dialog.AgreementDialog;
import com.bradaria.sdkplay.open.IceLoginPayHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PhoneRegisterActivityTest extends SdkTestBase {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";

    private PhoneRegisterActivity openRegisterScreen(Calls calls) {
        LoginActivity login = openLoginScreen(calls);
        click(login, "phone_register");
        return start(PhoneRegisterActivity.class, nextScreen(login));
    }

    /**
     * Types the phone and asks for a code; the label turning to 60 shows the request was accepted
     * and the countdown started.
     */
    private void requestCode(PhoneRegisterActivity register, String phone) {
        type(register, "uet_phone_account", phone);
        click(register, "tv_verification_code_timer");
        waitFor("the countdown", () -> text(register, "tv_verification_code_timer").equals("60"));
    }

    @Test
    public void registersWithTheCodeSentToThePhoneThenLogsIn() {
        initSdk(false);
        Calls calls = new Calls();
        PhoneRegisterActivity register = openRegisterScreen(calls);

        requestCode(register, PHONE);
        type(register, "uet_phone_password", server.codeFor(PHONE));
        type(register, "uet_phone_password_ensure", PASSWORD);
        // uet_phone_password holds the code and uet_phone_password_ensure holds the password.
        click(register, "btn_phone_register");
        waitFor("the login", calls::any);

        // The register ends in a login for the new phone and closes the screen.
        assertEquals("succeed succeed " + PHONE, calls.last());
        assertTrue(register.isFinishing());
    }

    @Test
    public void getCodeChecksThePhoneAndWaitsOutTheCountdownBeforeAnotherRequest() {
        initSdk(false);
        PhoneRegisterActivity register = openRegisterScreen(new Calls());
        // The format check rejects this number locally, so no code is requested.
        type(register, "uet_phone_account", "12800000001");
        click(register, "tv_verification_code_timer");
        assertEquals("手机号格式不正确", latestToast());

        requestCode(register, PHONE);
        String first = server.codeFor(PHONE);
        // A second tap during the countdown must not request another code.
        click(register, "tv_verification_code_timer");
        Calls roundTrip = new Calls();
        // Any request that tap made would have been sent before this one. Once the round trip
        // returns, an unchanged code therefore means none was issued, and assertSame checks it is
        // the very same string.
        IceLoginPayHelper.getServerTime(roundTrip);
        waitFor("a round trip", roundTrip::any);
        assertSame(first, server.codeFor(PHONE));

        // Idling past 60 seconds ends the countdown, resets the label and lets a new request
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(register, "tv_verification_code_timer"));
        requestCode(register, PHONE);
    }

    @Test
    public void registerNeedsTheAgreementAndACodeForTheSamePhone() {
        initSdk(false);
        PhoneRegisterActivity register = openRegisterScreen(new Calls());
        type(register, "uet_phone_account", PHONE);
        type(register, "uet_phone_password", "123456");
        type(register, "uet_phone_password_ensure", PASSWORD);

        // The agreement box starts checked, so this first tap unchecks it; the second tap below
        // checks it again.
        click(register, "agreement_checkbox");
        click(register, "btn_phone_register");
        assertEquals("注册前先同意《用户注册许可使用协议》", latestToast());
        click(register, "agreement_checkbox");
        click(register, "btn_phone_register");
        assertEquals("请先获取验证码", latestToast());
        // A code is requested for another phone and the field is set back to PHONE, so the code
        // and the phone no longer match.
        requestCode(register, "13800000002");
        type(register, "uet_phone_account", PHONE);
        click(register, "btn_phone_register");
        assertEquals("当前注册的手机号与获取验证码的手机号不一致", latestToast());

        // The agreement link opens the agreement dialog.
        click(register, "agreement");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closeReportsCanceledAndClosesTheSdkScreens() {
        initSdk(false);
        Calls calls = new Calls();
        PhoneRegisterActivity register = openRegisterScreen(calls);

        click(register, "close");

        assertEquals("canceled canceled PhoneRegisterActivity canceled", calls.last());
        assertTrue(register.isFinishing());
    }
}
