/*
 * Handles the result of the first modify-binding request from ModifyBindActivity. Failure shows
 * the error code as a toast, and no network shows the network prompt, so the user stays on the
 * same screen. Success clears SessionState.isCodeRequested, so the flag starts false for the next
 * screen, and opens ModifyBindEnsureActivity.
 */
package com.bradaria.sdkplay.activity;

import android.content.Intent;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 第一步返回结果回调
 */
final class ModifyBindCallback implements ResultCallback
{
    ModifyBindCallback(ModifyBindActivity activity)
    {
        this.modifyBindActivity = activity;
    }


    @Override
    public final void onFailure(String code, String message)
    {

        ToastUtils.showErrorCode(modifyBindActivity, code);
    }


    @Override
    public final void onNoNetwork()
    {
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }


    @Override
    public final void onStart()
    {
    }


    @Override
    public final void onSuccess(JSONObject result)
    {
        SessionState.isCodeRequested = false;
        Intent bindEnsure = new Intent(modifyBindActivity, ModifyBindEnsureActivity.class);
        modifyBindActivity.startActivity(bindEnsure);
    }


    private ModifyBindActivity modifyBindActivity;
}
