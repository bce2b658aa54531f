/*
 * Posts a fixed game id and user id as JSON to a test real-name status endpoint, and discards the
 * result through EmptyCallback.
 */
package com.bradaria.sdkplay.net;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonUtilsTest {
    public static void main(String[] argv) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("game_id", "test");
            obj.put("user_id", "test-auth-userid");
        } catch(JSONException ex) {
            ex.printStackTrace();
        }
        HttpClient.post("https://realname-test.example/maple/notoken/realname/auth/status", obj, new EmptyCallback());
    }
}
