/*
 * Relays the result of a real-name status query to the caller's callback. It keeps the request
 * JSON so that a failure can be reported together with the parameters that were sent.
 */
package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.Prompts;

import org.json.JSONObject;

final class QueryStatusCallback implements ResultCallback{
    private Callback callback;
    private JSONObject request;

    QueryStatusCallback(Callback callback, JSONObject request){
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onFailure(String statusCode, String error) {
        // Appends "..." and the request JSON to the error text, so the caller can see which
        // parameters failed. The success and no-network paths do not include it.
        callback.failed(statusCode, error + "..." + request.toString());
    }

    @Override
    public final void onSuccess(JSONObject response) {
        callback.succeed(response);
    }

    @Override
    public final void onNoNetwork() {
        callback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
    }
}
