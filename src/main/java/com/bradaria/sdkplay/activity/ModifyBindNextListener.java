/*
 * Moves the modify-binding flow to its next step on click, but only after the fast-click guard and
 * the activity's isLoginAllow checks both pass.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 修改绑定手机，下一步
 */
final class ModifyBindNextListener implements View.OnClickListener
{
    private ModifyBindActivity modifyBindActivity;


    ModifyBindNextListener(ModifyBindActivity activity)
    {
        this.modifyBindActivity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        if (!ResourceUtils.isFastClick())
        {

            if (modifyBindActivity.isLoginAllow())
            {
                modifyBindActivity.nextStep();
            }
        }

    }
}
