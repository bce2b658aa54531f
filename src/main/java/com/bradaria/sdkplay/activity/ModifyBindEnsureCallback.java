/*
 * Receives the reply to a bind change started by ModifyBindEnsureActivity. On success it makes the
 * cached account the session's bound phone and its stored login, then closes all SDK screens. A
 * failure shows the message for its error code, using the activity's activity field as context,
 * and a missing network shows the standard prompt.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.bradaria.sdkplay.net.ResultCallback;

import org.json.JSONObject;

/**
 * HTTP结果回调。
 */
final class ModifyBindEnsureCallback implements ResultCallback {

    private ModifyBindEnsureActivity activity;
    // Cached account.
    private String account;

    /**
     * account is the number being bound, kept here until the server replies.
     */
    ModifyBindEnsureCallback(ModifyBindEnsureActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(String errorCode, String msg) {
        // Prompt error.
        ToastUtils.showErrorCode(activity.activity, errorCode);
    }

    /**
     * On success the cached account becomes SessionState.boundPhone and oldVerificationCode is
     * cleared to an empty string, so later reads see only the newly bound account.
     */
    @Override
    public final void onSuccess(JSONObject data) {

        // Update session account and password.
        SessionState.boundPhone = account;
        SessionState.oldVerificationCode = "";
        // Store account and password.
        UserLoginStore.updateUserPassword(account, SessionState.password);
        // Both stores are written with the new account and the session's current password, so the
        // next login offers the newly bound number.
        UserLoginStore.saveLoginCredentials(account, SessionState.password);
        User user = new User();
        user.setProperty(data);
        ToastUtils.showMessage(ResourceUtils.getString(SdkContext.getContext(), "bradaria_prompt_bind_success"));
        // Closes every activity on the stack, so the flow ends once the bind succeeds.
        ActivityStack.finishAll();
    }

    @Override
    public final void onNoNetwork() {
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }
}
