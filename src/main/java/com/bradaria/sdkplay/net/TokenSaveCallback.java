/*
 * Stores the tokens returned by anonymous login. The access token, refresh token and expiry go to
 * TokenManager, and the issue time is set to now. Failure and no network close the loading dialog,
 * pass a code and message to the registered LoginCallback if set, and show a toast; no network
 * uses "-1001". If a field is missing, onFailure reports "-1000", and any fields read before it
 * stay saved.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenSaveCallback implements ResultCallback {

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(String code, String message) {

		LoadingDialog.dismissLoading();
		if (LoginManager.loginCallback != null) {

			LoginManager.loginCallback.failed(code, message);
		}

		ToastUtils.showErrorCode(SdkContext.getContext(), code);

	}

	@Override
	public void onNoNetwork() {

		LoadingDialog.dismissLoading();
		if (LoginManager.loginCallback != null) {

			LoginManager.loginCallback.failed(
					"-1001",
					Prompts.NETWORK_UNAVAILABLE);
		}

		ToastUtils.showToast(SdkContext.getContext(),
				Prompts.NETWORK_UNAVAILABLE);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {

		// The dialog is closed before parsing, so the onFailure call from the catch closes it a
		// second time.
		LoadingDialog.dismissLoading();
		try {

			String token = jsonObject.getString("access_token");
			TokenManager.setAccessToken(token);
			String refreshToken = jsonObject.getString("refresh_token");
			TokenManager.setRefreshToken(refreshToken);
			// expires_in goes through setUselessTime, which scales values not divisible by 1000 by
			// 800.
			long uselessTime = jsonObject.getLong("expires_in");
			TokenManager.setUselessTime(uselessTime);
			// Saved last, this marks the moment the new token was issued; scheduleTokenCheck
			// measures elapsed time against it.
			TokenManager.saveTokenTime();
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure("-1000", e.toString());
		}

	}
}
