/*
 * Applies a token-request response to TokenManager. On success it saves the refresh token, the
 * expiry and the token time, schedules the next refresh, and only then sets the access token. A
 * failure is only logged, and a lost network is ignored.
 */
package com.bradaria.sdkplay.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTokenCallback implements ResultCallback {
    @Override
    public final void onNoNetwork() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(final String inputErrorCode, final String inputErrorMsg) {
        Log.d("TOKEN_TIME", "request....failed");
    }

    @Override
    public final void onSuccess(final JSONObject inputObj) {
        Log.d("TOKEN_TIME", "request....success");

        String tempAccessToken;
        try {
            tempAccessToken = inputObj.getString("access_token");
            TokenManager.setRefreshToken(inputObj.getString("refresh_token"));
            TokenManager.setUselessTime(inputObj.getLong("expires_in"));
            TokenManager.saveTokenTime();
            TokenManager.scheduleRefreshDelayed();
        } catch (JSONException e) {
            tempAccessToken = "";
        }

        // Runs on both paths, so a malformed response clears the access token while any setters
        // that ran before the error stay applied.
        TokenManager.setAccessToken(tempAccessToken);
    }
}
