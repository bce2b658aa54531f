/*
 * Generic result listener: a JSON object on success, or an error code and message.
 */
package com.bradaria.sdkplay.open.callback;

import org.json.JSONObject;

public interface Callback {

    void succeed(JSONObject msg);

    void failed(String errorCode, String errorMessage);
}
