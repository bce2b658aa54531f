/*
 * Handles the result of a verification-code request for ResetPhoneFragment. On failure or with no
 * network, it re-enables sending and shows a message. On success, it sets the timer text to 60 and
 * starts the fragment's countdown.
 */
package com.bradaria.sdkplay.login;

import org.json.JSONObject;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;

final class CodeCallback implements ResultCallback {
	
	private ResetPhoneFragment page;
	
	CodeCallback(ResetPhoneFragment page) {
		this.page = page;
	}
	
	@Override
	public final void onStart() {
		
	}
	
	@Override
	public final void onFailure(String errorCode, String errorMsg) {
		// PhoneSubmitClickListener sends only while canSendCode is true, so resetting it here lets
		// the user tap submit again.
		this.page.canSendCode = true;
		ToastUtils.showErrorCode(this.page.context, errorCode);
	}
	
	@Override
	public final void onSuccess(JSONObject result) {
		this.page.timerText.setText("60");
		this.page.countDownTimer.start();
	}
	
	@Override
	public final void onNoNetwork() {
		this.page.canSendCode = true;
		ToastUtils.showMessage(ResourceUtils.getStringResource(this.page.context, "bradaria_network_unavailable"));
	}
}
