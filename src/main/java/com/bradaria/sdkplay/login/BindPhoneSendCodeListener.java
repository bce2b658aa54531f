/*
 * Handles a tap on the timer label, which works as the send-code button. It checks the entered
 * number first. If no request or countdown is pending, it stores the number and asks the fragment
 * to send a code.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;

final class BindPhoneSendCodeListener implements View.OnClickListener{

    private BindPhoneFragment fragment;

    BindPhoneSendCodeListener(BindPhoneFragment bindPhone) {
        fragment = bindPhone;
    }

    @Override
    public void onClick(View view) {
        String inputPhone = fragment.phoneAccount.getText().toString();
        // An empty field shows this toast and then also fails the pattern check below. That check
        // shows the illegal-number toast and returns.
        if (fragment.phoneAccount.getText().toString().equals("")) {
            ToastUtils.showMessage("请输入手机号");
        }
        if (!BindPhoneFragment.isValidPhone(inputPhone)) {
            ToastUtils.showMessage(ResourceUtils.getStringId(fragment.context, "bradaria_prompt_phone_illegal"));
            return;
        }
        String phone = fragment.phoneAccount.getText().toString();
        if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showMessage(ResourceUtils.getStringId(fragment.context, "bradaria_prompt_phone_error"));
            return;
        }
        // Taps made while a request or countdown is pending do nothing and show no message.
        if (fragment.canSendCode ) {
            // Set once a code is sent for a checked number. Submit refuses to bind until this is true.
            SessionState.isCodeRequested = true;
            fragment.canSendCode = false;
            // Stores the number so that the submit listener can compare it with the phone field
            // later.
            SdkPreferences.setPhoneNumber(fragment.context, phone);
            fragment.sendVerifyCode(phone);
        }
    }
}
