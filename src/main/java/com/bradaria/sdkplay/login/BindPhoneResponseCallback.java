/*
 * Handles the result of the bind screen's code request. On success it shows 60 and starts the
 * countdown, which allows sending again when it finishes. On failure or no network, sending is
 * allowed again at once and an error toast appears.
 */
package com.bradaria.sdkplay.login;

import org.json.JSONObject;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;

final class BindPhoneResponseCallback implements ResultCallback{

    private BindPhoneFragment fragment;

    BindPhoneResponseCallback(BindPhoneFragment bindPhone) {
        fragment = bindPhone;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String errcode, String msg) {
        fragment.canSendCode = true;
        ToastUtils.showErrorCode(fragment.context, errcode);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        fragment.timerText.setText("60");
        fragment.countDownTimer.start();
    }

    @Override
    public void onNoNetwork() {
        fragment.canSendCode = true;
        ToastUtils.showMessage(ResourceUtils.getStringId(fragment.context, "bradaria_network_unavailable"));
    }
}
