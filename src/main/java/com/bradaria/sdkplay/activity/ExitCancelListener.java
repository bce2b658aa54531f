/*
 * Closes the given exit screen on click, with no callback and no fast-click check, unlike the
 * confirm listener.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

/**
 * 取消退出游戏事件监听器
 */
final class ExitCancelListener implements View.OnClickListener
{
    private ExitActivity exitActivity;


    ExitCancelListener(ExitActivity exit)
    {
        exitActivity = exit;
    }


    @Override
    public final void onClick(View v)
    {
        exitActivity.finish();
    }
}
