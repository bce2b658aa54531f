/*
 * Handles the result of a verification-code request on the modify-binding screen. Failure and no
 * network set enabled back to true so that the user can ask again, and show the error code or
 * network prompt. Success shows 60 in the countdown view and starts the activity's countdown
 * timer.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

final class VerifyCodeCallback implements ResultCallback
{
    private ModifyBindActivity modifyBindActivity;


    VerifyCodeCallback(ModifyBindActivity modifyBindActivity)
    {
        this.modifyBindActivity = modifyBindActivity;
    }


    @Override
    public final void onFailure(String code, String message)
    {
        modifyBindActivity.enabled = true;

        ToastUtils.showErrorCode(modifyBindActivity, code);
    }


    @Override
    public final void onNoNetwork()
    {
        modifyBindActivity.enabled = true;
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }


    @Override
    public final void onStart()
    {
    }


    @Override
    public final void onSuccess(JSONObject result)
    {
        modifyBindActivity.countdownView.setText("60");
        modifyBindActivity.countDownTimer.start();
    }
}
