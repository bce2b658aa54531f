/*
 * Runs the Alipay SDK payment on a worker thread. It then posts the result map, tagged with the
 * trade number, to the activity's handler as message 1000, the value PayHandler reads as an Alipay
 * result.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay pay thread.
 */
final class AlipayPayRunnable implements Runnable {

    private AlipayOrderCallback callback;
    private String orderInfo;
    private String outTradeNo;

    AlipayPayRunnable(AlipayOrderCallback callback, String orderInfo, String outTradeNo) {
        this.callback = callback;
        this.orderInfo = orderInfo;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public final void run() {
        // Calling alipay.
        Map<String, String> result = new PayTask((Activity) callback.activity.context).payV2(orderInfo, true);
        // Adds the trade number to the SDK's result map, since this map is the only object passed
        // on to the handler.
        result.put("outtradeno", outTradeNo);
        Message message = new Message();
        message.what = 1000;
        message.obj = result;
        callback.activity.handler.sendMessage(message);
    }

}
