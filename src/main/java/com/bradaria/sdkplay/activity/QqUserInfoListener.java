/*
 * Second step of the QQ login. When the profile request completes, it shows the login loading text
 * on the starting screen and logs in through LoginManager.thirdPartLogin with the openid kept from
 * the first step; the profile response itself is not read. Cancel and error only show a prompt.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqUserInfoListener implements IUiListener
{
    private QqLoginListener loginListener;
    /**
     * 将调用QQ登录函数时获取到的openid直接传递给用户信息监听器
     */
    private String openId;


    QqUserInfoListener(QqLoginListener myLoginListener, String openId)
    {
        loginListener = myLoginListener;
        this.openId = openId;
    }


    @Override
    public final void onCancel()
    {
        // No loading dialog needs closing here, since this listener only shows one in onComplete.
        ToastUtils.showMessage(Prompts.PROMPT_LOGIN_CANCEL);
    }


    @Override
    public final void onComplete(Object response)
    {

        // 直接登录，需要弹出登录中的提示框
        LoadingDialog.showLoadingText(loginListener.loginActivity, Prompts.HINT_LOGIN_LOADING);

        // 调用第三方登录接口，完成登录操作
        // 第一个参数指定了是QQ，第二个参数是联合登录需要的字段
        LoginManager.thirdPartLogin(ThirdPart.Type.QQ, openId);
    }


    @Override
    public final void onError(UiError error)
    {
        ToastUtils.showMessage(Prompts.PROMPT_LOGIN_FAIL);
    }
}
