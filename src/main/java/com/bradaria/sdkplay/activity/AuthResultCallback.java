/*
 * Handles the server reply to a real-name check. It always reports success to
 * SessionState.authCallback and then finishes the activity, whatever the reply.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResultCallback implements Callback {
    private RealnameVerifyCallback parent;

    AuthResultCallback(RealnameVerifyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void failed(String code, String msg) {
        // On failure, the age comes from the activity's getAge on the entered ID number, and the
        // forced flag keeps its previous value.
        SessionState.authCallback.onSucc(SessionState.isRealnameForced, parent.activity.getAge(parent.idNumber));
        parent.activity.finish();
    }

    @Override
    public void succeed(JSONObject content) {
        try {
            boolean authed = content.getBoolean("authed");
            // The forced flag is stored before the age is read, so it is already updated if the
            // age field is missing and the catch branch runs.
            SessionState.isRealnameForced = content.getBoolean("forced");
            int age = content.getInt("age");
            if (authed) {
                SessionState.authCallback.onSucc(SessionState.isRealnameForced, age);
            } else {
                // When the user is not authed, the server's age is ignored in favour of the age
                // derived from the entered ID number.
                SessionState.authCallback.onSucc(SessionState.isRealnameForced, parent.activity.getAge(parent.idNumber));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SessionState.authCallback.onSucc(SessionState.isRealnameForced, parent.activity.getAge(parent.idNumber));
        }
        parent.activity.finish();
    }
}
