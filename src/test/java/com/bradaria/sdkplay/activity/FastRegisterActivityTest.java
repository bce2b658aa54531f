/*
 * Robolectric tests of the name-and-password registration screen, opened by Intent after a
 * loginWithUI call so a login callback is waiting. One test registers with an optional mail and
 * expects a login callback for the new name. The other walks the local checks in order and then
 * the password eye toggle.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FastRegisterActivityTest extends SdkTestBase {

    private final Calls calls = new Calls();

    /** A game that asked for a login opens the screen by Intent. */
    private FastRegisterActivity openRegisterScreen() {
        initSdk(false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IceLoginPayHelper.loginWithUI(game, calls);
        // Started with its own Intent rather than from the login screen; the loginWithUI call
        // above supplies the callback.
        return start(FastRegisterActivity.class, new Intent(game, FastRegisterActivity.class));
    }

    @Test
    public void registersANameWithAnOptionalMailThenLogsIn() {
        FastRegisterActivity register = openRegisterScreen();
        // The screen reports a page event when it opens, and the backend records it in events.
        waitFor("the page event", () -> server.events.contains("ice_sdk_normalregister 普通注册"));

        type(register, "username_register", "player_one");
        type(register, "password_register", "secret123");
        type(register, "email_register", "p@mail.example");
        // Label of the mail field's switch, checked before submitting.
        assertEquals("可不填邮箱", text(register, "tv_fast_email_switch"));
        click(register, "btn_fast_login");
        waitFor("the login", calls::any);

        assertEquals("succeed succeed player_one", calls.last());
        assertTrue(register.isFinishing());
    }

    @Test
    public void theChecksTheAgreementAndThePasswordEyeWork() {
        FastRegisterActivity register = openRegisterScreen();

        click(register, "btn_fast_login");
        assertEquals("用户名和密码不能为空", latestToast());
        type(register, "username_register", "ab");
        type(register, "password_register", "secret123");
        click(register, "btn_fast_login");
        assertEquals("用户名须为6到20位", latestToast());
        type(register, "username_register", "player_one");
        // No @ sign, so the mail check fails even though the name is now valid.
        type(register, "email_register", "mail.example");
        click(register, "btn_fast_login");
        assertEquals("邮箱格式不正确", latestToast());
        // An empty mail passes, so the agreement check comes next.
        type(register, "email_register", "");
        click(register, "agreement_checkbox");
        click(register, "btn_fast_login");
        assertEquals("注册前先同意《用户注册许可使用协议》", latestToast());
        // All checks ran on the screen itself, so the login callback was never called.
        assertTrue(calls.log.isEmpty());

        // One tap on the eye changes the password field's input type and swaps its icon for the
        // open-eye drawable.
        click(register, "iv_fast_pas_eye");
        assertEquals(144, ((EditText) view(register, "password_register")).getInputType());
        assertEquals(ResourceUtils.getIdentifier(register, "bradaria_eye_open", "drawable"),
                shadowOf(((ImageView) view(register, "iv_fast_pas_eye")).getDrawable()).getCreatedFromResId());
    }
}
