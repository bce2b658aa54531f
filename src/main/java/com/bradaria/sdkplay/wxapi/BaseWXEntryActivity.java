/*
 * Receives the result of a WeChat SDK request and ends itself each time. The intent from onCreate
 * or onNewIntent goes through SdkContext.wxApi, which calls back onReq or onResp on this activity.
 * An approved login request continues in getToken, which hands the authorization code's exchange
 * to AccessTokenCallback. Cancel and deny results only toast a prompt.
 */
package com.bradaria.sdkplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType() so that only an authorization reply starts the token exchange;
     * other successful reply types are only finished.
     */
    private final static int TYPE_AUTH = 1;
    private final static int TYPE_OTHER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that a later getIntent() returns this delivery and not the
        // one the activity was created with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        SdkContext.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        // Clears any loading dialog from before the SDK round trip. The successful-auth branch
        // then shows a fresh one, which stays up until AccessTokenCallback or the login it starts
        // dismisses it.
        LoadingDialog.dismissLoading();

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case TYPE_AUTH:
                        LoadingDialog.showLoadingText(this, Prompts.HINT_LOGIN_LOADING);
                        String code = ((SendAuth.Resp) resp).code;
                        getToken(code);
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel shows the login-cancel toast for every reply type except TYPE_OTHER.
                if (TYPE_OTHER != resp.getType()) {
                    ToastUtils.showMessage(Prompts.PROMPT_LOGIN_CANCEL);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showMessage("wechat user denied");
                break;
        }
        // Reached on every path, including error codes that no case lists, so the activity never
        // stays open after a result.
        finish();
    }

    //授权成功后调用
    private void getToken(String code) {
        // Reads the base from the system property "bradaria.server" and falls back to the public
        // WeChat API host when the property is not set. The authorization code from onResp is
        // exchanged for tokens, and the reply goes to AccessTokenCallback.
        String url = System.getProperty("bradaria.server", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=" + SdkContext.wxAppId + "&secret=" + SdkContext.wxAppSecret + "&code=" + code + "&grant_type=authorization_code";
        ResultCallback callback = new AccessTokenCallback(this);
        HttpClientUtil.getRaw(url, callback);
    }

    private void getUserInfo(String access_token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        ResultCallback callback = new UserInfoCallback(this);
        HttpClientUtil.getRaw(url, callback);
    }
}
