/*
 * Receives the result of the verification code request made by PhoneRegisterActivity.
 * GetCodeClickListener disables the get-code control before sending. Failure and no-network enable
 * it again at once. Success instead starts the countdown, which enables it when it ends.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

final class CodeCallback implements ResultCallback{
    private PhoneRegisterActivity activity;

    CodeCallback(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String code, String message) {
        activity.verifyCodeEnabled = true;
        ToastUtils.showErrorCode(activity.activity, code);
    }

    @Override
    public void onSuccess(JSONObject content) {
        // 验证码已经发出，启动倒计时
        activity.verifyCodeTimerView.setText("60");
        // The label starts at 60 to match the fixed timer, and each tick then rewrites it through
        // the handler.
        activity.countDownTimer.start();
        SessionState.isCodeRequested = true;
    }

    @Override
    public void onNoNetwork() {
        activity.verifyCodeEnabled = true;
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }
}
