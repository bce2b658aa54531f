/*
 * Submit handler for the reset-phone page. It validates the entered number, then saves it and
 * requests a verification code. canSendCode blocks repeat requests until CodeCallback sets it back
 * on failure or when there is no network.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;

final class PhoneSubmitClickListener implements View.OnClickListener {
	
	private ResetPhoneFragment page;
	
	PhoneSubmitClickListener(ResetPhoneFragment page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View view) {
		// Set before validation, so it is true even when the number is then rejected.
		SessionState.isCodeRequested = true;
		String str = this.page.phoneAccount.getText().toString();
		
		if (!this.page.isValidPhone(str)) {
			ToastUtils.showMessage(ResourceUtils.getStringResource(this.page.context, "bradaria_prompt_phone_illegal"));
			return;
		}
		
		// Besides the page's own check, the number must be exactly 11 characters and start with 1;
		// for example, 12345678901 passes and 1234567890 fails on length.
		if (str.length() != 11 || !str.startsWith("1")) {
			ToastUtils.showMessage(ResourceUtils.getStringResource(this.page.context, "bradaria_prompt_phone_error"));
			return;
		}
		
		if (this.page.canSendCode) {
			// Cleared before the request is sent, so a second tap while it is in flight sends
			// nothing.
			this.page.canSendCode = false;
			SdkPreferences.setPhoneNumber(this.page.context, str);
			this.page.sendVerifyCode(str);
		}
	}
}
