/*
 * Submits ResetPhoneFragment's reset form after a chain of checks, each of which stops the submit
 * either silently or with a toast. The checks are: a fast click, the page's own input validation,
 * a code already requested in this session, a valid phone number, and a match with the number
 * saved when the code was requested. Only after all of them pass does
 * LoginManager.retrievePassword receive the phone number, the password and the code.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;

final class ResetPhoneSubmitListener implements View.OnClickListener {
	
	private ResetPhoneFragment page;
	
	ResetPhoneSubmitListener(ResetPhoneFragment page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View view) {
		if (ResourceUtils.isFastClick())
			return;
		
		if (!this.page.validateInput())
			return;
		
		if (!SessionState.isCodeRequested) {
			ToastUtils.showToast(this.page.context, "请先获取验证码");
			return;
		}
		
		if (!this.page.isValidPhone(this.page.phoneAccount.getText().toString())) {
			ToastUtils.showMessage(ResourceUtils.getStringResource(this.page.context, "bradaria_prompt_phone_illegal"));
			return;
		}
		
		// The number being registered must be the one the code was sent to
		String str = SdkPreferences.getPhoneNumber(this.page.context);
		String account = this.page.phoneAccount.getText().toString();
		
		// account comes from getText().toString() and is never null, so a null saved number also
		// fails this equals and shows the mismatch message.
		if (!account.equals(str)) {
			ToastUtils.showMessage("当前注册的手机号与获取验证码的手机号不一致");
		} else {
			LoginManager.retrievePassword(this.page.phoneAccount.getText().toString(),
					this.page.passwordInput.getText().toString(),
					this.page.codeInput.getText().toString());
		}
	}
}
