/*
 * Applies a token-refresh response the same way as LoginTokenCallback, but on failure it falls
 * back to a fresh token request.
 */
package com.bradaria.sdkplay.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class RefreshTokenCallback implements ResultCallback {
    @Override
    public final void onNoNetwork() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(final JSONObject inputObj) {
        Log.d("TOKEN_TIME", "refresh....success");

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

        // Set after the try on both paths; a parse error leaves the access token empty while
        // earlier setters stay applied.
        TokenManager.setAccessToken(tempAccessToken);
    }

    @Override
    public final void onFailure(final String inputErrorCode, final String inputErrorMsg) {
        Log.d("TOKEN_TIME", "refresh....success");
        // Any refresh failure, whether a server code or an HTTP error, leads to a new token
        // request through TokenManager.requestToken.
        TokenManager.requestToken();
    }
}
