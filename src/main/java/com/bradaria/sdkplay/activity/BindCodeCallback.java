/*
 * Handles the response to the ModifyBindEnsureActivity request. On success, the countdown label is
 * reset to 60 and the activity's timer is started. On failure or no network, the activity's
 * enabled flag is set back to true and an error message is shown.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.net.ResultCallback;

import org.json.JSONObject;

/**
 * HTTP结果回调。
 */
final class BindCodeCallback implements ResultCallback {

    private ModifyBindEnsureActivity activity;

    BindCodeCallback(ModifyBindEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(String errorCode, String msg) {
        activity.enabled = true;
        // Prompt error.
        ToastUtils.showErrorCode(activity.activity, errorCode);
    }

    @Override
    public final void onSuccess(JSONObject data) {
        // The label is set before the timer starts so it shows the starting value right away.
        activity.countdownView.setText("60");
        activity.countDownTimer.start();
    }

    @Override
    public final void onNoNetwork() {
        activity.enabled = true;
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }
}
