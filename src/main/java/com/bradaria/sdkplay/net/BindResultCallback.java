/*
 * Handles the reply to a phone-binding request. Failure, no network and success each close the
 * loading dialog first; the two error cases then show a toast. On success the phone and password
 * become the session's bound phone and the stored login credentials. Login success is then
 * reported if a current user and login callback exist, the session is marked as bound, and every
 * activity on ActivityStack is finished.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.activity.ActivityStack;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.json.JSONObject;

final class BindResultCallback implements ResultCallback {

	/**
	 * Phone and password as passed to LoginManager.bindPhone, before encodePassword. They are kept
	 * so onSuccess can store them once the server accepts the binding.
	 */
	private String phone;

	private String password;

	BindResultCallback(String phone, String password) {

		this.phone = phone;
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
		
		SessionState.boundPhone = phone;
		SessionState.password = password;
		
		UserLoginStore.updateUserPassword(phone, password);
		// 本地保存手机号码作为用户名进行登录的状态
		UserLoginStore.saveLoginCredentials(phone, password);

		User user = new User();
		user.setProperty(jsonObject);

		ToastUtils
				.showMessage(ResourceUtils.getStringResource(
						SdkContext.getContext(), "bradaria_prompt_bind_success"));

		// Login success is posted only when both a current user and a callback exist.
		// sendLoginSuccess delivers currentUser on the main looper through LoginHandler.
		if (LoginManager.currentUser != null
				&& LoginManager.loginCallback != null) {

			LoginManager.sendLoginSuccess();	
		}

		// The session flags are updated before the activities are finished, so later screens see
		// the phone as bound.
		SessionState.needsPhoneBind = false;
		SessionState.isPhoneBound = true;

		ActivityStack.finishAll();
	}
}
