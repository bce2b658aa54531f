/*
 * Drives the change-bound-phone flow end to end against the test server. A saved phone account
 * logs in by itself, and the account-switch dialog leads to the old-phone check. A code for each
 * phone then moves the binding to the new number. openNewPhoneScreen leaves the second screen
 * filled but not submitted, so each test decides what to submit.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.dialog.AccountSwitchDialog;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyBindActivityTest extends SdkTestBase {

    private static final String OLD_PHONE = "13800000001";
    private static final String NEW_PHONE = "13900000009";
    private static final String PASSWORD = "secret12";

    /**
     * Host activity that launches the dialog and the first screen; nextScreen(game) reads the
     * intent it started.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /** A player with a bound phone logs in by itself, taps the offer to switch, picks bind phone and confirms the old phone. */
    private ModifyBindEnsureActivity openNewPhoneScreen() {
        initSdk(true);
        registerPhone(OLD_PHONE, PASSWORD);
        UserLoginStore.saveLoginCredentials(OLD_PHONE, PASSWORD);
        AccountSwitchDialog dialog = openSwitchDialog(game, new Calls());
        view(dialog.getWindow().getDecorView(), "rl_switch_bind").performClick();
        ModifyBindActivity change = start(ModifyBindActivity.class, nextScreen(game));
        // The old phone is shown masked: 13800000001 keeps its first three and last four digits,
        // which gives 138****0001.
        assertEquals("138****0001", text(change, "oldphone"));

        click(change, "btn_next_step");
        // The empty-code check is local, so its toast is already there with no wait.
        assertEquals("验证码不能为空", latestToast());
        click(change, "tv_verification_code_timer");
        // The label reading 60 shows the code request was accepted and the countdown began; only
        // then is the code read from the server.
        waitFor("the countdown", () -> text(change, "tv_verification_code_timer").equals("60"));
        type(change, "uet_phone_password", server.codeFor(OLD_PHONE));
        click(change, "btn_next_step");
        Intent[] next = new Intent[1];
        // A one-slot array is used because the lambda cannot assign a local; the captured intent
        // is then used to start the screen it names.
        waitFor("the new phone screen", () -> (next[0] = nextScreen(change)) != null);
        ModifyBindEnsureActivity ensure = start(ModifyBindEnsureActivity.class, next[0]);

        type(ensure, "uet_phone_account", NEW_PHONE);
        click(ensure, "tv_verification_code_timer");
        waitFor("the countdown", () -> text(ensure, "tv_verification_code_timer").equals("60"));
        type(ensure, "uet_phone_password", server.codeFor(NEW_PHONE));
        return ensure;
    }

    @Test
    public void changesTheBoundPhoneWithACodeForEachPhone() {
        ModifyBindEnsureActivity ensure = openNewPhoneScreen();

        click(ensure, "btn_modify_ensure");
        waitFor("the change", () -> "绑定成功".equals(latestToast()));

        // The saved login name follows the new phone, and the old password still logs in with it.
        assertEquals(NEW_PHONE, UserLoginStore.getLoginUserName());
        assertEquals("succeed", logIn(NEW_PHONE, PASSWORD).last());
    }

    @Test
    public void submitsOnlyForThePhoneTheCodeWentTo() {
        ModifyBindEnsureActivity ensure = openNewPhoneScreen();

        // Changing the number after the code went to NEW_PHONE is refused on the spot, so the
        // toast is checked without waiting.
        type(ensure, "uet_phone_account", "13900000008");
        click(ensure, "btn_modify_ensure");

        assertEquals("手机号与获取验证码的手机号不一致", latestToast());
    }
}
