/*
 * Handles both replies of AddictionActivity's verification. As a ResultCallback it receives the
 * verification request itself, and on success it starts a status query with itself as the
 * Callback. The status reply sets SessionState.isRealnameForced, reports to
 * SessionState.authCallback and then finishes the activity. A refusal or a missing network only
 * shows a toast.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.net.api.RealNameCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The verification reply of AddictionActivity: a refusal shows the server's message; a success
 * asks for the status and passes it to the game.
 */
final class AuthenticateResponseHandler implements ResultCallback, Callback {
    private AddictionActivity activity;

    AuthenticateResponseHandler(AddictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String code, String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void onSuccess(JSONObject content) {
        // Passing this as the Callback routes the status reply to succeed or failed below.
        RealNameCallback.queryVerifyStatus(UserLoginStore.getLoginUserId(), this);
    }

    @Override
    public void onNoNetwork() {
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }

    @Override
    public void succeed(JSONObject status) {
        try {
            // The forced flag is stored before age is read, so a reply that has "forced" but no
            // "age" still updates isRealnameForced and is then reported as "-1000".
            SessionState.isRealnameForced = status.getBoolean("forced");
            SessionState.authCallback.onSucc(SessionState.isRealnameForced, status.getInt("age"));
        } catch (JSONException e) {
            SessionState.authCallback.onFail("-1000", e.toString());
        }
        // This runs after either branch of the try, so the activity closes whether or not the
        // status parsed.
        activity.finish();
    }

    @Override
    public void failed(String code, String message) {
        SessionState.authCallback.onFail(code, message);
    }
}
