/*
 * Tests the reset-password screen opened from the login screen's forget-password link. With the
 * code sent to the phone, a new password replaces the old one, is stored, and logs the player in.
 * openResetScreen leaves a code already requested for PHONE, so each test only fills in the code
 * and the password.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.junit.Test;

public class ResetPasswordActivityTest extends SdkTestBase {

    private static final String PHONE = "13800000001";

    private ResetPasswordActivity openResetScreen(Calls calls) {
        LoginActivity login = openLoginScreen(calls);
        click(login, "forgetPassword");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, nextScreen(login));
        type(reset, "uet_phone_account", PHONE);
        click(reset, "tv_verification_code_timer");
        // The label at 60 shows the code request went through, so server.codeFor can read the
        // code.
        waitFor("the countdown", () -> text(reset, "tv_verification_code_timer").equals("60"));
        return reset;
    }

    @Test
    public void resetsThePasswordWithTheCodeAndLogsInWithIt() {
        initSdk(false);
        registerPhone(PHONE, "old-secret1");
        Calls calls = new Calls();
        ResetPasswordActivity reset = openResetScreen(calls);

        type(reset, "uet_phone_password", server.codeFor(PHONE));
        type(reset, "uet_phone_password_ensure", "new-secret1");
        click(reset, "btn_phone_reset");
        waitFor("the login", calls::any);

        assertEquals("succeed succeed " + PHONE, calls.last());
        // The stored password and a fresh login both use the new password.
        assertEquals("new-secret1", UserLoginStore.getLoginPassword());
        assertEquals("succeed", logIn(PHONE, "new-secret1").last());
    }

    @Test
    public void anEmptyFieldOrAWrongCodeIsShown() {
        initSdk(false);
        registerPhone(PHONE, "old-secret1");
        Calls calls = new Calls();
        ResetPasswordActivity reset = openResetScreen(calls);

        click(reset, "btn_phone_reset");
        // The empty check is local and answers at once.
        assertEquals("密码不能为空", latestToast());
        // Picks a code sure to be wrong: if the real code is 000000, 111111 is used, otherwise
        // 000000.
        type(reset, "uet_phone_password", "000000".equals(server.codeFor(PHONE)) ? "111111" : "000000");
        type(reset, "uet_phone_password_ensure", "new-secret1");
        click(reset, "btn_phone_reset");
        waitFor("the refusal", () -> "验证码错误".equals(latestToast()));
    }
}
