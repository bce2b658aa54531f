/*
 * Callback contract for a network call's start, offline, failure and success outcomes.
 */
package com.bradaria.sdkplay.net;

import org.json.JSONObject;

public interface ApiCallback {

	public void onStart();

	public void onNoNetwork();

	public void onFailure(String code, String message);

	public void onSuccess(JSONObject response);
}
