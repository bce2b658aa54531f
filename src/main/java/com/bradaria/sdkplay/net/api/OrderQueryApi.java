/*
 * Static entry points for order queries. Each method rejects a null callback, builds form
 * parameters that carry the current access token, and hands them to AuthRequests. A per-request
 * adapter (PaidOrderCallback or RechargeRecordCallback) then relays the reply to the caller's
 * callback.
 */
package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.SessionState;
import com.loopj.android.http.RequestParams;

/**
 * 订单相关业务逻辑
 */

public final class OrderQueryApi {

    /**
	 * 根据订单号查询订单是否支付成功.
	 * @param out_trade_no 订单号
	 * @param callback 回调
	 */
	public static void queryOrder(String out_trade_no, Callback callback) {
		// Checking here rejects a null callback before any request is sent, instead of failing
		// later inside the adapter when a result arrives.
		if (null == callback) {
			throw new IllegalArgumentException("callback is null.");
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("outtradeno", out_trade_no);
		// The token is read at call time, so a query made before login sends whatever TokenManager
		// holds at that moment.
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
		// This is the same token as in queryOrder, but it is sent under the key "token" rather
		// than "access_token".
		requestParams.put("token", TokenManager.getAccessToken());
		// client_id is taken from SessionState.gameId when the call is made.
		requestParams.put("client_id", SessionState.gameId);
		requestParams.put("user_id", user_id);

		AuthRequests.searchOrder(requestParams, new RechargeRecordCallback(callback));
	}

}
