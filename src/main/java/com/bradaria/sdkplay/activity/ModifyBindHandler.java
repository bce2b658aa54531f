package com.bradaria.sdkplay.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Updates the countdown view on the given looper. Ticks arrive with what equal to
 * MSG_COUNTDOWN and arg1 holding the remaining milliseconds.
 */
final class ModifyBindHandler extends Handler
{
    ModifyBindHandler(ModifyBindActivity activity, Looper looper)
    {
        super(looper);
        this.modifyBindActivity = activity;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == ModifyBindActivity.MSG_COUNTDOWN)
        {
            // Integer division truncates to whole seconds, so 59999 ms shows "59".
            modifyBindActivity.countdownView.setText(msg.arg1 / 1000 + "");
        }
    }


    private ModifyBindActivity modifyBindActivity;

}
