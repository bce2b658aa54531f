/*
 * Receives the result of a QQ login. On completion it reads openid, access_token and expires_in
 * from the JSON response, stores them on the QQ instance of the screen the login started from, and
 * requests the user's QQ profile through a QqUserInfoListener that carries the openid. Cancel and
 * error close the loading dialog and show a prompt. A response missing any of the keys is only
 * logged.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************
 * 以下2个监听器是QQ登录，分别用来表示登录结果和获取用户信息的结果 *
 *************************************************************/
final class QqLoginListener implements IUiListener
{
    final Activity loginActivity;


    QqLoginListener(Activity loginActivity)
    {
        this.loginActivity = loginActivity;
    }


    @Override
    public final void onCancel()
    {
        LoadingDialog.dismissLoading();
        ToastUtils.showMessage(Prompts.PROMPT_LOGIN_CANCEL);
    }


    @Override
    public final void onComplete(Object obj)
    {
        LoadingDialog.dismissLoading();

        // This assumes the QQ SDK passes a JSONObject; any other type would throw
        // ClassCastException here.
        JSONObject jsonObj = (JSONObject) obj;
        try
        {
            // 获取openId
            String openId = jsonObj.getString("openid");
            // 获取AccessToken
            String accessToken = jsonObj.getString("access_token");
            // 获取过期时间
            String expiresIn = jsonObj.getString("expires_in");
            // The openid and token are set before getQQToken so that the profile request is made
            // with them.
            tencent().setOpenId(openId);
            tencent().setAccessToken(accessToken, expiresIn);
            QQToken qqToken = tencent().getQQToken();
            UserInfo info = new UserInfo(loginActivity.getApplicationContext(), qqToken);
            // 获取QQ用户信息
            info.getUserInfo(new QqUserInfoListener(QqLoginListener.this, openId));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /** The QQ instance of the screen QQ login started from: the login screen or QQLoginActivity. */
    private Tencent tencent()
    {
        // Any screen that is not a LoginActivity is cast to QQLoginActivity, so this listener must
        // be created with one of those two screens.
        return loginActivity instanceof LoginActivity ? ((LoginActivity) loginActivity).tencent
                : ((QQLoginActivity) loginActivity).tencent;
    }


    @Override
    public final void onError(UiError error)
    {
        LoadingDialog.dismissLoading();
        ToastUtils.showMessage(Prompts.PROMPT_LOGIN_FAIL);
    }
}
