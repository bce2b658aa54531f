/*
 * Serves as both the password screen's submit listener and the ResultCallback of the request it
 * sends. onClick reads the old-password and confirmation fields, remembers the confirmation as
 * newPassword, and sends both through AuthRequests.modifyPassword. onSuccess then writes
 * newPassword into the stored credentials under the logged-in user name and closes the screen.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import org.json.JSONObject;

/**
 * 修改密码按钮: sends the change and, once the server took it, keeps the new password for the next
 * login.
 */
final class ModifyPasswordClickListener implements View.OnClickListener, ResultCallback
{
    private ModifyPasswordActivity activity;

    /**
     * Set in onClick and read in onSuccess; a second accepted click before the reply overwrites
     * it, so the last value sent is the one stored.
     */
    private String newPassword;


    ModifyPasswordClickListener(ModifyPasswordActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        if (!ResourceUtils.isFastClick() && activity.isLoginAllow())
        {
            // The confirmation field's text is the value sent and stored as the new password.
            newPassword = activity.confirmPasswordInput.getText().toString();
            AuthRequests.modifyPassword(activity.oldPasswordInput.getText().toString(), newPassword, this);
        }
    }


    @Override
    public final void onStart()
    {
    }


    @Override
    public final void onFailure(String code, String message)
    {
        ToastUtils.showErrorCode(activity, code);
    }


    @Override
    public final void onSuccess(JSONObject result)
    {
        String userName = UserLoginStore.getLoginUserName();
        UserLoginStore.updateUserPassword(userName, newPassword);
        UserLoginStore.saveLoginCredentials(userName, newPassword);
        ToastUtils.showMessage("密码修改成功");
        activity.finish();
    }


    @Override
    public final void onNoNetwork()
    {
        ToastUtils.showMessage(Prompts.NETWORK_UNAVAILABLE);
    }
}
