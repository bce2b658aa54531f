/*
 * Adapts the order-search reply to a QueryOrderCallback, and each outcome closes the loading
 * dialog. Failures pass the code and message through, and no network reports "-1001". On success,
 * an "orders" value whose text is "null" gives an empty list; otherwise each array element adds
 * one string to the list. A JSON error reports "-1000" with the exception text.
 */
package com.bradaria.sdkplay.net;

import android.util.Log;

import com.bradaria.sdkplay.open.callback.QueryOrderCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.dialog.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderQueryCallback implements ResultCallback {

	/**
	 * Used without a null check in every outcome, so the caller must pass a non-null callback.
	 */
	private QueryOrderCallback callback;

	OrderQueryCallback(QueryOrderCallback callback) {

		this.callback = callback;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(String code, String message) {

		LoadingDialog.dismissLoading();
		callback.failed(code, message);
	}

	@Override
	public void onNoNetwork() {

		LoadingDialog.dismissLoading();
		callback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {

		LoadingDialog.dismissLoading();
		try {
			Log.e("BRADARIA", jsonObject.get("orders").toString());
			// A JSON null prints as "null", so it maps to an empty list. A missing "orders" key
			// makes get throw, which is reported as "-1000".
			if (jsonObject.get("orders").toString().equals("null")) {
				ArrayList<String> orders = new ArrayList<String>();
				callback.succeed(orders);
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("orders");
				String orderId = "";
				ArrayList<String> orders = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					orderId = jsonArray.getJSONObject(i).getString("");
					orders.add(orderId);
				}

				callback.succeed(orders);
			}
		} catch (JSONException e) {

			callback.failed("-1000", e.toString());
		}
	}
}
