/*
 * Tests the change-password screen, opened by Intent after a real login. A successful change is
 * saved and works at the next login. Local checks and the server's refusal show toasts, and the
 * close button reports to the static listener on LoginManager. openModifyScreen finishes the login
 * before the screen starts, since the change applies to the logged-in account.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPasswordActivityTest extends SdkTestBase {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";

    /** A player logged in with the saved account opens the screen by Intent. */
    private ModifyPasswordActivity openModifyScreen() {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        UserLoginStore.saveLoginCredentials(PHONE, PASSWORD);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls login = new Calls();
        IceLoginPayHelper.loginWithUI(game, login);
        // The screen opens only after the login callback has fired, so the change runs under a
        // live session.
        waitFor("the login", login::any);
        return start(ModifyPasswordActivity.class, new Intent(game, ModifyPasswordActivity.class));
    }

    /**
     * Fills the old password, the new one and its repeat, then submits. Each call overwrites all
     * three fields, so several checks can run one after another on the same screen.
     */
    private void change(ModifyPasswordActivity modify, String old, String fresh, String again) {
        type(modify, "uet_password_old", old);
        type(modify, "uet_password_new", fresh);
        type(modify, "uet_password_new_ensure", again);
        click(modify, "btn_modify_password");
    }

    @Test
    public void theNewPasswordWorksAtTheNextLogin() {
        ModifyPasswordActivity modify = openModifyScreen();
        // Opening the screen reports a page event to the server; the test waits until the server
        // has recorded it.
        waitFor("the page event", () -> server.events.contains("ice_sdk_changepassword 修改密码"));

        change(modify, PASSWORD, "secret999", "secret999");
        waitFor("the change", () -> "密码修改成功".equals(latestToast()));

        assertTrue(modify.isFinishing());
        // The stored password is replaced, and the server accepts it at a fresh login.
        assertEquals("secret999", UserLoginStore.getLoginPassword());
        assertEquals("succeed", logIn(PHONE, "secret999").last());
    }

    @Test
    public void theChecksAndAWrongOldPasswordAreShown() {
        ModifyPasswordActivity modify = openModifyScreen();

        // These checks are local and run in this order, so each toast is checked at once: empty,
        // then length ("short" has 5 characters, under the 7 minimum), then mismatch, then new
        // equal to old.
        change(modify, PASSWORD, "", "");
        assertEquals("密码不能为空", latestToast());
        change(modify, PASSWORD, "short", "short");
        assertEquals("密码须为7到20位", latestToast());
        change(modify, PASSWORD, "secret999", "secret998");
        assertEquals("两次输入的密码不一致", latestToast());
        change(modify, PASSWORD, PASSWORD, PASSWORD);
        assertEquals("密码未修改", latestToast());
        // Only the old password is checked by the server, so this refusal arrives later and is
        // waited for.
        change(modify, "not-my-pass", "secret999", "secret999");
        waitFor("the refusal", () -> "用户名或密码错误".equals(latestToast()));
    }

    @Test
    public void closeTellsTheListenerWhenOneIsSet() {
        ModifyPasswordActivity modify = openModifyScreen();
        Calls listener = new Calls();
        // A static field, so it outlives the activity; the close handler is expected to call it
        // and then set it back to null.
        LoginManager.modifyPasswordListener = listener;

        click(modify, "close");

        assertEquals("canceled canceled BindActivity canceled", listener.last());
        assertNull(LoginManager.modifyPasswordListener);
        assertTrue(modify.isFinishing());
    }
}
