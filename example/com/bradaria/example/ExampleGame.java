/*
 * Plays the host game's side of the SDK. onCreate first initialises the SDK with fixed example
 * values and then opens the SDK's login UI, passing a callback whose three outcomes all go through
 * report. report stores the latest outcome in the static result, which ExampleRun reads once the
 * SDK screens are done, and also prints it.
 */
package com.bradaria.example;

import android.app.Activity;
import android.os.Bundle;

import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.callback.LoginCallback;
import com.bradaria.sdkplay.open.info.User;

/**
 * A game as the SDK sees it, doing the host's part and no more: it initialises the SDK, asks it
 * to log the player in and reports the callback it receives.
 */
public class ExampleGame extends Activity {

    /**
     * ExampleRun reads this after idling the main looper; it keeps this text until a callback
     * arrives, and each later callback overwrites it.
     */
    public static String result = "no callback yet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IceLoginPayHelper.init(getApplication(), "example-game", "example-secret",
                "wx-example-app", "wx-example-secret", "", "", false);
        IceLoginPayHelper.loginWithUI(this, new LoginCallback() {
            @Override
            public void succeed(String remoteMsg, User user) {
                // Formats as "succeed <message> <name> <id>"; user is dereferenced directly, so a
                // null user here would throw NullPointerException.
                report("succeed " + remoteMsg + " " + user.getUserName() + " " + user.getUserId());
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
                report("failed " + errorCode + " " + errorMessage);
            }

            @Override
            public void canceled(String errorCode, String errorMessage) {
                report("canceled " + errorCode + " " + errorMessage);
            }
        });
    }

    private static void report(String text) {
        result = text;
        System.out.println("Game received: " + text);
    }
}
