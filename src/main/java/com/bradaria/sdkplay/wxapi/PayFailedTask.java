/*
 * Reports a failed WeChat payment to the current PayActivity's pay callback. It does nothing when
 * PayActivity.getInstance() returns null.
 */
package com.bradaria.sdkplay.wxapi;

import com.bradaria.sdkplay.activity.PayActivity;

final class PayFailedTask implements Runnable {
    private BaseWXPayEntryActivity activity;

    PayFailedTask(BaseWXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PayActivity payActivity = PayActivity.getInstance();
        if (payActivity != null) {
            payActivity.getPayCallback().failed("failed", "wechat pay failed");
        }
    }

}
