/*
 * Updates the countdown label on the given looper from timer messages. arg1 holds the remaining
 * milliseconds and is shown as whole seconds by integer division, so 59500 shows as 59. Messages
 * with other codes are ignored.
 */
package com.bradaria.sdkplay.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RegisterHandler extends Handler {
    private PhoneRegisterActivity activity;

    RegisterHandler(PhoneRegisterActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == PhoneRegisterActivity.timerMessageWhat) {
            // 60秒以内
            String timerString = (msg.arg1 / 1000) + "";
            activity.verifyCodeTimerView.setText(timerString);
        }
    }
}
