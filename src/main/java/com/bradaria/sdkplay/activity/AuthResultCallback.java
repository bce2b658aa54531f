package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResultCallback implements Callback {
    private AuthCallback2 parent;

    AuthResultCallback(AuthCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void failed(String code, String msg) {
        SessionState.authCallback.onSucc(SessionState.isLoginPending, parent.activity.getAge(parent.idNumber));
        parent.activity.finish();
    }

    @Override
    public void succeed(JSONObject content) {
        try {
            boolean authed = content.getBoolean("authed");
            SessionState.isLoginPending = content.getBoolean("forced");
            int age = content.getInt("age");
            if (authed) {
                SessionState.authCallback.onSucc(SessionState.isLoginPending, age);
            } else {
                SessionState.authCallback.onSucc(SessionState.isLoginPending, parent.activity.getAge(parent.idNumber));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SessionState.authCallback.onSucc(SessionState.isLoginPending, parent.activity.getAge(parent.idNumber));
        }
        parent.activity.finish();
    }
}
