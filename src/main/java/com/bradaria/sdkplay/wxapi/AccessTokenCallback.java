/*
 * Handles the reply to the access-token request that BaseWXEntryActivity.getToken sends, and turns
 * a successful reply into a WeChat third-party login keyed by the reply's openid. Every failure
 * path (request failure, unreadable reply, no network) dismisses the loading dialog that onResp
 * showed and then toasts a prompt. The success path does not dismiss that dialog here and hands
 * control to LoginManager.thirdPartLogin.
 */
package com.bradaria.sdkplay.wxapi;

import android.util.Log;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenCallback implements ResultCallback {
    private BaseWXEntryActivity activity;

    AccessTokenCallback(BaseWXEntryActivity activity) {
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

        // the response carries the access and refresh tokens, so it is not logged
        Log.e("ICE_WECHAT_LOGIN", "access token response received");

        try {
            // getString throws JSONException when the reply has no "openid" key, as in an error
            // reply, so that case goes to the catch block and is shown as a failed login.
            final String openId = response.getString("openid");
            LoginManager.thirdPartLogin(ThirdPart.Type.WECHAT, openId);
        } catch (JSONException ex) {
            ex.printStackTrace();
            LoadingDialog.dismissLoading();
            ToastUtils.showMessage(Prompts.PROMPT_LOGIN_FAIL);
        }
    }

    @Override
    public final void onNoNetwork() {
        LoadingDialog.dismissLoading();
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }

}
