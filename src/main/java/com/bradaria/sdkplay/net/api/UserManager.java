/*
 * Provides static login and account operations and also acts as the listener for password login.
 * guestLogin registers a device-bound account, and PasswordLoginCallback then logs in with the
 * returned credentials, which ends in loginWithPassword. That call uses a UserManager instance
 * whose onSuccess stores the access and refresh tokens, their lifetime and the logged-in user id,
 * then passes the user JSON to the caller. The remaining methods build parameter sets with the
 * current access token and delegate to AuthRequests with a relaying adapter.
 */
package com.bradaria.sdkplay.net.api;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.ResultCallback;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ChannelUtils;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类提供用户的注册登录相关逻辑.
 */
public class UserManager implements ResultCallback {

	/**
	 * Set only by the private constructor; the public no-arg constructor leaves it null.
	 */
	Callback callback;

	public UserManager() {}

	private UserManager(Callback callback){
		this.callback = callback;
	}

	/**
	 * 获取服务器时间.
	 * @param callback 回调
	 */
	public static void fetchServerTime(Callback callback) {
		if (null == callback) {
			throw new IllegalArgumentException("callback is null.");
		}

		// ServerTimeCallback passes the reply of this request to the caller unchanged.
		AuthRequests.getServerTime(new ServerTimeCallback(callback));
	}

	/***
	 * 游客登录.
	 * @param device_id 设备号
	 * @param callback 回调.
	 */
	public static void guestLogin(String device_id, Callback callback) {
		if(null == callback){
			throw new IllegalArgumentException("callback is null.");
		}

		// 设备号为空，设置为本机ＩＤ
		if (device_id == null || "".equals(device_id)) {
			// A null or empty device id falls back to the id that DensityUtils derives from the
			// SDK context.
			device_id = DensityUtils.getDeviceId(SdkContext.getContext());
		}

		// 构造游客登录参数：渠道号、登录模式(单机)、设备号
		RequestParams params = new RequestParams();
		params.put("device_id", device_id);
		params.put("channel", ChannelUtils.getChannel(SdkContext.getContext()));
		params.put("login_type", "stang_alone");
		params.put("game_id", SessionState.gameId);

		// device_id is passed separately as well as inside params. The reply goes to
		// PasswordLoginCallback, which logs in with the issued username and password, so the
		// caller's callback receives the login result.
		AuthRequests.registerAnnoy(params, device_id, new PasswordLoginCallback(callback));
	}

	/**
	 * 根据用户名密码登录.
	 * @param userName 用户名
	 * @param password 密码
	 * @param callback 回调
	 */
	public static void loginWithPassword(String userName, String password, Callback callback) {
		if (null == callback) {
			throw new IllegalArgumentException("callback is null.");
		}

		// Each call gets a fresh UserManager that carries only this caller's callback, so separate
		// logins never share a listener instance.
		AuthRequests.loginPassword(userName, password, new UserManager(callback));
	}

    /**
     * 重置用户密码
     * @param userId 用户ID
     * @param password 用户新密码
     * @param phone 用户手机号码
     * @param callback 回调
     */
    private static void resetPassword(String userId, String phone, String password, Callback callback) {
        if (null == callback) {
            throw new IllegalArgumentException("callback is null.");
        }

        RequestParams params = new RequestParams();
        params.put("access_token", TokenManager.getAccessToken());
        params.put("phone", phone);
        params.put("password", password);
        params.put("user_id", userId);
        // Sends the new password together with the phone through AuthRequests.bindPhone, and
        // ResetPasswordCallback relays the reply unchanged.
        AuthRequests.bindPhone(params, new ResetPasswordCallback(callback));
    }

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(String statusCode, String error) {
		callback.failed(statusCode, error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The logged-in flag is set before parsing, so it stays true even when a missing field
		// below makes the call report "-1000".
		LoginManager.setLoggedIn(true);
		JSONObject jsonObject = null;
		try {
			// Each getString or getLong throws on a missing key, and any token values set before
			// the failing key remain set.
			TokenManager.setAccessToken(response.getString("access_token"));
			TokenManager.setRefreshToken(response.getString("refresh_token"));
			TokenManager.setUselessTime(response.getLong("expires_in"));
			TokenManager.saveTokenTime();

			// On success only the nested user object is handed to the caller, not the token
			// fields.
			jsonObject = response.getJSONObject("user");

			User user = new User();
			user.setProperty(jsonObject);
			// The stored login id comes from the User built from this same JSON, so it matches the
			// object the caller receives.
			UserLoginStore.setLoginUserId(user.getUserId());
		} catch (JSONException e) {
			// "-1000" reports a login response that could not be parsed, and the return skips
			// succeed.
			callback.failed("-1000", e.toString());
			return;
		}
		callback.succeed(jsonObject);

	}

    /**
     * 修改用户状态
     * @param userId 用户ID
     * @param nickName 用户名
     * @param description 用户描述
     * @param phone 用户手机号码
     * @param mail 用户邮箱
     * @param avatorUrl 用户头像
     * @param callback 回调
     */
    public static void updateProfile(String userId, String nickName, String description,
                                     String phone, String mail, String avatorUrl, Callback callback) {
        if (null == callback) {
            throw new IllegalArgumentException("callback is null.");
        }
        RequestParams params = new RequestParams();
        params.put("access_token", TokenManager.getAccessToken());
        params.put("user_id", userId);
        // Null arguments are left out of the request rather than sent empty, so only the non-null
        // fields are sent.
        if (nickName != null)
            params.put("nickname", nickName);
        if (description != null)
            params.put("description", description);
        if (phone != null)
            params.put("phone", phone);
        if (mail != null)
            params.put("mail", mail);
        if (avatorUrl != null)
            params.put("avator_url", avatorUrl);
        // RealNameCallback serves only as a pass-through here: the server reply reaches the caller
        // unchanged.
        AuthRequests.modifyUserInfo(params, new RealNameCallback(callback));
    }


    @Override
    public void onNoNetwork() {
        callback.failed("-1001", Prompts.NETWORK_UNAVAILABLE);
    }
}
