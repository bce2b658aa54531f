/*
 * Static entry points for the SDK's server calls. Each method builds fresh RequestParams from
 * SdkConfig constants, the TokenStore access token and the stored user id or name. It then creates
 * a response handler of its own kind and passes both, with a URL from ApiUrls, to
 * HttpClient.request. The method returns before any reply arrives, and results reach the handler
 * rather than the caller. Values are read at call time, so a call made before a token or user id
 * is stored sends whatever those sources return then.
 */
package com.bradaria.sdkplay.net;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;

import com.bradaria.sdkplay.util.SharedPrefs;
import com.bradaria.sdkplay.util.UserInfo;
import com.bradaria.sdkplay.data.ThirdPartyType;
import com.bradaria.sdkplay.data.ThirdPartyTypes;
import com.bradaria.sdkplay.payment.SdkConfig;

public class ICESDKRequest {

	/**
	 * Listener slots for bind, login and pay outcomes; no method in this class reads or sets them.
	 */
	public static BindCallback bindCallback;
	public static LoginCallback loginCallback;
	public static PayCallback payCallback;
	static Handler mainHandler;
	static {
		// Built once at class load and bound to the main thread's Looper.
		mainHandler = new MainHandler(Looper.getMainLooper());
	}

	/**
	 * Uses client credentials instead of an access token. The third-party user id comes from
	 * shared preferences under "third_part_id", or is an empty string if nothing is stored.
	 */
	public static void bindThirdPart(ThirdPartyType type, String nickname,
			String avatar_url) {
		RequestParams params = new RequestParams();
		params.put("client_id", SdkConfig.CLIENT_ID);
		params.put("client_secret", SdkConfig.CLIENT_SECRET);
		params.put("grant_type", "client_credentials");
		params.put("type", "thirdpart");
		params.put("thirdpart_type", ThirdPartyTypes.typeName(type));
		params.put("user_id",
				SharedPrefs.getInstance().getString("third_part_id", ""));
		params.put("nickname", nickname);
		params.put("avatar_url", avatar_url);
		params.put("channel", SdkConfig.CAHNNELID);
		ThirdPartyResponseHandler thirdPartyResponseHandler = new ThirdPartyResponseHandler();
		HttpClient.request(ApiUrls.thirdPartUrl(), params,
				thirdPartyResponseHandler);

	}

	/**
	 * The caller's callback goes to the response handler, not into the request parameters.
	 */
	public static void queryOrders(final QueryOrderCallback callback) {

		String user_id = UserInfo.getUserId();
		QueryOrderResponseHandler handler = new QueryOrderResponseHandler(callback);
		RequestParams para = new RequestParams();
		para.put("access_token", TokenStore.getAccessToken());
		para.put("client_id", SdkConfig.CLIENT_ID);
		para.put("user_id", user_id);
		HttpClient.request(ApiUrls.queryOrdersUrl(), para, handler);
	}

	public static void requestChangeByMail(String mail) {
		ChangeMailResponseHandler handler = new ChangeMailResponseHandler();
		RequestParams parmas = new RequestParams();
		parmas.put("access_token", TokenStore.getAccessToken());
		parmas.put("mail", mail);
		parmas.put("type", "change_by_mail");
		parmas.put("client_id", SdkConfig.CLIENT_ID);
		HttpClient.request(ApiUrls.changeByMailUrl(), parmas, handler);
	}

	/**
	 * The handler also receives the username and password that are sent here as the password
	 * grant.
	 */
	public static void login(String username, String password) {
		LoginResponseHandler handler = new LoginResponseHandler(username, password);
		RequestParams paras = new RequestParams();
		paras.put("client_id", SdkConfig.CLIENT_ID);
		paras.put("client_secret", SdkConfig.CLIENT_SECRET);
		paras.put("username", username);
		paras.put("password", password);
		paras.put("grant_type", "password");
		paras.put("channel", SdkConfig.CAHNNELID);
		HttpClient.request(ApiUrls.loginUrl(), paras, handler);
	}

	/**
	 * Starts false, and no method in this class changes it.
	 */
	static boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Sends the same parameters as requestPropPurchase; only the URL and the handler type differ.
	 */
	public static void requestProps() {
		RequestParams para = new RequestParams();
		para.put("channel", SdkConfig.CAHNNELID);
		para.put("access_token", TokenStore.getAccessToken());
		para.put("client_id", SdkConfig.CLIENT_ID);
		para.put("user_id", UserInfo.getUserId());
		para.put("prop_id", SdkConfig.PROP_ID);
		PropResponseHandler propHandler = new PropResponseHandler();
		HttpClient.request(ApiUrls.propsUrl(), para, propHandler);
	}

	/**
	 * Unlike most calls here, no client_id is sent, and the handler also receives the mail and
	 * password.
	 */
	public static void bindMail(String mail, String password) {
		BindMailResponseHandler bindMailResponseHandler = new BindMailResponseHandler(
				mail, password);

		RequestParams reqParams = new RequestParams();
		reqParams.put("access_token", TokenStore.getAccessToken());
		reqParams.put("mail", mail);
		reqParams.put("password", password);
		reqParams.put("user_id", UserInfo.getUserId());

		HttpClient.request(ApiUrls.bindMailUrl(), reqParams,
				bindMailResponseHandler);
	}

	public static void requestPropPurchase() {
		RequestParams para = new RequestParams();
		para.put("channel", SdkConfig.CAHNNELID);
		para.put("access_token", TokenStore.getAccessToken());
		para.put("client_id", SdkConfig.CLIENT_ID);
		para.put("user_id", UserInfo.getUserId());
		para.put("prop_id", SdkConfig.PROP_ID);
		PropOrderResponseHandler payHandler = new PropOrderResponseHandler();
		HttpClient.request(ApiUrls.propPurchaseUrl(), para, payHandler);
	}

	/**
	 * The verification code is sent under the "password" key.
	 */
	public static void bindPhone(String phoneNum, String code) {
		BindPhoneResponseHandler bindPhoneRespHandler = new BindPhoneResponseHandler(
				phoneNum, code);
		RequestParams reparams = new RequestParams();
		reparams.put("access_token", TokenStore.getAccessToken());
		reparams.put("phone", phoneNum);
		reparams.put("password", code);
		reparams.put("user_id", UserInfo.getUserId());
		HttpClient.request(ApiUrls.bindPhoneUrl(), reparams,
				bindPhoneRespHandler);
	}

	/**
	 * Identifies the account by user name rather than user id, and sends the code as "password".
	 */
	public static void requestChangeByPhone(String phone, String code) {
		ChangePhoneResponseHandler handler = new ChangePhoneResponseHandler(phone, code);
		RequestParams params = new RequestParams();
		params.put("access_token", TokenStore.getAccessToken());
		params.put("phone", phone);
		params.put("password", code);
		params.put("type", "change_by_phone");
		params.put("username", UserInfo.getUserName());
		HttpClient.request(ApiUrls.changeByPhoneUrl(), params, handler);
	}

}
