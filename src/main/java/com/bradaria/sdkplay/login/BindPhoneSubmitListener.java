/*
 * Runs the bind when the button is tapped, after a chain of gates. The network must be available,
 * the form must be valid, and the agreement must be checked. The phone must match the pattern, a
 * code must have been requested, and the field must equal the number stored when the code was
 * sent. Only when every gate passes does it call LoginManager.bindPhone with the phone, password
 * and code.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;

final class BindPhoneSubmitListener implements View.OnClickListener{
    private BindPhoneFragment fragment;

    BindPhoneSubmitListener(BindPhoneFragment bindPhone) {
        fragment = bindPhone;
    }

    @Override
    public void onClick(View view) {
        // With no network, the method returns here and shows nothing.
        if (ResourceUtils.isNetworkUnavailable()) {
            return;
        }
        if (!fragment.validateInput()) {
            return;
        }
        if (SessionState.isAgreed) {
            if (!BindPhoneFragment.isValidPhone(fragment.phoneAccount.getText().toString())) {
                ToastUtils.showMessage(fragment.context, ResourceUtils.getStringId(fragment.context, "bradaria_prompt_phone_illegal"));
            } else {
                String phone = SdkPreferences.getPhoneNumber(fragment.context);
                if (SessionState.isCodeRequested) {
                    // Example: a code is requested for 13812345678 and the field is then changed
                    // to 13912345678. The bind stops here with a mismatch toast.
                    if (!fragment.phoneAccount.getText().toString().equals(phone)) {
                        ToastUtils.showToast(fragment.context, "手机号与获取验证码的手机号不一致");
                    } else {
                        LoginManager.bindPhone(fragment.phoneAccount.getText().toString(), fragment.passwordInput.getText().toString(), fragment.codeInput.getText().toString());
                    }
                } else {
                    ToastUtils.showToast(fragment.context, "请先获取验证码");
                }
            }
        } else {
            ToastUtils.showToast(fragment.context, "注册前先同意《用户注册许可使用协议》");
        }
    }
}
