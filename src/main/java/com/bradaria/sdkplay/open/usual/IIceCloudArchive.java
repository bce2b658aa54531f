/*
 * Saves and loads a per-user cloud save for the game. Each public entry point first checks that
 * the SDK is initialized and the user is logged in. If a check fails it only shows a toast and
 * never calls the callback. Otherwise it builds a form with the user and game IDs and hands it to
 * ServerApi, with a handler that wraps the caller's callback.
 */
package com.bradaria.sdkplay.open.usual;

import android.util.Log;

import com.bradaria.sdkplay.App;
import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.e.LoginState;
import com.bradaria.sdkplay.e.ServerApi;
import com.bradaria.sdkplay.f.a.GzipUtil;
import com.bradaria.sdkplay.f.ResourceUtil;
import com.bradaria.sdkplay.f.Toaster;
import com.bradaria.sdkplay.f.UserInfo2;
import com.bradaria.sdkplay.open.usual.callback.BaseCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class IIceCloudArchive {

    /**
     * 创建云存档
     */
    public static synchronized void createCloudArchive(String data,
                                                       BaseCallback callback) {

        // Checks run in this order, so an uninitialized SDK is reported even when nobody is logged
        // in.
        if (!GameConfig.sdkInitialized) {
            /* SDK尚未初始化 */
            Toaster.show(ResourceUtil.getString(App.getContext(),
                    "bradaria_sdk_not_init"));
        } else if (!LoginState.isLoggedIn()) {
            /* 用户没有登录 */
            Toaster.show(ResourceUtil.getString(App.getContext(),
                    "bradaria_user_not_login"));
        } else {
            createCloud(data, callback);
        }
    }

    /**
     * 获取云存档
     */
    public static synchronized void getCloudArchive(BaseCallback callback) {
        if (!GameConfig.sdkInitialized) {
            /* SDK尚未初始化 */
            Toaster.show(ResourceUtil.getString(App.getContext(),
                    "bradaria_sdk_not_init"));
        } else if (!LoginState.isLoggedIn()) {
            /* 用户没有登录 */
            Toaster.show(ResourceUtil.getString(App.getContext(),
                    "bradaria_user_not_login"));
        } else {
            getCloud(callback);
        }
    }

    // ----------------------------- 内部方法 -----------------------------

    private static void createCloud(String data, BaseCallback callback) {

        // user_id and game_id identify the save slot for both creating and fetching.
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfo2.getUserId());
        params.put("game_id", GameConfig.gameId);

        JSONObject packet = new JSONObject();

        try {
            // The save data is gzip-compressed, and the "compress" field tells the reader which
            // format to expect.
            packet.put("data", GzipUtil.compress(data));
            packet.put("compress", "Gzip");

        } catch (JSONException e) {
            // On a JSON error the packet may be missing fields, yet it is still sent below.
            Log.e("", e.toString());
        }
        // The whole packet goes as one JSON string inside a single form field, not as separate
        // form fields.
        params.put("data_packet", packet.toString());

        ServerApi.createCloudArchive(params, new CreateCloudHandler(callback));
    }

    /**
     * Fetches with only the user and game IDs; GetCloudHandler is left to deal with the returned
     * packet and its compression.
     */
    private static void getCloud(BaseCallback callback) {

        RequestParams params = new RequestParams();
        params.put("user_id", UserInfo2.getUserId());
        params.put("game_id", GameConfig.gameId);

        ServerApi.getCloudArchive(params, new GetCloudHandler(callback));
    }
}
