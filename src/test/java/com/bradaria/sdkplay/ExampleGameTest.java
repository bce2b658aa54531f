/*
 * Robolectric test that starts the example game activity and checks that, with no saved account,
 * it opens the login screen with all its controls.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bradaria.example.ExampleGame;
import com.bradaria.sdkplay.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExampleGameTest extends SdkTestBase {

    @Test
    public void loginWithUiWithoutSavedAccountOpensTheLoginScreen() {
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();

        // The game's setup starts the login screen by itself; nextScreen skips Intents that have
        // no component.
        Intent next = nextScreen(game);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next);
        // Each id is looked up by name in the login layout, and a missing one fails with that id
        // as the message.
        for (String id : new String[]{"login_name", "login_password", "login", "tourist_login", "phone_register",
                "forgetPassword", "btn_wechat_login", "btn_qq_login", "iv_account_checkout", "close"}) {
            assertNotNull(id, view(login, id));
        }
    }
}
