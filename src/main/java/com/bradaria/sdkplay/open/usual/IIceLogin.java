/*
 * Account-side features for a logged-in player: the anti-addiction check, server time, nickname
 * change and user-info update. doAddiction posts a signed request. Depending on the server's
 * answer it calls the callback directly or opens AddictionActivity, leaving the callback in
 * GameConfig for that screen to use. modifyUserInfo runs the same initialized and logged-in checks
 * as the other entry points, then sends only the non-null fields with a bearer token header.
 */
package com.bradaria.sdkplay.open.usual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradaria.sdkplay.activity.AddictionActivity;
import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.e.HttpClient;
import com.bradaria.sdkplay.e.JsonResponseHandler;
import com.bradaria.sdkplay.e.LoginState;
import com.bradaria.sdkplay.e.ServerApi;
import com.bradaria.sdkplay.e.TokenStore;
import com.bradaria.sdkplay.e.Urls;
import com.bradaria.sdkplay.f.Toaster;
import com.bradaria.sdkplay.f.UserInfo2;
import com.bradaria.sdkplay.g.LoadingDialog;
import com.bradaria.sdkplay.g.NicknameDialog;
import com.bradaria.sdkplay.open.usual.callback.AddictionCallback;
import com.bradaria.sdkplay.open.usual.callback.IIceModifyNickname;
import com.bradaria.sdkplay.open.usual.callback.IIceModifyUserInfo;
import com.bradaria.sdkplay.open.usual.callback.IIceServerTime;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class IIceLogin {

    /**
     * 防沉迷
     */
    public static void doAddiction(final Activity activity, final AddictionCallback callback) {

        // If either check fails there is only a toast and an early return; the callback is never
        // called.
        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // The same timestamp string goes into the form and into the signature, so both must come
        // from this one value for the server to accept the sign.
        String timestamp = String.valueOf(System.currentTimeMillis());

        RequestParams params = new RequestParams();

        params.put("game_id", GameConfig.gameId);
        params.put("timestamp", timestamp);
        params.put("aasys_sign_type", "MD5");
        params.put("user_id", UserInfo2.getUserId());
        // Built from the timestamp, so it must be computed after that value is fixed.
        params.put("aasys_sign", AddictionActivity.getSign(timestamp));

        JsonResponseHandler responseHandler = new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject data) {
                Log.e("BRADARIA", data.toString());
                try {
                    // A missing or non-boolean "isin" throws and is reported as code "-1000".
                    boolean isIn = data.getBoolean("isin");
                    callback.onSucc("succeed", isIn);
                } catch (JSONException e) {
                    callback.onFail("-1000", e.getMessage());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Codes are compared as strings. 110010 is passed through as a failure. 110011
                // does not call the callback here; the activity takes over and reaches it through
                // GameConfig.addictionCallback.
                if (code.equals("110010")) {
                    //缺少参数
                    Log.e("BRADARIA", "缺少参数" + code + msg);
                    callback.onFail(code, msg);
                } else if (code.equals("110011")) {
                    //sdk调用防沉迷

                    GameConfig.addictionCallback = callback;

                    // This needs a non-null activity, because it is only used here to start
                    // AddictionActivity.
                    Intent intent = new Intent(activity, AddictionActivity.class);
                    activity.startActivity(intent);
                } else {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetworkDisconnect() {
                // A dropped network is reported as "-1001" with the shared message.
                callback.onFail("-1001", Messages.networkDisconnected);
            }
        };
        HttpClient.post(Urls.addictionUrl(), params, responseHandler);
    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime(IIceServerTime time) {

        // No initialized or login check here, unlike the other public methods in this class.
        ServerApi.getServerTime(new ServerTimeHandler(time));
    }


    /**
     * 修改昵称
     */
    public static void modifyNickname(Context context, IIceModifyNickname callback) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // The dialog gets the callback; the nickname request and its result are handled there.
        NicknameDialog.create(context).setCallback(callback).show();
    }

    /**
     * 修改用户信息
     */
    public static void modifyUserInfo(String nickname, String description,
                                      String phone, String mail, String avatarUrl, IIceModifyUserInfo info) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // The guards live in the public method, so the private request method assumes a logged-in
        // user.
        modifyUserInfoRequest(nickname, description, phone, mail, avatarUrl, info);
    }

    /**
     * 修改用户信息
     */
    private static void modifyUserInfoRequest(final String nickname, final String description, final String phone, final String mail,
                                              final String avatorUrl, final IIceModifyUserInfo info) {


        // The token header is added to the shared HttpClient before the request is built, so this
        // call sends the current token.
        HttpClient.addHeader("Authorization", "bearer " + TokenStore.getToken());

        RequestParams params = new RequestParams();

        params.put("user_id", UserInfo2.getUserId());
        // Null fields are left out of the form, so the server receives only what the caller wants
        // to change. An empty string is not null and is still sent.
        if (nickname != null) {
            params.put("nickname", nickname);
        }
        if (description != null) {
            params.put("description", description);
        }
        if (phone != null) {
            params.put("phone", phone);
        }
        if (mail != null) {
            params.put("mail", mail);
        }
        if (avatorUrl != null) {
            params.put("avator_url", avatorUrl);
        }

        ServerApi.modifyUserInfo(params, new JsonResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject data) {
                if (info != null) {
                    info.succeed();
                }
                // The loading dialog is dismissed on success, failure and disconnect alike, even
                // though this method does not show it.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailed(String code, String message) {
                if (info != null) {
                    info.failed(code, message);

                } else {
                    // With no listener the error is still shown as a toast instead of being lost.
                    Toaster.show(message);
                }

                LoadingDialog.dismiss();
            }

            @Override
            public void onNetworkDisconnect() {
                if (info != null) {
                    info.failed("-1001", Messages.networkDisconnected);

                } else {
                    Toaster.show(Messages.networkDisconnected);
                }

                LoadingDialog.dismiss();
            }
        });
    }
}
