/*
 * Starts a QQ login through the Tencent SDK as soon as the activity is created, provided
 * SdkContext holds a non-empty QQ app id. The SDK's returned activity result is routed to the
 * QqLoginListener built on this activity. With an empty app id, no login is started.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradaria.sdkplay.SdkContext;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginActivity extends Activity {

    Tencent tencent;
    UserInfo userInfo;
    private static final String TAG = "QQ Login Activity";

    private IUiListener loginListener = new QqLoginListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first handed to the SDK's listener dispatch; a login reply to an API
        // request is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        // QQ 登录结果回调
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_API) {
            if (resultCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, loginListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SdkContext.qqAppId.equals("")) {
            tencent = Tencent.createInstance(SdkContext.qqAppId,
                    SdkContext.getContext().getApplicationContext());
            tencent.login(QQLoginActivity.this, "all", loginListener);
        }

    }
}
