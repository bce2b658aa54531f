/*
 * Builds the signed request URLs for the login, payment and real-name services, and handles the
 * server's answer to a username and password login. Every public URL getter joins a base URL
 * chosen by HostType with a path and passes it to signUrl, which appends shared query parameters
 * and a two-step hash signature. annoyRegisterUrl signs with a device id from the caller instead,
 * and serverTimeUrl picks its own base. As a ResultCallback, an instance built with the typed
 * credentials writes the returned tokens and user into the static state of TokenManager,
 * LoginManager and SessionState, then closes the activities and reports to the login callback.
 */
package com.bradaria.sdkplay.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.activity.ActivityStack;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.ChannelUtils;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class ApiUrls implements ResultCallback {
    /**
     * Set only by the two-argument constructor, so onSuccess can store these credentials once the
     * server accepts the login; the no-argument constructor leaves both null.
     */
    String password;
    String username;

    ApiUrls() {
    }

    /**
     * Note the argument order: password comes first, then username.
     */
    ApiUrls(final String inputPassword, final String inputUsername) {
        password = inputPassword;
        username = inputUsername;
    }

    /**
     * Maps a host type to the base that is prefixed straight onto the signed path, so it carries
     * scheme, host and any port; for example, PayHost gives its base with port 7001 and the path
     * follows directly after it. The default branch keeps the local variable definitely assigned
     * for the compiler.
     */
    static String hostBaseUrl(final HostType inputHostType) {
        String hostBaseUrl;
        switch (inputHostType) {
            case LoginHost:
                hostBaseUrl = "";
                break;
            case RealnameHost:
                hostBaseUrl = "https://realname.example";
                break;
            case PayHost:
                hostBaseUrl = "https://pay.example:7001";
                break;
            default:
                hostBaseUrl = "";
                break;
        }
        // The "bradaria.server" system property, when set, points every host at one server.
        return System.getProperty("bradaria.server", hostBaseUrl);
    }

    /**
     * Plain signing; signUrl reads the device id itself from DensityUtils.
     */
    private static String buildUrl(final HostType inputHostType, final String inputPath) {
        return hostBaseUrl(inputHostType) + signUrl(inputPath);
    }

    /**
     * Same as buildUrl, except that the given device id goes into the deviceId parameter and the
     * signature, unless it is null or empty.
     */
    private static String buildSignedUrl(final HostType inputHostType, final String inputPath, final String inputDeviceId) {
        return hostBaseUrl(inputHostType) + signUrlWithDeviceId(inputPath, inputDeviceId);
    }

    /**
     * Returns the path with the shared query and a sign parameter added, without any host. The
     * token and device id are read fresh on each call, so a URL built before a token change still
     * carries the old token.
     */
    static String signUrl(final String inputPath) {
        String token = TokenManager.getAccessToken();
        String deviceId = DensityUtils.getDeviceId(SdkContext.getContext());
        // Formatting in UTC makes the stamp independent of the device's time zone. The one stamp
        // value is used both in the query and in the hash input below, so both must come from this
        // single call.
        SimpleDateFormat df = new SimpleDateFormat("");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = df.format(new Date());
        // The order of the parameters is fixed, and the hash below covers the whole string, so
        // reordering or adding a parameter changes the signature.
        String param = "platform=android&token=" + token + "&timestamp=" + stamp + "&versionCode="
                + getVersionCode() + "&deviceId=" + deviceId + "&channel="
                + ChannelUtils.getChannel(SdkContext.getContext()) + "&iceVersion=2.0";

        String path = inputPath;
        StringBuilder urlBuilder = new StringBuilder(path);
        // Joins with an ampersand when the path already has a query, otherwise with a question
        // mark; for example, /a becomes /a?platform=... while /a?x=1 becomes /a?x=1&platform=...
        if (path.contains("?")) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }
        urlBuilder.append(param);

        // The first hash covers the full path and query, followed again by the device id and the
        // stamp.
        String oriSign = ResourceUtils.hash(urlBuilder.toString() + deviceId + stamp);

        // Swap a few fixed positions of the first hash before hashing it again
        char[] cArr = oriSign.toCharArray();
        StringBuilder sign = new StringBuilder();
        // Positions 1, 7, 11, 15, 19 and 23 rotate among themselves: 1 takes 11, 11 takes 23, 23
        // takes 19, 19 takes 7, 7 takes 15, and 15 takes 1. All other positions copy through
        // unchanged. For a hash starting 0123456789abcdefghijklmn, those six positions become b,
        // f, n, 1, 7 and j. The hash must have at least 24 characters, or the indexing fails.
        for (int i = 0; i < cArr.length; i++) {
            switch (i) {
                case 1:
                    sign.append(cArr[11]);
                    break;
                case 19:
                    sign.append(cArr[7]);
                    break;
                case 15:
                    sign.append(cArr[1]);
                    break;
                case 11:
                    sign.append(cArr[23]);
                    break;
                case 7:
                    sign.append(cArr[15]);
                    break;
                case 23:
                    sign.append(cArr[19]);
                    break;
                default:
                    sign.append(cArr[i]);
                    break;
            }
        }
        // Only the second hash is sent. It is appended last, so it is not part of the string that
        // was hashed.
        urlBuilder.append("&sign=");
        urlBuilder.append(ResourceUtils.hash(sign.toString() + ""));
        return urlBuilder.toString();
    }

    private static String hostBaseUrlAlt(final HostType inputHostType) {
        String hostBaseUrl;
        switch (inputHostType) {
            case RealnameHost:
                hostBaseUrl = "https://realname.example";
                break;
            case PayHost:
                hostBaseUrl = "https://pay.example:7001";
                break;
            case LoginHost:
                hostBaseUrl = "";
                break;
            default:
                hostBaseUrl = "";
                break;
        }
        return hostBaseUrl;
    }

    /**
     * The only endpoint signed with a device id given by the caller.
     */
    static String annoyRegisterUrl(final String inputDeviceId) {
        return buildSignedUrl(HostType.LoginHost, "/iceauthz/oauth/register/annoy", inputDeviceId);
    }

    /**
     * Same steps as signUrl, except that a non-null, non-empty device id given by the caller
     * replaces the detected one in both the deviceId parameter and the first hash input. Keep the
     * two methods in step whenever the signing changes, or the two kinds of URL will be signed
     * differently.
     */
    private static String signUrlWithDeviceId(final String inputPath, final String inputDeviceId) {
        String token = TokenManager.getAccessToken();
        String deviceId = inputDeviceId;
        if (deviceId == null || "".equals(deviceId)) {
            deviceId = DensityUtils.getDeviceId(SdkContext.getContext());
        }
        SimpleDateFormat df = new SimpleDateFormat("");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = df.format(new Date());
        String param = "platform=android&token=" + token + "&timestamp=" + stamp + "&versionCode="
                + getVersionCode() + "&deviceId=" + deviceId + "&channel="
                + ChannelUtils.getChannel(SdkContext.getContext()) + "&iceVersion=2.0";

        String path = inputPath;
        StringBuilder urlBuilder = new StringBuilder(path);
        if (path.contains("?")) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }
        urlBuilder.append(param);

        String oriSign = ResourceUtils.hash(urlBuilder.toString() + deviceId + stamp);

        // Swap a few fixed positions of the first hash before hashing it again
        char[] cArr = oriSign.toCharArray();
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < cArr.length; i++) {
            switch (i) {
                case 1:
                    sign.append(cArr[11]);
                    break;
                case 19:
                    sign.append(cArr[7]);
                    break;
                case 15:
                    sign.append(cArr[1]);
                    break;
                case 11:
                    sign.append(cArr[23]);
                    break;
                case 7:
                    sign.append(cArr[15]);
                    break;
                case 23:
                    sign.append(cArr[19]);
                    break;
                default:
                    sign.append(cArr[i]);
                    break;
            }
        }
        urlBuilder.append("&sign=");
        urlBuilder.append(ResourceUtils.hash(sign.toString() + ""));
        return urlBuilder.toString();
    }

    private static String hostBaseUrlAlt2(final HostType inputHostType) {
        String hostBaseUrl;
        switch (inputHostType) {
            case RealnameHost:
                hostBaseUrl = "https://realname.example";
                break;
            case PayHost:
                hostBaseUrl = "https://pay.example:7001";
                break;
            case LoginHost:
                hostBaseUrl = "";
                break;
            default:
                hostBaseUrl = "";
                break;
        }
        return hostBaseUrl;
    }

    private static String prefixWithSignedUrl(final String inputPrefix, final String inputPath) {
        return inputPrefix + signUrl(inputPath);
    }

    /**
     * AuthRequests.loginPassword posts the password grant to this URL.
     */
    static String tokenRefreshUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/login/token");
    }

    static String phoneRegisterUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/register/phone");
    }

    static String alipayUrl() {
        return buildUrl(HostType.PayHost, "/iceapi/v1/pay/alipay");
    }

    static String wechatPayUrl() {
        return buildUrl(HostType.PayHost, "/iceapi/v1/pay/wechat");
    }

    static String qpayUrl() {
        return buildUrl(HostType.PayHost, "/iceapi/v1/pay/qpay");
    }

    static String loginAuthUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/login/auth");
    }

    static String sendVerificationUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/verification/send");
    }

    static String bindPhoneUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/bindphone");
    }

    static String retrievePasswordUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/retrievepassword");
    }

    static String forgotPasswordUrl() {
        return buildUrl(HostType.LoginHost, "/iceapi/v1/forgot_password/mail");
    }

    static String modifyUserInfoUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/userinfo");
    }

    /**
     * Reads the override property itself, with its own default base, so the time URL does not
     * depend on HostType.
     */
    static String serverTimeUrl() {
        String hostBaseUrl = System.getProperty("bradaria.server", "https://time.example");
        return hostBaseUrl + signUrl("/gettime");
    }

    static String searchOrderUrl() {
        return buildUrl(HostType.PayHost, "/iceapi/v1/search/order");
    }

    /**
     * Same path as loginAuthUrl; AuthRequests.loginAuthRetry uses this one.
     */
    static String loginAuthAltUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/login/auth");
    }

    static String searchPaidOrderUrl() {
        return buildUrl(HostType.PayHost, "/iceapi/v1/search/order_paied");
    }

    static String checkVerificationCodeUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/checkverificationcode");
    }

    static String changeBindPhoneUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/changebindphone");
    }

    /**
     * The three real-name URLs go to RealnameHost. AuthRequests sends them as JSON bodies through
     * HttpClient, and realnameAuth also has a form-parameter variant.
     */
    static String realnameAuthUrl() {
        return buildUrl(HostType.RealnameHost, "/maple/notoken/realname/auth");
    }

    static String realnameStatusUrl() {
        return buildUrl(HostType.RealnameHost, "/maple/notoken/realname/auth/status");
    }

    static String holidayCheckUrl() {
        return buildUrl(HostType.RealnameHost, "/maple/notoken/realname/holiday/check");
    }

    static String registerUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/register/normal");
    }

    static String modifyPasswordUrl() {
        return buildUrl(HostType.LoginHost, "/iceauthz/oauth/modify/password");
    }

    static String eventUrl() {
        return buildUrl(HostType.LoginHost, "/iceapi/v1/event");
    }

    private static String getToken() {
        return TokenManager.getAccessToken();
    }

    /**
     * Supplies the versionCode query parameter from the package of the SDK context, and falls back
     * to 1 when the package lookup fails.
     */
    private static int getVersionCode() {
        int versionCode = 1;
        try {
            Context context = SdkContext.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    @Override
    public void onStart() {
    }

    /**
     * Ends a failed password login. It hides the loading dialog, asks LoginManager to log in again
     * through MSG_RELOGIN only during auto-login, passes the code to the login callback if one is
     * set, and then shows the error code as a toast. onSuccess also lands here with code -1000
     * when the response lacks an expected field.
     */
    @Override
    public void onFailure(final String inputErrorCode, final String inputErrorMsg) {
        LoadingDialog.dismissLoading();
        if (SessionState.isAutoLogin) {
            LoginManager.messageHandler.sendEmptyMessage(LoginManager.MSG_RELOGIN);
        }

        if (LoginManager.loginCallback != null) {
            LoginManager.loginCallback.failed(inputErrorCode, inputErrorMsg);
        }
        ToastUtils.showErrorCode(SdkContext.getContext(), inputErrorCode);
    }

    @Override
    public void onSuccess(final JSONObject inputObj) {
        // Records this as a third-party type UNKNOWN with no id and flag false, unlike
        // AuthRequests, which records the real third-party type.
        ThirdPart.saveThirdPartInfo(ThirdPart.Type.UNKNOWN, "", false);
        LoginManager.setLoggedIn(true);

        // Stores the credentials kept since construction, both in the session and in
        // UserLoginStore.
        SessionState.password = password;
        UserLoginStore.saveLoginCredentials(username, password);
        try {
            // A missing access_token, refresh_token, expires_in or user turns this success into
            // onFailure with code -1000. Any setters that ran before the missing field stay
            // applied.
            TokenManager.setAccessToken(inputObj.getString("access_token"));
            TokenManager.setRefreshToken(inputObj.getString("refresh_token"));
            TokenManager.setUselessTime(inputObj.getLong("expires_in"));
            TokenManager.saveTokenTime();
            LoginManager.currentUser = new User();
            JSONObject userJSONObj = inputObj.getJSONObject("user");
            LoginManager.currentUser.setProperty(userJSONObj);
            SessionState.boundPhone = LoginManager.currentUser.getPhone();
            // A non-empty phone on the returned user marks the phone as bound; an empty phone sets
            // needsPhoneBind instead.
            if (!"".equals(SessionState.boundPhone)) {
                SessionState.isPhoneBound = true;
                SessionState.needsPhoneBind = false;
            } else {
                SessionState.isPhoneBound = false;
                SessionState.needsPhoneBind = true;
            }
        } catch (JSONException e) {
            onFailure("-1000", e.toString());
            return;
        }

        // Reached only after parsing succeeded, so currentUser is filled here.
        UserLoginStore.setLoginUserId(LoginManager.currentUser.getUserId());
        // Scheduled after the new token and its time were saved above.
        TokenManager.scheduleRefreshDelayed();
        ActivityStack.finishAll();
        // During an auto-login that happens while paying, LoginManager.showSuccessDelayed takes
        // over and this method leaves the dialog and the callback alone. Otherwise the dialog is
        // hidden and the callback receives succeed with the new user.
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
        // Same path as onFailure, but with the fixed code -1001 and the network prompt used as
        // both the callback message and the toast text.
        LoadingDialog.dismissLoading();
        if (SessionState.isAutoLogin) {
            LoginManager.messageHandler.sendEmptyMessage(LoginManager.MSG_RELOGIN);
        }

        if (LoginManager.loginCallback != null) {
            LoginManager.loginCallback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
        }
        ToastUtils.showToast(SdkContext.getContext(), Prompts.NETWORK_UNAVAILABLE);
    }
}
