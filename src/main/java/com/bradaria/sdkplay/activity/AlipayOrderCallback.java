/*
 * Reacts to the result of the Alipay order request. Every outcome first dismisses the loading
 * dialog. Failures are reported to the shared pay callback and shown as a toast. A success reports
 * the new trade number and then starts Alipay on a background thread. The activity field is
 * package-visible so that AlipayPayRunnable can reach the activity's context and handler.
 */
package com.bradaria.sdkplay.activity;

import android.util.Log;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the alipay order creating result.
 */
final class AlipayOrderCallback implements ResultCallback {

    final PayActivity activity;

    AlipayOrderCallback(PayActivity activity) {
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
            // payCallback is a shared static that may be unset, so each report is guarded by a
            // null check.
            SessionState.payCallback.failed(errorCode, msg);
        }

        ToastUtils.showToast(SdkContext.getContext(),"创建订单失败");
    }

    @Override
    public final void onSuccess(JSONObject data) {

        LoadingDialog.dismissLoading();
        try {
            // Both keys are required. If either is missing, getString throws, only a log line is
            // written, and the pay callback hears nothing.
            String orderInfo = data.getString("orderInfo");
            String outTradeNo = data.getString("outtradeno");
            // 创建订单成功回调。
            if (SessionState.payCallback != null) {
                SessionState.payCallback.orderCreated(outTradeNo);
            }

            // Invoke alipay.
            new Thread(new AlipayPayRunnable(this, orderInfo, outTradeNo)).start();
        } catch (JSONException e) {
            Log.e("TAG_PAY_ALIPAY", e.toString());
        }
    }

    @Override
    public final void onNoNetwork() {
        LoadingDialog.dismissLoading();

        // Handle callback.
        if (SessionState.payCallback != null) {
            // The fixed code -1001 is what these order callbacks pass to the pay callback for the
            // no-network case.
            SessionState.payCallback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
        }
        ToastUtils.showToast(SdkContext.getContext(),Prompts.NETWORK_UNAVAILABLE);
    }

}
