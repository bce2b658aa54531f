/*
 * Handles the outcome of the QQ pay order request, and every path dismisses the loading dialog
 * first. On success, the raw order JSON goes to the activity's handler as message 1002, the value
 * PayHandler reads as a QQ order. Parsing and the SDK call therefore happen on that handler's
 * thread. On failure or no network, the shared pay callback is told when it is set, and a toast is
 * shown.
 */
package com.bradaria.sdkplay.activity;

import android.os.Message;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the qq pay order creating result.
 */
final class QpayOrderCallback implements ResultCallback {

    private PayActivity activity;

    QpayOrderCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(String errorCode, String msg) {
        LoadingDialog.dismissLoading();
        // Handle callback.
        if (SessionState.payCallback != null) {
            SessionState.payCallback.failed(errorCode, msg);
        }
        ToastUtils.showToast(SdkContext.getContext(),"创建订单失败");
    }

    @Override
    public final void onSuccess(JSONObject data) {

        LoadingDialog.dismissLoading();
        Message message = new Message();
        message.what = 1002;
        message.obj = data;
        // No fields are checked here, so a malformed order only surfaces when the handler parses
        // it.
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onNoNetwork() {
        LoadingDialog.dismissLoading();

        // Handle callback.
        if (SessionState.payCallback != null) {
            SessionState.payCallback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
        }
        ToastUtils.showToast(SdkContext.getContext(),Prompts.NETWORK_UNAVAILABLE);
    }

}
