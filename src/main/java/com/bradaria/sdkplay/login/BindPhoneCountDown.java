/*
 * Runs the 60-second resend countdown for the bind-phone screen. Each tick posts the remaining
 * milliseconds to the fragment's main-thread handler, which writes the seconds into the timer
 * label. On finish, the label goes back to its get-code text and code sending is allowed again.
 */
package com.bradaria.sdkplay.login;

import android.os.CountDownTimer;
import android.os.Message;

import com.bradaria.sdkplay.utils.ResourceUtils;

final class BindPhoneCountDown extends CountDownTimer {

    private BindPhoneFragment fragment;

    // Always counts down 60 s in 1 s steps; the passed durations are not used
    BindPhoneCountDown(BindPhoneFragment bindPhone, long millisInFuture, long countDownInterval) {
        super(60000L, 1000L);
        fragment = bindPhone;
    }

    @Override
    public void onFinish() {
        fragment.timerText.setText(ResourceUtils.getStringId(fragment.context, "bradaria_get_verify_code"));
        fragment.canSendCode = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Message timerMsg = new Message();
        timerMsg.what = BindPhoneFragment.MSG_COUNTDOWN;
        timerMsg.arg1 = (int) millisUntilFinished;
        fragment.timerHandler.sendMessage(timerMsg);
    }
}
