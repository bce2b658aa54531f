/*
 * Robolectric tests of the login screen reached through loginWithUI: the field checks, a reply
 * missing its tokens, a refused login, guest login, the saved-account list, the links to other
 * screens, and close or back. One test also grants permissions to see where the account list file
 * is written. Most tests first register a phone account on the backend through the SDK's own
 * requests.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.utils.UserLoginStore;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends SdkTestBase {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";

    @Test
    public void accountLoginChecksTheFieldsThenLogsIn() {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);

        click(login, "login");
        assertEquals("用户名和密码不能为空", latestToast());
        // Six digits with no letter are refused before any length check.
        type(login, "login_name", "123456");
        type(login, "login_password", PASSWORD);
        click(login, "login");
        assertEquals("请输入包含字母的用户名或者手机号", latestToast());
        // Five characters, one short of the six the name needs.
        type(login, "login_name", "abc12");
        click(login, "login");
        assertEquals("用户名须为6到20位", latestToast());
        // The phone number passes the name checks, so the five-character password is the next
        // thing refused.
        type(login, "login_name", PHONE);
        type(login, "login_password", "short");
        click(login, "login");
        assertEquals("密码须为7到20位", latestToast());
        // Every refusal so far came from the screen itself, so no callback fired.
        assertTrue(calls.log.isEmpty());

        type(login, "login_password", PASSWORD);
        click(login, "login");
        waitFor("the login", calls::any);
        assertEquals("succeed succeed " + PHONE, calls.last());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, UserLoginStore.getLoginUserName());
    }

    /**
     * Expects PHONE and PASSWORD to be registered, unless answerWith has replaced the backend.
     */
    private static void logInOnTheScreen(Calls calls) {
        LoginActivity login = openLoginScreen(calls);
        type(login, "login_name", PHONE);
        type(login, "login_password", PASSWORD);
        click(login, "login");
        waitFor("the login", calls::any);
    }

    @Test
    public void aLoginReplyWithoutTokensFailsTheLogin() throws Exception {
        initSdk(false);
        // Answers the login path with code 0 but an empty obj, so the token fields are missing.
        answerWith("/iceauthz/oauth/login/token", "{\"code\":\"0\",\"obj\":{}}");
        Calls calls = new Calls();

        logInOnTheScreen(calls);
        // An extra idle lets any second callback arrive before the log is compared.
        shadowOf(Looper.getMainLooper()).idle();

        // The whole log is compared, so exactly one failure, with code -1000 and the JSON error's
        // text, must have been recorded.
        assertEquals(Arrays.asList("failed -1000 org.json.JSONException: No value for access_token"), calls.log);
    }

    @Test
    public void withTheOverlayPermissionTheMessageStaysShown() {
        // With this permission granted, a toast shown by the screen is not cancelled afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        initSdk(false);
        LoginActivity login = openLoginScreen(new Calls());

        click(login, "login");

        assertEquals("用户名和密码不能为空", latestToast());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void theAccountListIsMirroredOnlyWithTheWritePermissionAndOnlyIntoTheAppsOwnFiles() {
        // External storage is mounted, so only the permission decides where the file goes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File shared = new File(Environment.getExternalStorageDirectory(), "bradaria/icesimbaconfig.a");
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bradaria/icesimbaconfig.a");
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        // The first login runs without the write permission, and neither location may hold the
        // file.
        logInOnTheScreen(new Calls());
        assertFalse(own.exists() || shared.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Initialising again restarts from the saved account, so loginWithUI logs in without
        // showing a screen.
        initSdk(false);
        Calls again = new Calls();
        IceLoginPayHelper.loginWithUI(Robolectric.buildActivity(Activity.class).setup().get(), again);
        waitFor("the login with the saved account", again::any);
        assertTrue(own.exists());
        // Even with the permission, only the app's own files directory gets the copy.
        assertFalse(shared.exists());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);

        type(login, "login_name", PHONE);
        type(login, "login_password", "wrong-password");
        click(login, "login");
        waitFor("the refusal", calls::any);

        // The server's code and message pass to the callback, and the message also shows as a
        // toast.
        assertEquals("failed 100034 用户名或密码错误", calls.last());
        assertEquals("用户名或密码错误", latestToast());
    }

    @Test
    public void theGuestButtonRegistersTheDeviceAndLogsInWithTheReturnedAccount() {
        initSdk(false);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);

        click(login, "tourist_login");
        waitFor("the guest login", calls::any);

        // Guest names start with "yk", and the new guest becomes the first stored user.
        assertTrue(calls.last(), calls.last().startsWith("succeed succeed yk"));
        assertEquals(calls.user.getUserName(), UserLoginStore.getUsers().get(0).getUserName());
    }

    @Test
    public void aStoredAccountCanBeDeletedOrPickedToLogIn() {
        initSdk(false);
        registerPhone(PHONE, PASSWORD);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);
        // Stored after the screen opened; the account list is read when the checkout icon is
        // tapped.
        UserLoginStore.rememberUser(PHONE, PASSWORD);
        UserLoginStore.rememberUser("13800000002", "other-pass");

        click(login, "iv_account_checkout");
        ListView list = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lv_account_select");
        assertEquals(2, list.getCount());
        // Row 0 holds the account remembered last, since deleting it leaves PHONE.
        view(list.getAdapter().getView(0, null, list), "iv_account_delete").performClick();
        assertEquals(1, UserLoginStore.getUsers().size());
        assertEquals(PHONE, UserLoginStore.getUsers().get(0).getUserName());

        // Picking the remaining row logs in with its stored password.
        shadowOf(list).performItemClick(0);
        waitFor("the login", calls::any);
        assertEquals("succeed succeed " + PHONE, calls.last());
    }

    @Test
    public void forgotPasswordAndPhoneRegisterOpenTheirScreens() {
        initSdk(false);
        LoginActivity login = openLoginScreen(new Calls());

        click(login, "forgetPassword");
        // nextScreen consumes each Intent, so the second check sees only the register screen.
        assertEquals(ResetPasswordActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        click(login, "phone_register");
        assertEquals(PhoneRegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void closeAndTheBackKeyReportCanceled() {
        initSdk(false);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);
        click(login, "close");
        assertEquals("canceled canceled LoginActivity canceled", calls.last());
        assertTrue(login.isFinishing());

        // A second screen reuses the same Calls; only last() is checked, and the back key reports
        // a different cancel code and message from the close button.
        LoginActivity again = openLoginScreen(calls);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("canceled back onKeyDown back", calls.last());
        assertTrue(again.isFinishing());
    }
}
