/*
 * Handles the reply to an account-issuing request such as guest registration. On success it reads
 * the username and password from the response and at once logs in with them through
 * UserManager.loginWithPassword. The caller's callback therefore receives the login result, not
 * the registration reply. The class also carries static order-query helpers that build the same
 * requests as OrderQueryApi, and failures or a missing network pass straight to the wrapped
 * callback.
 */
package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginCallback implements ResultCallback {

	private Callback callback;

	/**
	 * Leaves callback null, so an instance made this way throws NullPointerException from every
	 * result method except onStart. Only the package constructor yields a usable listener.
	 */
	public PasswordLoginCallback() {}

	PasswordLoginCallback(Callback callback){
		this.callback = callback;
	}

	/**
	 * 根据订单号查询订单是否支付成功.
	 * @param out_trade_no 订单号
	 * @param callback 回调
	 */
	public static void queryOrder(String out_trade_no, Callback callback) {
		if (null == callback) {
			throw new IllegalArgumentException("callback is null.");
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("outtradeno", out_trade_no);
		requestParams.put("access_token", TokenManager.getAccessToken());
		AuthRequests.searchPaidOrder(requestParams, new PaidOrderCallback(callback));
	}

	/**
	 * 查询指定用户的充值记录.
	 * @param user_id 用户ID
	 * @param callback 回调
	 */
	public static void fetchRechargeRecords(String user_id, Callback callback) {
		if (null == callback) {
			throw new IllegalArgumentException("callback is null.");
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("token", TokenManager.getAccessToken());
		requestParams.put("client_id", SessionState.gameId);
		requestParams.put("user_id", user_id);

		AuthRequests.searchOrder(requestParams, new RechargeRecordCallback(callback));
	}


	@Override
	public final void onStart() {}

	@Override
	public final void onFailure(String statusCode, String error) {
		callback.failed(statusCode, error);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// Both keys must be present: if either is missing, getString throws and no login is
		// attempted.
		String username = "", password = "";
		try {
			username = response.getString("username");
			password = response.getString("password");
		} catch (JSONException e) {
			// "-1000" marks a response that could not be parsed, and the exception text becomes
			// the error message.
			callback.failed("-1000", e.toString());
			return;
		}

		// Passes the same caller callback on to the login, so the caller finally sees whether the
		// login succeeded or failed.
		UserManager.loginWithPassword(username, password, callback);
	}

	@Override
	public final void onNoNetwork() {
		callback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
	}

}
