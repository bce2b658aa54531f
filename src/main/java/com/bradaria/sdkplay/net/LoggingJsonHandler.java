/*
 * Maps responses the same way as JsonHandler and serves HttpClient.post. It also logs each
 * response and failure under the NET_SDK tag, and starts a token refresh when the body's code is
 * empty or missing.
 */
package com.bradaria.sdkplay.net;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LoggingJsonHandler extends JsonHttpResponseHandler {
    private ResultCallback callback;

    LoggingJsonHandler(final ResultCallback inputCallback) {
        callback = inputCallback;
    }

    @Override
    public final void onFailure(final int inputStatusCode, final Header[] inputHeaders, final String inputResponseString, final Throwable inputThrowable) {
        if (callback != null) {
            callback.onFailure(inputStatusCode + "", "");
        }
    }

    @Override
    public final void onFailure(final int inputStatusCode, final Header[] inputHeaders, final Throwable inputThrowable, final JSONObject inputErrorResponse) {
        // String.valueOf turns a null throwable message into the text null rather than passing
        // null to the log.
        Log.e("NET_SDK", String.valueOf(inputThrowable.getMessage()));
        if (inputStatusCode == 401) {
            TokenManager.refreshToken();
        }

        if (callback != null) {
            String errorMsg;
            if (inputErrorResponse != null) {
                errorMsg = inputErrorResponse.toString();
            } else {
                errorMsg = "";
            }
            callback.onFailure(inputStatusCode + "", errorMsg);
        }
    }

    @Override
    public final void onStart() {
        if (callback != null) {
            ResultCallback startCallback = callback;
        }
    }

    @Override
    public final void onSuccess(final int inputStatusCode, final Header[] inputHeaders, final JSONObject inputResponse) {
        Log.e("NET_SDK", inputResponse.toString());
        if (callback != null) {
            if (inputStatusCode != 200) {
                callback.onFailure(inputStatusCode + "", "");
            } else {
                String errorCode;
                String errorMsg;
                errorCode = "";
                errorMsg = "";
                try {
                    String t = inputResponse.getString("code");
                    errorCode = t != null ? t : "";
                    if (!errorCode.equals("0")) {
                        errorMsg = inputResponse.optString("msg", "");
                        errorMsg = errorMsg != null ? errorMsg : "";
                    }
                } catch (JSONException e) {
                    errorCode = "";
                }
                if ("0".equals(errorCode)) {
                    JSONObject responseJSONObj;
                    try {
                        responseJSONObj = inputResponse.getJSONObject("obj");
                    } catch (JSONException e) {
                        responseJSONObj = new JSONObject();
                    }
                    callback.onSuccess(responseJSONObj);
                } else if ("".equals(errorCode)) {
                    TokenManager.refreshToken();
                    callback.onFailure(errorCode, errorMsg);
                } else {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        }
    }
}
