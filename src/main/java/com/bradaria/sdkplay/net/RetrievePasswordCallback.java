/*
 * Reply to a password retrieval for the given user name and new password. Every outcome dismisses
 * the loading dialog first. On success the credentials are remembered and saved, and then used at
 * once to log in through LoginManager.login.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.json.JSONObject;

final class RetrievePasswordCallback implements ResultCallback {

	private String username;

	private String password;

	RetrievePasswordCallback(String username, String password) {

		this.username = username;
		this.password = password;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(String code, String message) {

		LoadingDialog.dismissLoading();
		ToastUtils.showErrorCode(null, code);
	}

	@Override
	public void onNoNetwork() {

		LoadingDialog.dismissLoading();
		ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {

		LoadingDialog.dismissLoading();
		// The credentials are stored before the login starts, so they stay stored even if that
		// login fails.
		UserLoginStore.rememberUser(username, password);
		UserLoginStore.saveLoginCredentials(username, password);
		ToastUtils.showMessage("");
		LoginManager.login(username, password);
	}
}
