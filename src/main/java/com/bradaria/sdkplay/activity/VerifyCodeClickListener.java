/*
 * Requests a code for SessionState.boundPhone only while enabled is true, clearing enabled first
 * so that repeat taps are ignored until it is set again. isCodeRequested is set on every click,
 * including ignored ones.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;

/**
 * 手机绑定-验证码点击事件
 */
final class VerifyCodeClickListener implements View.OnClickListener
{
    VerifyCodeClickListener(ModifyBindActivity activity)
    {
        this.modifyBindActivity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        SessionState.isCodeRequested = true;
        if (modifyBindActivity.enabled)
        {
            modifyBindActivity.enabled = false;
            modifyBindActivity.requestVerifyCode(SessionState.boundPhone);
        }
    }


    private ModifyBindActivity modifyBindActivity;

}
