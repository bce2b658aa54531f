/*
 * Plays WeChat's side of a login. The login screen's WeChat button is pressed, then an
 * authorisation reply is delivered to BaseWXEntryActivity, which exchanges the code for an openid
 * and logs the player in. The tests cover success with reuse of the account on the next login, a
 * token reply without an openid, and a cancel.
 */
package com.bradaria.sdkplay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.state.Prompts;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BaseWXEntryActivityTest extends SdkTestBase {

    /**
     * Builds the SendAuth.Resp that WeChat would send, with a code and the state "wechat_sdk", and
     * starts the entry activity with it as WeChat's result intent.
     */
    private static void weChatAnswers(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code-1";
        resp.state = "wechat_sdk";
        Robolectric.buildActivity(BaseWXEntryActivity.class, weChatResult(BaseWXEntryActivity.class, resp)).setup();
    }

    @Test
    public void weChatsApprovalLogsInAsAWeChatAccountThatTheNextLoginReuses() {
        initSdk(false);
        Calls calls = new Calls();
        LoginActivity login = openLoginScreen(calls);
        click(login, "btn_wechat_login");
        // No WeChat app is installed here, so the button only shows a toast and the reply is
        // injected by hand.
        assertEquals("未安装微信", latestToast());
        // WXEntryActivity is declared as an alias whose target is BaseWXEntryActivity, so replies
        // addressed to WXEntryActivity land in the base class.
        Intent declared = new Intent().setClassName("com.bradaria.sdkplay", "com.bradaria.sdkplay.wxapi.WXEntryActivity");
        assertEquals(BaseWXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(declared, 0).activityInfo.targetActivity);

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor("the login", calls::any);
        // The account name in the reply is the openid, which begins with "o".
        assertTrue(calls.last(), calls.last().startsWith("succeed succeed o"));
        assertEquals(ThirdPart.Type.WECHAT, ThirdPart.getThirdPartType());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls next = new Calls();
        IceLoginPayHelper.loginWithUI(game, next);
        waitFor("the login", next::any);
        // The next loginWithUI reuses the WeChat account without a screen and reports the same
        // result.
        assertEquals(calls.last(), next.last());
        assertNull(nextScreen(game));
    }

    @Test
    public void aTokenReplyWithoutTheOpenidSaysLoginFailedAndClosesTheLoading() throws Exception {
        initSdk(false);
        openLoginScreen(new Calls());
        // The token reply carries only an error code and no openid.
        answerWith("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        waitFor("the failure", () -> Prompts.PROMPT_LOGIN_FAIL.equals(latestToast()));

        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCanceledAuthorisationSaysSo() {
        initSdk(false);
        Calls calls = new Calls();
        openLoginScreen(calls);

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);

        assertEquals("登录已取消", latestToast());
    }
}
