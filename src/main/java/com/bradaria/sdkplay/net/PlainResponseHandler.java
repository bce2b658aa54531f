/*
 * Turns the JSON reply to a GET into a ResultCallback outcome, much as CodeResponseHandler does.
 * The difference is that a missing code is reported as an ordinary failure, with no token refresh.
 * A 200 reply with code "0" yields its "obj" object, or an empty one, and other codes yield the
 * "msg" text. Non-200 and transport failures use the HTTP status as the code, and a 401 refreshes
 * the token first.
 */
package com.bradaria.sdkplay.net;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PlainResponseHandler extends JsonHttpResponseHandler {

	private ResultCallback callback;

	PlainResponseHandler(ResultCallback callback) {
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
				String code = "";
				String message = HttpClientUtil.defaultMessage;
				try {

					code = response.getString("code");
					if (code == null) {
						code = "";
					}

					if (!code.equals("0")) {

						message = response.optString("msg", HttpClientUtil.defaultMessage);
					}

					if (message == null) {
						message = HttpClientUtil.defaultMessage;
					}
				} catch (JSONException e) {

					code = "";
				}

				// An empty code from the catch above also lands in the failure branch, still
				// carrying the default message.
				if (code.equals("0")) {

					JSONObject jsonObject = null;
					try {
						jsonObject = response.getJSONObject("obj");
						Log.e("MESSAGE", jsonObject.toString());
					} catch (JSONException e) {

						// getJSONObject throws when "obj" is missing or not an object, so success
						// then carries an empty object.
						jsonObject = new JSONObject();
					}

					callback.onSuccess(jsonObject);
				} else {

					callback.onFailure(code, message);
				}
			} else {

				callback.onFailure(statusCode + "", "");
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		if (callback != null) {

			// The plain-text body is dropped, and the default message is used instead.
			callback.onFailure(statusCode + "",
					HttpClientUtil.defaultMessage);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject jsonObject) {

		// The refresh is asynchronous, so a caller that retries right after this failure may still
		// send the old token.
		if (statusCode == 401) {
			TokenManager.refreshToken();
		}
		if (callback != null) {

			String message = HttpClientUtil.defaultMessage;

			if (jsonObject != null) {

				// The error body, serialised, becomes the message so the caller can see the
				// server's reply.
				message = jsonObject.toString();
			}

			callback.onFailure(statusCode + "", message);
		}
	}
}
