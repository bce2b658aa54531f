// Stand-in for QQ connect's user info request (a sign-in service, not served by any registry). It
// answers from the token: a token with an openid and an access token gets that user's info, any
// other token an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once without a request; the QQ SDK fetches the profile, with nickname, over the
     * network.
     */
    public void getUserInfo(IUiListener listener) {
        if (token.getOpenId() == null || token.getAccessToken() == null) {
            listener.onError(new UiError(100030, "token is not valid"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.toString()));
        }
    }
}
