/*
 * Receives one request's outcome: start, success body, error code and message, or no network.
 */
package com.bradaria.sdkplay.net;

import org.json.JSONObject;

public interface ResultCallback {
    void onStart();

    void onSuccess(JSONObject responseObj);

    void onFailure(String errorCode, String errorMsg);

    void onNoNetwork();
}
