/*
 * Passes a 200 JSON reply to the callback whole, without checking any code or obj fields. Other
 * statuses become failures keyed by the HTTP status. A JSON error body becomes the message text,
 * and a 401 triggers a token refresh.
 */
package com.bradaria.sdkplay.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class RawResponseHandler extends JsonHttpResponseHandler {

	private ResultCallback callback;

	RawResponseHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		if (callback != null) {
			if (statusCode == 200) {

				callback.onSuccess(response);
			} else {

				// A non-200 JSON reply, such as 201, is treated as failure with code "201" and the
				// default message.
				callback.onFailure(statusCode + "",
						HttpClientUtil.defaultMessage);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject jsonObject) {

		if (statusCode == 401) {
			TokenManager.refreshToken();
		}
		if (callback != null) {

			String message = HttpClientUtil.defaultMessage;

			if (jsonObject != null) {

				message = jsonObject.toString();
			}

			callback.onFailure(statusCode + "", message);
		}
	}
}
