/*
 * Handles the reply to device registration. On success it remembers the username and password
 * returned by the server and logs in with them at once, leaving the loading dialog up for that
 * login. Failure and no network close the dialog, pass a code and message to the registered
 * LoginCallback if there is one, and show a toast. No network uses code "-1001".
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.json.JSONException;
import org.json.JSONObject;

final class CredentialSaveCallback implements ResultCallback {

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

		try {

			String username = jsonObject.getString("username");
			String password = jsonObject.getString("password");
			UserLoginStore.rememberUser(username, password);
			LoginManager.login(username, password);
		} catch (JSONException e) {

			LoadingDialog.dismissLoading();
		}
	}
}
