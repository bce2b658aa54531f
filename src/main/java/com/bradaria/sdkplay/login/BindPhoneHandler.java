/*
 * Turns countdown messages into label text on the main looper. For MSG_COUNTDOWN, arg1
 * milliseconds are divided by 1000 with integer division, so 42750 shows as 42.
 */
package com.bradaria.sdkplay.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BindPhoneHandler extends Handler {

    private BindPhoneFragment fragment;

    BindPhoneHandler (BindPhoneFragment bindPhone, Looper mainLooper) {
        super(mainLooper);
        fragment = bindPhone;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BindPhoneFragment.MSG_COUNTDOWN) {
            String time = (msg.arg1 / 1000) + "";
            fragment.timerText.setText(time);
        }
    }
}
