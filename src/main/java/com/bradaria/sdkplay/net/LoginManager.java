/*
 * Entry point for login, phone binding, password retrieval, device registration and order queries.
 * Most request methods build form parameters from SessionState and stored login data. They send
 * them through HttpClientUtil or AuthRequests with a callback class that handles the reply. The
 * static fields are shared state read by those callbacks and by LoginHandler: the registered
 * callbacks, the current user and the activity used to open login screens. Login success goes
 * through a main-looper handler, either at once or after a two-second delay during which a tap on
 * the loading view cancels it.
 */
package com.bradaria.sdkplay.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.open.callback.BindCallback;
import com.bradaria.sdkplay.open.callback.LoginCallback;
import com.bradaria.sdkplay.open.callback.QueryOrderCallback;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ChannelUtils;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

/*
 * 管理登录、绑定相关的联网逻辑
 */
public final class LoginManager {

	/**
	 * Changed only through setLoggedIn; the request methods here never set it themselves.
	 */
	static boolean loggedIn = false;

	public static LoginCallback loginCallback;

	public static BindCallback bindCallback;

	public static BindCallback modifyPasswordListener;

	public static User currentUser = null;

	public static Activity activity;

	private static final int LOGIN_SUCCESS_DELAY_MS = 2000;

	/**
	 * Message codes for LoginHandler's switch. MSG_LOGIN_SUCCESS is also the code that
	 * LoginDialogClickListener removes to cancel a delayed success.
	 */
	static final int MSG_RELOGIN = 1000;

	static final int MSG_LOGOUT = 1001;

	static final int MSG_LOGIN_SUCCESS = 1002;

	/**
	 * Bound to the main looper, so LoginHandler and the LoginCallback it calls run on the UI
	 * thread whichever thread posts the message.
	 */
	static Handler messageHandler = new LoginHandler(Looper.getMainLooper());

	public static void queryOrders(QueryOrderCallback callback) {
		// The bearer header is built from the stored access token. It is set on the shared client,
		// so it also goes with later requests.
		HttpClientUtil.addHeader("Authorization",
				"bearer" + " " + TokenManager.getAccessToken());
		RequestParams params = new RequestParams();
		params.put("client_id", SessionState.gameId);
		params.put("user_id", UserLoginStore.getLoginUserId());

		AuthRequests.searchOrder(params, new OrderQueryCallback(callback));
	}

	public static void thirdPartLogin(ThirdPart.Type type, String thirdPartId) {
		RequestParams params = new RequestParams();
		params.put("client_id", SessionState.gameId);
		params.put("client_secret", SessionState.gameSecret);
		params.put("grant_type", "client_credentials");
		params.put("type", "thirdpart");
		params.put("thirdpart_type", ThirdPart.getThirdPartName(type));
		params.put("user_id", thirdPartId);

		// AuthRequests gets the type and third-party id and serves as the response callback for
		// this post.
		AuthRequests tpCallback = new AuthRequests(type,
				thirdPartId);

		HttpClientUtil.post(ApiUrls.loginAuthUrl(), params, tpCallback);
	}

	public static void login(String username, String password) {
		// Hands the credentials to AuthRequests.loginPassword, with an ApiUrls built from the
		// password and username as its callback.
		AuthRequests.loginPassword(username, password,
				new ApiUrls(password, username));
	}

	public static void bindPhone(String phone, String password,
			String verificationCode) {

		HttpClientUtil.addHeader("Authorization",
				"bearer" + " " + TokenManager.getAccessToken());
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("user_id", UserLoginStore.getLoginUserId());
		params.put("verification_code", verificationCode);
		// Only the copy sent to the server is encoded. BindResultCallback receives the password as
		// given and stores that locally.
		params.put("password", ResourceUtils.encodePassword(password));

		AuthRequests.bindPhone(params, new BindResultCallback(phone, password));
	}

	public static void setLoggedIn(boolean loggedIn) {
		LoginManager.loggedIn = loggedIn;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Anonymous login with the client credentials from SessionState; TokenSaveCallback stores the
	 * returned tokens and expiry. synchronized orders the calls, but the replies still arrive
	 * asynchronously.
	 */
	public static synchronized void annoyLogin() {
		RequestParams params = new RequestParams();
		params.put("type", "annoy");
		params.put("client_id", SessionState.gameId);
		params.put("client_secret", SessionState.gameSecret);
		params.put("grant_type", "client_credentials");
		HttpClientUtil
				.post(ApiUrls.loginAuthAltUrl(), params, new TokenSaveCallback());
	}

	public static void retrievePassword(String phone, String password,
			String verificationCode) {
		// As in bindPhone, the current access token is set as a bearer header before posting.
		HttpClientUtil.addHeader("Authorization",
				"bearer" + " " + TokenManager.getAccessToken());
		RequestParams params = new RequestParams();
		params.put("credential", phone);
		params.put("password", password);
		params.put("type", "phone");
		params.put("verification_code", verificationCode);
		HttpClientUtil.post(ApiUrls.retrievePasswordUrl(), params,
				new RetrievePasswordCallback(phone, password));
	}

	/**
	 * Registers the device by id, channel and game id. CredentialSaveCallback then remembers the
	 * returned username and password and logs in with them through login.
	 */
	public static synchronized void registerDevice() {
		Log.e("BRADARIA-DD",
				DensityUtils.getDeviceId(SdkContext
						.getContext()));
		RequestParams params = new RequestParams();
		params.put("device_id", DensityUtils.getDeviceId(SdkContext
				.getContext()));
		params.put("channel", ChannelUtils.getChannel(SdkContext
				.getContext()));
		params.put("login_type", "stang_alone");
		params.put("game_id", SessionState.gameId);

		AuthRequests.registerAnnoy(
				params,
				DensityUtils
						.getDeviceId(SdkContext.getContext()),
				new CredentialSaveCallback());
	}

	/**
	 * Posts success without delay; showSuccessDelayed is the variant that waits and can be
	 * cancelled.
	 */
	public static void sendLoginSuccess() {

		Message msg = messageHandler.obtainMessage(MSG_LOGIN_SUCCESS);
		msg.obj = currentUser;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Shows a hint on the loading dialog and queues success for LOGIN_SUCCESS_DELAY_MS (2000 ms).
	 * A tap on the loading view in that window runs LoginDialogClickListener, which removes the
	 * message so LoginCallback is never told.
	 */
	static void showSuccessDelayed() {

		LoadingDialog.setHintText(Prompts.HINT_CLICK_CHECKOUT);

		Message msg = Message.obtain();
		msg.what = MSG_LOGIN_SUCCESS;
		// currentUser is read now, not at delivery, so a change during the two seconds is not
		// passed on.
		msg.obj = currentUser;
		messageHandler.sendMessageDelayed(msg, LOGIN_SUCCESS_DELAY_MS);

		View loadingView = LoadingDialog.getLoadingView();
		if (loadingView != null) {

			LoginDialogClickListener listener = new LoginDialogClickListener();
			loadingView.setOnClickListener(listener);
		}
	}
}
