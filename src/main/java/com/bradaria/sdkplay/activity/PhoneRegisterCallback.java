/*
 * Reply to PhoneRegisterActivity's registration. Success goes straight on to the activity's login,
 * a failure shows the message for its code with the activity's activity field as context, and a
 * missing network shows the standard prompt.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

final class PhoneRegisterCallback implements ResultCallback {
    private PhoneRegisterActivity activity;

    PhoneRegisterCallback(PhoneRegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
    }


    @Override
    public void onFailure(String code, String message) {
        ToastUtils.showErrorCode(activity.activity, code);
    }

    @Override
    public void onSuccess(JSONObject content) {
        activity.login();
    }

    @Override
    public void onNoNetwork() {
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }
}
