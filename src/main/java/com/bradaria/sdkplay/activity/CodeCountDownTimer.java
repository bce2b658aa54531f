/*
 * Counts down the wait before another verification code may be requested. Each tick is posted as a
 * message to the activity's timerHandler, which writes the remaining seconds to the label. On
 * finish, the label returns to the get-code text and requests are allowed again.
 */
package com.bradaria.sdkplay.activity;

import android.os.CountDownTimer;
import android.os.Message;

import com.bradaria.sdkplay.utils.ResourceUtils;

final class CodeCountDownTimer extends CountDownTimer {
    private PhoneRegisterActivity activity;


    // 倒计时固定为60秒、间隔1秒，传入的时长参数不使用
    CodeCountDownTimer(PhoneRegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(60 * 1000L, 1000);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.verifyCodeTimerView.setText(ResourceUtils.getStringRes(activity, "bradaria_get_verify_code"));
        activity.verifyCodeEnabled = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Message hanMessage = new Message();
        hanMessage.what = PhoneRegisterActivity.timerMessageWhat;
        // The remaining milliseconds fit in an int because they never exceed 60000.
        hanMessage.arg1 = (int) millisUntilFinished;
        activity.timerHandler.sendMessage(hanMessage);
    }
}
