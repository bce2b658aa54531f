/*
 * Drives the 60-second verification-code countdown on the modify-binding confirm screen. Each tick
 * posts an MSG_COUNTDOWN message carrying the remaining milliseconds to the activity's handler.
 * Finishing restores the get-code label and sets enabled so another code can be requested.
 */
package com.bradaria.sdkplay.activity;

import android.os.CountDownTimer;
import android.os.Message;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 修改绑定手机页面-发起验证码申请倒计时器类
 */
final class ModifyBindEnsureTimer extends CountDownTimer
{
    /**
     * Always counts 60000 ms with 1000 ms ticks; the given span and interval are not used.
     */
    ModifyBindEnsureTimer(ModifyBindEnsureActivity activity, long millisInFuture, long countDownInterval)
    {
        super(60000, 1000);
        modifyBindEnsureActivity = activity;
    }


    @Override
    public final void onFinish()
    {
        modifyBindEnsureActivity.countdownView.setText(ResourceUtils
                .getString(modifyBindEnsureActivity, "bradaria_get_verify_code"));
        modifyBindEnsureActivity.enabled = true;
    }


    @Override
    public final void onTick(long millisUntilFinished)
    {
        Message msg = new Message();
        msg.what = ModifyBindEnsureActivity.MSG_COUNTDOWN;
        // The int cast cannot overflow because the remaining time is at most 60000 ms.
        msg.arg1 = (int) millisUntilFinished;
        modifyBindEnsureActivity.handler.sendMessage(msg);
    }


    private ModifyBindEnsureActivity modifyBindEnsureActivity;

}
