/*
 * Submits the new phone binding. Only after the fast-click guard and the activity's isLoginAllow
 * checks both pass does it hand the typed phone and code text to modifyBind.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 给修改绑定手机界面的提交按钮设置的监听器
 */
final class ModifyBindEnsureSubmitListener implements View.OnClickListener
{
    ModifyBindEnsureSubmitListener(ModifyBindEnsureActivity activity)
    {
        this.modifyBindEnsureActivity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        if (!ResourceUtils.isFastClick())
        {
            if (modifyBindEnsureActivity.isLoginAllow())
            {
                // Sends the phone and the codeInput text to modifyBind.
                modifyBindEnsureActivity.modifyBind(modifyBindEnsureActivity.phoneInput.getText()
                        .toString(), modifyBindEnsureActivity.codeInput.getText().toString());
            }
        }
    }


    private ModifyBindEnsureActivity modifyBindEnsureActivity;

}
