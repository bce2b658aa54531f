/*
 * Runs on the given looper and turns countdown messages from the confirm screen's timer into the
 * seconds shown in the activity's countdown view.
 */
package com.bradaria.sdkplay.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 申请短信验证码时的回调句柄
 */
final class ModifyBindEnsureHandler extends Handler
{
    ModifyBindEnsureHandler(ModifyBindEnsureActivity activity, Looper looper)
    {
        super(looper);
        this.modifyBindEnsureActivity = activity;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == ModifyBindEnsureActivity.MSG_COUNTDOWN)
        {
            // arg1 holds the remaining milliseconds, and integer division gives whole seconds, so
            // 59400 is shown as 59.
            modifyBindEnsureActivity.countdownView.setText(msg.arg1 / 1000 + "");
        }
    }


    private ModifyBindEnsureActivity modifyBindEnsureActivity;

}
