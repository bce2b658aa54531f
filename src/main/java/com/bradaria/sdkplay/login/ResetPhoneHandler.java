/*
 * Updates the reset screen's timer label on the main looper. For MSG_COUNTDOWN, it shows arg1
 * milliseconds as whole seconds, using integer division, so 9999 shows as 9.
 */
package com.bradaria.sdkplay.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResetPhoneHandler extends Handler{

    private ResetPhoneFragment fragment;

    ResetPhoneHandler (ResetPhoneFragment resetPhone, Looper mainLooper) {
        super(mainLooper);
        fragment = resetPhone;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ResetPhoneFragment.MSG_COUNTDOWN) {
            String time = (msg.arg1 / 1000) + "";
            fragment.timerText.setText(time);
        }
    }
}
