/*
 * Sits between the request and the caller's Callback, so the caller sees only succeed or failed. A
 * server error keeps its own code and message, onStart produces nothing, and the callback is used
 * without a null check, so it must be set.
 */
package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.Prompts;

import org.json.JSONObject;

/**
 * Passes the reply to the caller unchanged and maps loss of network to "-1001".
 */
final class ServerTimeCallback implements ResultCallback{

	private Callback callback;

	ServerTimeCallback(Callback callback){
		this.callback = callback;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onFailure(String statusCode, String error) {
		callback.failed(statusCode, error);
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
