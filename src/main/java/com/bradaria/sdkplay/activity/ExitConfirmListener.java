/*
 * Handles the exit confirmation click. Unless ResourceUtils reports a fast repeat click, it
 * reports success through SessionState.exitCallback and then closes the exit screen.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 退出游戏确认按钮的点击事件监听器
 */
final class ExitConfirmListener implements View.OnClickListener
{
    private ExitActivity exitActivity;


    ExitConfirmListener(ExitActivity exitActivity)
    {
        this.exitActivity = exitActivity;
    }


    @Override
    public final void onClick(View v)
    {
        if (!ResourceUtils.isFastClick())
        {
            SessionState.exitCallback.onSucc();
            // 退出SDK的载体Activity
            exitActivity.finish();
        }
    }
}
