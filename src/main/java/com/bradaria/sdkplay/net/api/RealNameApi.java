package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.state.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证相关逻辑集合
 */

public final class RealNameApi {

    /**
	 * 获取游戏实名配置信息.
	 * @param callback 回调
	 */
	public static void getGameConfig(Callback callback) {
		// 构造参数, 注意这里的参数是进行JSON格式传输的
        JSONObject jsonParam = new JSONObject();
        // 这里直接获取返回结果即可
        AuthRequests.holidayCheck(jsonParam, new GameConfigCallback(callback));
	}

	/**
	 * 查询用户实名信息.
	 * @param user_id 用户ＩＤ
	 * @param callback 回调
     */
	public static void queryVerifyStatus(String user_id, Callback callback) {
        // The callback is not checked for null, so a null callback fails only when the reply
        // arrives.
        JSONObject jsonParam = new JSONObject();
        try {
            // game_id and game_secret are read from SessionState.gameId and SessionState.gameSecret
            // when the call is made.
            jsonParam.put("game_id", SessionState.gameId);
            jsonParam.put("game_secret", SessionState.gameSecret);
            jsonParam.put("user_id", user_id);
        }catch (JSONException e){
            // With constant keys and string values, put should not throw. If it did, the request
            // is still sent with only the keys added so far.
            e.printStackTrace();
        }
        // 这里直接获取返回结果即可
        AuthRequests.realnameStatus(jsonParam, new QueryStatusCallback(callback,jsonParam));
	}

	/**
	 * 验证用户身份信息.
	 * @param idname 身份名称
	 * @param idcard 身份证
	 * @param user_id 用户ID
	 * @param callback 回调
     */
	public static void verifyIdentity(String idname, String idcard,String user_id, Callback callback) {
        // This builds the same identity fields as RealNameCallback.verifyIdentity.
        JSONObject jsonParam = new JSONObject();
        try {
			jsonParam.put("game_id", SessionState.gameId);
			jsonParam.put("game_secret", SessionState.gameSecret);
            jsonParam.put("idcard", idcard);
            jsonParam.put("idname", idname);
            jsonParam.put("user_id", user_id);
        }catch (JSONException e){
            // On a JSONException the request is still sent, possibly without some identity fields.
            e.printStackTrace();
        }
        AuthRequests.realnameAuth(jsonParam, new VerifyIdentityCallback(callback));
	}

}
