/*
 * Sends each account, payment, real-name and event request by taking a signed URL from ApiUrls and
 * passing the caller's callback along. Form parameters go through HttpClientUtil, and JSON bodies
 * go through HttpClient. Several methods fill their fields from shared state: the SessionState
 * game id and secret, the stored login user id and the current access token. verifyPhoneCode saves
 * the phone and code into SessionState, and changeBindPhone later sends them as the old values, so
 * the two must run in that order. An instance acts as the login callback for a third-party login
 * and records the type and id it was built with.
 */
package com.bradaria.sdkplay.net;

import android.os.Build;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.activity.ActivityStack;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequests implements ResultCallback {
    /**
     * Both fields are set by the two-argument constructor and saved through ThirdPart after a
     * successful login; the no-argument constructor leaves them null.
     */
    ThirdPart.Type loginType;
    String thirdPartId;

    public AuthRequests() {
    }

    AuthRequests(final ThirdPart.Type inputLoginType, final String inputThirdPartId) {
        loginType = inputLoginType;
        thirdPartId = inputThirdPartId;
    }

    /**
     * A GET rather than a POST; the URL is built on its own base, as described in
     * ApiUrls.serverTimeUrl.
     */
    public static void getServerTime(final ResultCallback inputCallback) {
        String url = ApiUrls.serverTimeUrl();
        HttpClientUtil.get(url, inputCallback);
    }

    public static void payAlipay(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.alipayUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    /**
     * The JSON-body variant; the overload below sends the same endpoint as form parameters through
     * HttpClientUtil.
     */
    public static void realnameAuth(final JSONObject inputJSONObj, final ResultCallback inputCallback) {
        String url = ApiUrls.realnameAuthUrl();
        HttpClient.post(url, inputJSONObj, inputCallback);
    }

    /**
     * The device id replaces the detected one in the URL's deviceId parameter and signature,
     * unless it is null or empty.
     */
    public static void registerAnnoy(final RequestParams inputParams, final String inputDeviceId, final ResultCallback inputCallback) {
        String url = ApiUrls.annoyRegisterUrl(inputDeviceId);
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    /**
     * Password grant: the phone is sent as the username, together with the game id and secret from
     * SessionState.
     */
    public static void loginPassword(final String inputPhone, final String inputPassword, final ResultCallback inputCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", SessionState.gameId);
        params.put("client_secret", SessionState.gameSecret);
        params.put("username", inputPhone);
        params.put("password", inputPassword);
        params.put("grant_type", "password");

        String url = ApiUrls.tokenRefreshUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    public static void registerPhone(final String inputPhone, final String inputPassword, final String inputVerificationCode, final ResultCallback inputCallback) {
        RequestParams params = new RequestParams();
        params.put("phone", inputPhone);
        params.put("password", inputPassword);
        params.put("verification_code", inputVerificationCode);

        String url = ApiUrls.phoneRegisterUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    public static void realnameStatus(final JSONObject inputJSONObj, final ResultCallback inputCallback) {
        String url = ApiUrls.realnameStatusUrl();
        HttpClient.post(url, inputJSONObj, inputCallback);
    }

    /**
     * Must follow a successful verifyPhoneCode, because old_phone and old_verification_code come
     * from the SessionState fields that call sets. The user id comes from UserLoginStore.
     */
    public static void changeBindPhone(final String inputNewPhone, final String inputNewVerificationCode, final ResultCallback inputCallback) {
        RequestParams params = new RequestParams();
        params.put("user_id", UserLoginStore.getLoginUserId());
        params.put("old_verification_code", SessionState.oldVerificationCode);
        params.put("old_phone", SessionState.boundPhone);
        params.put("new_phone", inputNewPhone);
        params.put("new_verification_code", inputNewVerificationCode);

        String url = ApiUrls.changeBindPhoneUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    public static void realnameAuth(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.realnameAuthUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    /**
     * Registration with a username, password and email, tagged with the game id from SessionState.
     */
    public static void register(final String inputUserName, final String inputPassword, final String inputEmail, final ResultCallback inputCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", SessionState.gameId);
        params.put("username", inputUserName);
        params.put("password", inputPassword);
        params.put("email", inputEmail);

        String url = ApiUrls.registerUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    public static void modifyPassword(final String inputOldPassword, final String inputNewPassword, final ResultCallback inputCallback) {
        RequestParams params = new RequestParams();
        // The current access token is sent in the body here, and also in the query through the URL
        // signature.
        params.put("access_token", TokenManager.getAccessToken());
        params.put("user_id", UserLoginStore.getLoginUserId());
        params.put("old_password", inputOldPassword);
        params.put("new_password", inputNewPassword);

        String url = ApiUrls.modifyPasswordUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    /** Reports a page event; nobody waits for the answer. */
    public static void trackEvent(final String inputEventId, final String inputEventName) {
        RequestParams params = new RequestParams();
        params.put("uid", UserLoginStore.getLoginUserId());
        params.put("gid", SessionState.gameId);
        params.put("euid", inputEventId);
        params.put("ename", inputEventName);
        // Adds the device model string from Build.MODEL.
        params.put("model", Build.MODEL);

        String url = ApiUrls.eventUrl();
        HttpClientUtil.post(url, params, new EmptyCallback());
    }

    public static void holidayCheck(final JSONObject inputJSONObj, final ResultCallback inputCallback) {
        String url = ApiUrls.holidayCheckUrl();
        HttpClient.post(url, inputJSONObj, inputCallback);
    }

    public static void payWechat(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.wechatPayUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void payQpay(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.qpayUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void verifyPhoneCode(final String inputPhone, final String inputVerificationCode, final ResultCallback inputCallback) {
        // Both values are written before sending, so they stay set whether or not the server
        // accepts the code. This also overwrites the session's boundPhone.
        SessionState.boundPhone = inputPhone;
        SessionState.oldVerificationCode = inputVerificationCode;
        RequestParams params = new RequestParams();
        params.put("user_id", UserLoginStore.getLoginUserId());
        params.put("type", "phone");
        params.put("credential", inputPhone);
        params.put("verification_code", inputVerificationCode);

        String url = ApiUrls.checkVerificationCodeUrl();
        HttpClientUtil.post(url, params, inputCallback);
    }

    public static void loginAuth(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.loginAuthUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void bindPhone(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.bindPhoneUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void sendVerificationCode(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.sendVerificationUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void retrievePassword(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.retrievePasswordUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void modifyUserInfo(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.modifyUserInfoUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void searchOrder(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.searchOrderUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    public static void searchPaidOrder(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.searchPaidOrderUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    /**
     * Same path as loginAuth, built through ApiUrls.loginAuthAltUrl.
     */
    public static void loginAuthRetry(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.loginAuthAltUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    private static void forgotPasswordMail(final RequestParams inputParams, final ResultCallback inputCallback) {
        String url = ApiUrls.forgotPasswordUrl();
        HttpClientUtil.post(url, inputParams, inputCallback);
    }

    @Override
    public void onStart() {
    }

    /**
     * Differs from ApiUrls.onFailure in two ways: during auto-login it sends MSG_LOGOUT rather
     * than MSG_RELOGIN, and the toast does not show the error code.
     */
    @Override
    public void onFailure(String inputErrorCode, String inputErrorMsg) {
        LoadingDialog.dismissLoading();
        if (SessionState.isAutoLogin) {
            LoginManager.messageHandler.sendEmptyMessage(LoginManager.MSG_LOGOUT);
        }

        if (LoginManager.loginCallback != null) {
            LoginManager.loginCallback.failed(inputErrorCode, inputErrorMsg);
        }
        ToastUtils.showToast(SdkContext.getContext(), "");
    }

    @Override
    public void onSuccess(JSONObject inputObj) {
        // Unlike the password login in ApiUrls, this path stores no username or password, and it
        // marks the phone as bound whatever phone the returned user has.
        LoginManager.setLoggedIn(true);

        try {
            TokenManager.setAccessToken(inputObj.getString("access_token"));
            TokenManager.setRefreshToken(inputObj.getString("refresh_token"));
            TokenManager.setUselessTime(inputObj.getLong("expires_in"));
            TokenManager.saveTokenTime();
            LoginManager.currentUser = new User();
            JSONObject userJSONObj = inputObj.getJSONObject("user");
            LoginManager.currentUser.setProperty(userJSONObj);
            SessionState.needsPhoneBind = false;
            SessionState.isPhoneBound = true;
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing token field or user object becomes failure code -1000 after the stack
            // trace is printed.
            onFailure("-1000", e.toString());
            return;
        }

        UserLoginStore.setLoginUserId(LoginManager.currentUser.getUserId());
        // Saved only after the user id, using the type and id given to the constructor with the
        // flag true.
        ThirdPart.saveThirdPartInfo(loginType, thirdPartId, true);
        TokenManager.scheduleRefreshDelayed();
        ActivityStack.finishAll();
        // Finishes the same way as ApiUrls.onSuccess: a delayed success screen while auto-login
        // pays, otherwise the dialog is hidden and the callback is told.
        if (SessionState.isAutoLogin && SessionState.isPaying) {
            LoginManager.showSuccessDelayed();
        } else {
            LoadingDialog.dismissLoading();
            if (LoginManager.loginCallback != null) {
                LoginManager.loginCallback.succeed("succeed", LoginManager.currentUser);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        // Like onFailure with code -1001, except that the toast shows the network prompt.
        LoadingDialog.dismissLoading();
        if (SessionState.isAutoLogin) {
            LoginManager.messageHandler.sendEmptyMessage(LoginManager.MSG_LOGOUT);
        }

        if (LoginManager.loginCallback != null) {
            LoginManager.loginCallback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
        }
        ToastUtils.showToast(SdkContext.getContext(), Prompts.NETWORK_UNAVAILABLE);
    }
}
