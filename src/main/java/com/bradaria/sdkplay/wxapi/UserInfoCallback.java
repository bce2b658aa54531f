/*
 * Handles the reply to the user-info request that BaseWXEntryActivity.getUserInfo sends. A failed
 * request or a missing network dismisses the loading dialog and toasts the matching prompt.
 */
package com.bradaria.sdkplay.wxapi;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

final class UserInfoCallback implements ResultCallback {
    private BaseWXEntryActivity activity;

    UserInfoCallback(BaseWXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFailure(String errorCode, String errorMessage) {
        LoadingDialog.dismissLoading();
        ToastUtils.showMessage(Prompts.PROMPT_LOGIN_FAIL);

    }

    @Override
    public final void onSuccess(JSONObject response) {
    }

    @Override
    public final void onNoNetwork() {
        LoadingDialog.dismissLoading();
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);

    }

}
