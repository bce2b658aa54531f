/*
 * A static front for login, registration, account and payment calls. Most methods pass their
 * arguments unchanged to AccountApi, RegisterApi or PayApi and hand them the caller's callback.
 * The QQ and WeChat logins instead start an external flow and keep the callback in the shared
 * static mCallback, which later code must read when the result arrives. wechatLogin reads
 * App.wxApi, so IceSdkHelper.sdkInit must run first.
 */
package com.bradaria.sdkplay.open.api;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.activity.QQLoginActivity;
import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.e.HttpClient;
import com.bradaria.sdkplay.e.Urls;
import com.bradaria.sdkplay.e.a.AccountApi;
import com.bradaria.sdkplay.e.a.PayApi;
import com.bradaria.sdkplay.e.a.RegisterApi;
import com.bradaria.sdkplay.f.DeviceInfo;
import com.bradaria.sdkplay.open.api.callback.Callback;
import com.bradaria.sdkplay.open.api.callback.PayCallback;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class LoginPayHelper {

    // QQ登录/注册
    public static void qqLogin(Activity activity, Callback callback) {

        // The callback is stored before the activity check, so a null activity still replaces the
        // previous callback but starts nothing and never calls it.
        mCallback = callback;
        if (activity != null) {
            Intent intent = new Intent(activity, QQLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    // 微信登录/注册
    public static void wechatLogin(Callback callback) {

        mCallback = callback;
        // App.wxApi is created in IceSdkHelper.sdkInit; this line needs that call to have happened
        // first.
        if (!App.wxApi.isWXAppInstalled()) {
            // This failure is reported at once, during the call, with code "-1".
            mCallback.failed("-1", "wechat client is not installed.");

        } else {
            // The login result comes back from the WeChat client outside this method, so sendReq
            // returns before the user has answered.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            App.wxApi.sendReq(req);
        }
    }

    //--------------------------------------------------------------------------
    // 登陆
    public static void login(String name, String pass, Callback callback) {

        // Pass-through: no SDK-initialized or login checks are made here, unlike the classes in
        // the usual package.
        AccountApi.login(name, pass, callback);
    }

    // 游客登陆
    public static synchronized void touristLogin(Callback callback) {

        // synchronized only serializes the call into AccountApi; the request itself may still
        // finish later on its own.
        AccountApi.touristLogin(callback);
    }

    // 唯一游客登录
    public static void uniqueTouristLogin(Callback callback) {

        AccountApi.uniqueTouristLogin(callback);

    }

    // 获取服务器时间
    public static void getServerTime(Callback callback) {

        AccountApi.getServerTime(callback);
    }

    //--------------------------------------------------------------------------
    // 注册
    // 普通注册
    public static void ordinalRegister(String userName, String pass, String email, Callback callback) {

        RegisterApi.ordinalRegister(userName, pass, email, callback);
    }

    // 手机找回密码
    public static void resetPhone(String userName, String vc, String pass, Callback callback) {

        AccountApi.resetPhone(userName, vc, pass, callback);
    }

    // 邮箱找回密码
    public static void resetEmail(String email, Callback callback) {

        AccountApi.resetEmail(email, callback);
    }

    // 请求手机验证码
    public static void requestVerifyCode(String phone, String type, Callback callback) {

        RegisterApi.requestVerifyCode(phone, type, callback);
    }

    // 手机注册
    public static void phoneRegister(String phone, String vc, Callback callback) {

        RegisterApi.phoneRegister(phone, vc, callback);
    }

    //--------------------------------------------------------------------------
    // 用户中心

    // 修改个人信息
    public static void modifyUserInfo(String nickName, String description, String phone, String email, String avator,
                                      Callback callback) {

        AccountApi.modifyUserInfo(nickName, description, phone, email, avator, callback);
    }

    // 绑定手机
    public static void bindPhone(String phone, String vc, String pass, Callback callback) {

        AccountApi.bindPhone(phone, vc, pass, callback);
    }

    // 绑定邮箱
    public static void bindEmail(String uid, String vc, String pass, Callback callback) {

        AccountApi.bindEmail(uid, vc, pass, callback);
    }

    // 修改密码
    public static void modifyPas(String uid, String oldPass, String newPass, Callback callback) {

        AccountApi.modifyPassword(uid, oldPass, newPass, callback);
    }

    //--------------------------------------------------------------------------

    // 查询订单是否支付成功
    public static void queryPaid(String orderId, Callback callback) {

        // Order queries and payments are forwarded to PayApi; results reach the caller only
        // through the callback given.
        PayApi.queryPaid(orderId, callback);
    }

    // 查询订单
    public static void queryOrders(String json, Callback callback) {

        PayApi.queryOrders(json, callback);
    }

    // 支付宝支付
    public static void payByAlipay(Activity activity, String orderId, String goodsInfo, PayCallback callback) {

        PayApi.payByAlipay(activity, orderId, goodsInfo, callback);
    }

    // 微信支付
    public static void payByWechat(String orderId, String goodsInfo, PayCallback callback) {

        PayApi.payByWechat(orderId, goodsInfo, callback);
    }

    /**
     * Shared by every QQ or WeChat login call: a second login started before the first one
     * finishes overwrites it, so only the latest callback can be reached.
     */
    public static Callback mCallback = null;

    //分区打点接口
    public static void pageEvent(String uid, String euid, String ename) {
        // Sends an event as a form post tagged with the configured game ID and device model.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("gid", GameConfig.gameId);
        params.put("euid", euid);
        params.put("ename", ename);
        params.put("model", DeviceInfo.getModel());
        // The null handler makes this fire-and-forget: the caller learns nothing about success or
        // failure.
        HttpClient.post(Urls.eventUrl(), params, null);
    }

    /**
     * Changes a global flag that affects every later SDK call that reads GameConfig.debug.
     */
    public static synchronized void setIsDebug(boolean isDebug) {
        GameConfig.debug = isDebug;
    }

}
