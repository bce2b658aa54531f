/*
 * Sets up the SDK's shared static state: it stores the application, game and social-login
 * credentials in global fields and creates the WeChat API object that the login and payment
 * helpers use later. It must be called before any method that reads App.wxApi or
 * GameConfig.gameId.
 */
package com.bradaria.sdkplay.open.api;

import android.app.Application;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.e.TokenStore;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class IceSdkHelper {


    /**
     * 初始化SDK
     */
    public static void sdkInit(Application app,
                               String gameId, String gameSecret,
                               String wechatAppId, String wechatAppSecret,
                               String qqAppId, String qqAppKey) {

        // Only the application is checked; null or empty IDs and secrets are stored as given.
        if (app == null) throw new IllegalArgumentException("app is null.");

        // 初始化
        App.init(app);

        // 记录参数
        // 游戏ID和游戏秘钥
        GameConfig.gameId = gameId;
        GameConfig.gameSecret = gameSecret;

        // Runs after the game ID and secret are stored, so the token load can see them if it needs
        // them.
        TokenStore.load();


        App.wxAppId = wechatAppId;
        App.wxAppSecret = wechatAppSecret;
        App.qqAppId = qqAppId;
        App.qqAppKey = qqAppKey;

        // 获取微信接口实例并注册要使用的api
        App.wxApi = WXAPIFactory.createWXAPI(app, wechatAppId, true);
        // The same app ID is used to create the API object and to register it, so WeChat requests
        // go out under that ID.
        App.wxApi.registerApp(wechatAppId);

    }

}
