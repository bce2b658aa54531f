/*
 * Reports a successful WeChat payment, with the PayActivity's trade id, to its pay callback, then
 * finishes that activity. It does nothing when no instance exists.
 */
package com.bradaria.sdkplay.wxapi;

import com.bradaria.sdkplay.activity.PayActivity;

final class PaySuccessTask implements Runnable {
    private BaseWXPayEntryActivity activity;

    PaySuccessTask(BaseWXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PayActivity payActivity = PayActivity.getInstance();
        if (payActivity != null) {
            payActivity.getPayCallback().succeed("succeed", payActivity.getTradeId());
            payActivity.finish();
        }
    }

}
