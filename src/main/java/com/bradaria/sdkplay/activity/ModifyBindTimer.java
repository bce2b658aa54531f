/*
 * Counts down 60 seconds after a code request on the modify-binding screen. Each tick posts
 * MSG_COUNTDOWN with the remaining milliseconds to the activity's handler for display. Finishing
 * resets the label to the get-code text and sets enabled back to true.
 */
package com.bradaria.sdkplay.activity;

import android.os.CountDownTimer;
import android.os.Message;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 绑定手机时的倒计时
 */
final class ModifyBindTimer extends CountDownTimer
{
    /**
     * Always counts 60000 ms with 1000 ms ticks; the given span and interval are not used.
     */
    ModifyBindTimer(ModifyBindActivity activity, long millisInFuture, long countDownInterval)
    {
        super(60000, 1000);
        modifyBindActivity = activity;
    }


    @Override
    public final void onFinish()
    {
        modifyBindActivity.countdownView.setText(ResourceUtils.getString(modifyBindActivity,
                "bradaria_get_verify_code"));
        modifyBindActivity.enabled = true;
    }


    @Override
    public final void onTick(long millisUntilFinished)
    {
        Message msg = new Message();
        msg.what = ModifyBindActivity.MSG_COUNTDOWN;
        // The cast is safe from overflow because the value never exceeds 60000.
        msg.arg1 = (int) millisUntilFinished;
        modifyBindActivity.handler.sendMessage(msg);
    }


    private ModifyBindActivity modifyBindActivity;

}
