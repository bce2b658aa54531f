/*
 * Keeps the access token, refresh token, expiry length and issue time in Prefs and schedules
 * refreshes. scheduleTokenCheck requests a new anonymous token when none is stored. Otherwise it
 * compares the time since the saved issue time with the expiry, and either sends the refresh
 * message at once or starts a countdown for the rest. Refresh and token requests are POSTs whose
 * replies go to RefreshTokenCallback and LoginTokenCallback. Message 1 is handled on the main
 * looper by TokenRefreshHandler, and scheduleRefreshDelayed replaces any pending one.
 */
package com.bradaria.sdkplay.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.Prefs;
import com.loopj.android.http.RequestParams;

public final class TokenManager {

	/**
	 * Expiry default of 7,200,000 ms (two hours), used when Prefs holds no expiry;
	 * scheduleTokenCheck reloads it from Prefs.
	 */
	private static long tokenTimeoutMs = 7200000;
	/**
	 * In-memory fallback for the refresh token, used only when Prefs has none stored.
	 */
	private static String cachedRefreshToken = "";
	private static final String TAG = "TOKEN_TIME";

	private static String tokenKey = "bradaria_token_key";
	static Handler tokenHandler = new TokenRefreshHandler(
			Looper.getMainLooper());

	public static void setUselessTime(long uselessTime) {
		// A value not divisible by 1000 is scaled by 800 before storing. For example, 7200 gives
		// 5,760,000, while 7,200,000 is stored unchanged.
		if (uselessTime % 1000 != 0) {
			uselessTime = uselessTime * 800;
		}
		Prefs.getInstance().putLong("token_useless_time", uselessTime);
	}

	public static void setRefreshToken(String token) {
		Prefs.getInstance().putString("refresh_token", token);
	}

	public static String getAccessToken() {
		return Prefs.getInstance().getString(tokenKey, "");
	}

	public static void setAccessToken(String value) {
		Prefs.getInstance().putString(tokenKey, value);
	}

	public static void scheduleTokenCheck() {
		if (getAccessToken().equals("")) {
			requestToken();
			return;
		}
		tokenTimeoutMs = getUselessTime();
		cachedRefreshToken = getRefreshToken();
		long now = System.currentTimeMillis();
		// With no saved time the default is now, so delta is 0 and the refresh fires at once.
		long savedTime = Prefs.getInstance().getLong("new_token_time", now);
		long delta = now - savedTime;
		// A delta of zero or less, or one past the expiry, refreshes now. For example, an expiry
		// of 7,200,000 and a delta of 3,000,000 start a 4,200,000 ms countdown.
		if (delta <= 0 || delta > tokenTimeoutMs) {
			saveTokenTime();
			tokenHandler.sendEmptyMessage(1);
		} else {
			long leftDelay = tokenTimeoutMs - delta;
			// The tick interval equals the duration, so the timer does no per-tick work before
			// onFinish.
			TokenCountDownTimer timer = new TokenCountDownTimer(leftDelay,
					leftDelay);
			timer.start();
		}
	}

	public static void saveTokenTime() {
		long now = System.currentTimeMillis();
		Prefs.getInstance().putLong("new_token_time", now);
	}

	static void refreshToken() {

		RequestParams params = new RequestParams();
		// (grant_type, refresh_token)
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", getRefreshToken());
		params.put("client_id", SessionState.gameId);
		params.put("client_secret", SessionState.gameSecret);
		Log.d(TAG, "refresh....");
		HttpClientUtil.post(buildRefreshUrl(), params,
				new RefreshTokenCallback());
	}

	static void scheduleRefreshDelayed() {
		long delay = getUselessTime();
		// Removing first keeps at most one refresh message pending.
		tokenHandler.removeMessages(1);
		tokenHandler.sendEmptyMessageDelayed(1, delay);
	}

	private static String buildRefreshUrl() {
		return ApiUrls.hostBaseUrl(HostType.LoginHost)
				+ ApiUrls.signUrl("/iceauthz/oauth/refresh/token");
	}

	private static String buildLoginUrl() {
		return ApiUrls.hostBaseUrl(HostType.LoginHost)
				+ ApiUrls.signUrl("/iceauthz/oauth/login/auth");
	}

	/**
	 * Prefs takes priority, and the cached value is only the default.
	 */
	private static String getRefreshToken() {
		return Prefs.getInstance().getString("refresh_token",
				cachedRefreshToken);
	}

	private static long getUselessTime() {
		return Prefs.getInstance().getLong("token_useless_time", tokenTimeoutMs);
	}

	static void requestToken() {

		RequestParams params = new RequestParams();
		params.put("grant_type", "client_credentials");
		params.put("type", "annoy");
		params.put("user_id", DensityUtils
				.getDeviceId(SdkContext.getContext()));
		params.put("client_id", SessionState.gameId);
		params.put("client_secret", SessionState.gameSecret);
		Log.d(TAG, "request....");
		HttpClientUtil.post(buildLoginUrl(), params, new LoginTokenCallback());
	}
}
