/*
 * Wraps one shared asynchronous HTTP client with a 10-second timeout and a form-encoded content
 * type. Each request method first checks connectivity. If the device is offline, it calls
 * onNoNetwork synchronously and sends nothing. POST replies go through CodeResponseHandler, get
 * through PlainResponseHandler, and getRaw through RawResponseHandler, which passes the body on
 * without reading code fields.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/*
 * 联网框架的封装
 */
public final class HttpClientUtil {

	/**
	 * Fallback failure message shared by the response handlers.
	 */
	final static String defaultMessage = Prompts.UNKNOWN_ERROR;

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(10000);
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
	}

	public static void cancelAll() {

		// Passing true also interrupts requests that are already running.
		client.cancelAllRequests(true);
	}

	public static void get(String url, ResultCallback callback) {
		if (!ResourceUtils.isNetworkAvailable(SdkContext.getContext())) {

			if (callback != null) {
				callback.onNoNetwork();
			}
			return;
		}

		client.get(url, new PlainResponseHandler(callback));
	}

	public static void post(String url, RequestParams params,
			ResultCallback callback) {
		if (!ResourceUtils.isNetworkAvailable(SdkContext.getContext())) {

			if (callback != null) {
				callback.onNoNetwork();
			}
			return;
		}
		client.post(url, params, new CodeResponseHandler(callback));
	}

	/**
	 * Headers live on the shared client, so a header set here also goes with later requests from
	 * every caller until it is set again.
	 */
	public static void addHeader(String key, String value) {
		client.addHeader(key, value);
	}

	public static void getRaw(String url, ResultCallback callback) {
		if (!ResourceUtils.isNetworkAvailable(SdkContext.getContext())) {

			if (callback != null) {
				callback.onNoNetwork();
			}
			return;
		}
		client.get(url, new RawResponseHandler(callback));

	}
}
