/*
 * Sends JSON-body POST requests through one shared AsyncHttpClient, configured once in the static
 * block with a timeout and a JSON content-type header. Each call first checks connectivity; with
 * no network, the callback's onNoNetwork runs and nothing is sent. LoggingJsonHandler turns post
 * responses into ResultCallback calls, and JsonHandler does the same for gets.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public final class HttpClient {
    /**
     * Static and shared, so any header added through addHeader applies to every later request from
     * any caller.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static final String EMPTY = "";

    static {
        // 10000 milliseconds, that is 10 seconds.
        client.setTimeout(10000);
        client.addHeader("Content-Type", "application/json");
    }

    private static void cancelAllRequests() {
        client.cancelAllRequests(true);
    }

    private static void get(final String inputUrl, final ResultCallback inputCallback) {
        if (!ResourceUtils.isNetworkAvailable(SdkContext.getContext())) {
            if (inputCallback != null) {
                inputCallback.onNoNetwork();
            }
        } else {
            client.get(inputUrl, new JsonHandler(inputCallback));
        }
    }

    private static void addHeader(final String inputName, final String inputValue) {
        client.addHeader(inputName, inputValue);
    }

    public static void post(final String inputUrl, final JSONObject inputJSONObj, final ResultCallback inputCallback) {
        if (!ResourceUtils.isNetworkAvailable(SdkContext.getContext())) {
            if (inputCallback != null) {
                inputCallback.onNoNetwork();
            }
        } else {
            ByteArrayEntity entity = null;
            try {
                // The JSON text is sent as UTF-8 bytes, with its own application/json content
                // type.
                entity = new ByteArrayEntity(inputJSONObj.toString().getBytes("UTF-8"));
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            client.post(SdkContext.getContext(), inputUrl, entity, "application/json",
                    new LoggingJsonHandler(inputCallback));
        }
    }
}
