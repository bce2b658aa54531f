/*
 * Checks the typed phone number and asks for a verification code. The checks run in this order:
 * the activity's isChinaPhoneLegal, then an 11-digit length starting with 1, then the
 * verifyCodeEnabled flag. Only after all three pass is the flag cleared, the number saved and the
 * request sent.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;

final class GetCodeClickListener implements View.OnClickListener {

    private PhoneRegisterActivity activity;

    GetCodeClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tempPhone = activity.phoneInput.getText().toString();
        if (!activity.isChinaPhoneLegal(tempPhone)) {
            ToastUtils.showMessage(ResourceUtils.getStringRes(activity, "bradaria_prompt_phone_illegal"));
            return;
        }
        // For example, a 10-digit number or one starting with 2 is refused here with the
        // phone-error message.
        if (tempPhone.length() != 11 || !tempPhone.startsWith("1")) {
            ToastUtils.showMessage(ResourceUtils.getStringRes(activity, "bradaria_prompt_phone_error"));
            return;
        }
        if (!activity.verifyCodeEnabled) {
            // 避免重复发送
            return;
        }
        // Cleared before sending so another tap does nothing while the request is out.
        // CodeCallback sets it back on failure or no network, and the timer sets it back on
        // finish.
        activity.verifyCodeEnabled = false;
        // 记录最后一次好用的电话号码
        SdkPreferences.setPhoneNumber(activity.activity, tempPhone);

        activity.requestVerifyCode(tempPhone);
    }
}
