/*
 * Requests a verification code for the typed phone, but only while the activity's enabled flag is
 * true. An empty phone field only shows a toast. Otherwise enabled is cleared so that repeat taps
 * do nothing, SessionState.isCodeRequested is set, and requestVerifyCode is called with the typed
 * number.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;

/**
 * 给修改绑定手机注册的【验证】设置的监听器
 */
final class ModifyBindEnsureVerifyListener implements View.OnClickListener
{
    ModifyBindEnsureVerifyListener(ModifyBindEnsureActivity activity)
    {
        this.modifyBindEnsureActivity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        if (modifyBindEnsureActivity.enabled)
        {
            if (modifyBindEnsureActivity.phoneInput.getText().toString().equals(""))
            {
                ToastUtils.showToast(modifyBindEnsureActivity.activity, "请先填入手机号再获取验证码");
            }
            else
            {
                modifyBindEnsureActivity.enabled = false;
                SessionState.isCodeRequested = true;
                modifyBindEnsureActivity.requestVerifyCode(modifyBindEnsureActivity.phoneInput
                        .getText().toString());
            }
        }
    }


    private ModifyBindEnsureActivity modifyBindEnsureActivity;

}
