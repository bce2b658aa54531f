/*
 * Static entry points that a host app calls. init stores the app and channel settings in
 * SdkContext and SessionState, and it must run first: loginWithUI, payWithUI and both realnameAuth
 * methods check SessionState.isInitialized and otherwise report Prompts.SDK_NOT_INIT through their
 * callback. The login, pay, exit and real-name flows put their callback and Activity into shared
 * static state in LoginManager and SessionState, then start an Activity or a network call that
 * reads that state later, so a second call replaces the earlier callback. The other methods pass
 * their arguments straight to UserManager, RealNameCallback, PasswordLoginCallback or LoginManager
 * and answer only through the given callback.
 */
package com.bradaria.sdkplay.open;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.activity.ExitActivity;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.net.api.PasswordLoginCallback;
import com.bradaria.sdkplay.net.api.RealNameCallback;
import com.bradaria.sdkplay.net.api.UserManager;
import com.bradaria.sdkplay.open.callback.AuthCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.open.callback.ExitCallback;
import com.bradaria.sdkplay.open.callback.LoginCallback;
import com.bradaria.sdkplay.open.callback.PayCallback;
import com.bradaria.sdkplay.open.callback.QueryOrderCallback;
import com.bradaria.sdkplay.open.info.PayInfo;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ChannelUtils;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class IceLoginPayHelper {
    
    
    //判断是否为节假日
    public static void holidayCheck(Callback callback) {
        // Only forwards the callback to RealNameCallback.getGameConfig; what the response holds is
        // decided there, and nothing is returned here.
        RealNameCallback.getGameConfig(callback);
    }
    
    
    //获取服务器时间戳
    public static void getServerTime(Callback callback) {
    	// The timestamp arrives asynchronously through the callback; this method returns nothing
    	// and does not check initialization.
    	UserManager.fetchServerTime(callback);
    }
    
    
    // 初始化. 根据是否支付传递不同参数.
    public static void init(Application app, String appId, String appKey, String weixinAppId, String weixinAppSecret, String qqAppId, String qqAppKey, boolean isPay) {
        // A null app fails fast, before any shared state is written; no other argument is checked.
        if (app == null) {
            throw new IllegalArgumentException("app is null.");
        }
        SdkContext.setApplication(app);
        SessionState.gameId = appId;
        SessionState.gameSecret = appKey;
        // A null or empty channel name leaves whatever SessionState.sdkName already holds.
        String cl_name = ChannelUtils.getChannelName(app);
        if (cl_name != null && !cl_name.equals("")) {
        	SessionState.sdkName = cl_name;
        }
        TokenManager.scheduleTokenCheck();
        
        SdkContext.wxAppId = weixinAppId;
        SdkContext.wxAppSecret = weixinAppSecret;
        SdkContext.qqAppId = qqAppId;
        SdkContext.qqAppKey = qqAppKey;
        // payWithUI later reads isPaying to decide whether a login is required before PayActivity
        // opens.
        SessionState.isPaying = isPay;
        // Every guard in this class reads this flag, so from here on the login, pay and real-name
        // calls no longer fail with SDK_NOT_INIT.
        SessionState.isInitialized = true;
        // 支付默认不能写SD卡
        if (!SessionState.isPaying) {
            // SD card writing is enabled only when pay mode is off and DensityUtils reports that
            // the card is writable; in pay mode the store keeps its default.
            UserLoginStore.enableWriteToSdCard(DensityUtils.canWriteToSdCard(app));
        }
        
        // 配置微信.
        SdkContext.wxApi = WXAPIFactory.createWXAPI(app, SdkContext.wxAppId, true);
        // registerApp uses the wxAppId stored above, so that assignment must stay before this
        // call.
        SdkContext.wxApi.registerApp(SdkContext.wxAppId);
        
        
        // 配置QQ.
        SdkContext.qqApi = OpenApiFactory.getInstance(app, SdkContext.qqAppId);
    }

    /**
     * 登录 - 传递用户名，密码
     * @param userName 登录用户名
     * @param password 密码
     */
    public static void login(String userName, String password, Callback callback){
    	// Password login without UI; the result goes only to the callback, and unlike loginWithUI
    	// there is no initialization check.
    	UserManager.loginWithPassword(userName, password, callback);
    }
    
  
    // 登录界面
    public synchronized static void loginWithUI(final Activity cur, LoginCallback callback) {
        // The method is synchronized on the class, so two calls cannot interleave their writes to
        // LoginManager and SessionState; before init, the failure goes straight to the caller's
        // callback.
        if (!SessionState.isInitialized) {
        	callback.failed("failed", Prompts.SDK_NOT_INIT);
        } else {
        	
        	// LoginManager keeps the Activity and callback in static fields so the later login
        	// steps can report back; a new call replaces the previous ones.
        	LoginManager.activity = cur;
        	LoginManager.loginCallback = callback;
            SessionState.isBusy = false;
            // A stored third-party login takes priority over saved credentials: it shows the
            // loading text, marks the login as automatic and logs in again with the saved type and
            // id.
            if (ThirdPart.isThirdPartLogin()) {
            	LoadingDialog.showLoadingText(cur, Prompts.HINT_LOGIN_LOADING);
            	SessionState.isAutoLogin = true;
            	LoginManager.thirdPartLogin(ThirdPart.getThirdPartType(), ThirdPart.getThirdPartId());
            	
            } else {
            	// equals is called on both values, so UserLoginStore must return non-null strings.
            	// If either value is empty, the last entry of the stored user list is used and
            	// saved as the current login, so the next call finds it directly. Example: empty
            	// saved name and users [A, B] gives B's name and password.
            	String user_name = UserLoginStore.getLoginUserName();
            	String pass = UserLoginStore.getLoginPassword();
            	if(user_name.equals("") || pass.equals("")) {
            		List<User> users = UserLoginStore.getUsers();
            		if(users.size() > 0) {
            			User user = users.get(users.size() - 1);
            			user_name = user.getUserName();
            			pass = user.getPas();
            			UserLoginStore.saveLoginCredentials(user_name, pass);
            		}
            	}
            	
            	// If there is still no complete pair, no account can be reused and LoginActivity
            	// is opened; otherwise a silent login runs behind the loading text.
            	if(user_name.equals("") || pass.equals("")) {
            		Intent intent = new Intent();
            		intent.setClass(cur, LoginActivity.class);
                    cur.startActivity(intent);
            	} else {

					LoadingDialog.showLoadingText(cur, Prompts.HINT_LOGIN_LOADING);
                    SessionState.isAutoLogin = true;//设置自动登录状态
					LoginManager.login(user_name, pass);
            	}
            }
            
        }
    }
    
    public static void queryOrders(QueryOrderCallback callback) {
    	// This overload answers through QueryOrderCallback with a list of strings from
    	// LoginManager; the String overload below calls a different backend method.
    	LoginManager.queryOrders(callback);
    }
    
    
    /**
     * 查询已支付 - 根据订单ID，查询订单是否已经支付成功
     * @param order_id 订单ID
     */
    public static void queryPaid(String order_id, Callback callback) {
    	// order_id is forwarded unchanged; whether the order is paid is read from the JSON the
    	// callback receives.
    	PasswordLoginCallback.queryOrder(order_id, callback);
    }
    
    /**
     * 查询用户个人信息 - 根据用户ID，查询用户个人信息
     * @param user_id 用户ID
     */
    public static void queryOrders(String user_id, Callback callback) {
    	// Though it shares the name with the overload above, this one asks
    	// PasswordLoginCallback.fetchRechargeRecords for the records of user_id.
    	PasswordLoginCallback.fetchRechargeRecords(user_id, callback);
    }
    
    /**
     * 游客登录 - 无需输入参数
     */
	public static void uniqueTouristLogin(Callback callback) {
		// Passing null as the user id is what separates this guest login from the overload that
		// binds a guest to user_id.
		UserManager.guestLogin(null, callback);
	}
	
    /**
     * 游客登录 - 传递用户ID绑定游客
     * @param user_id 用户ID
     */
    public static void uniqueTouristLogin(String user_id, Callback callback) {
    	UserManager.guestLogin(user_id, callback);
    }
    
    /**
     * 修改用户个人信息 - 修改用户ID对应的个人信息
     * @param user_id 用户ID
     * @param nickName 新的用户昵称
     * @param phone 新的用户手机号
     * @param avatorUrl 新的用户头像
     * @param description 新的描述信息 
     */
    public static void modifyUserInfo(String user_id, String nickName, String phone, String avatorUrl, String description, Callback callback) {
    	// The argument order differs from this method's: description comes before phone and null
    	// fills the fifth slot, so any change to UserManager.updateProfile's parameters must be
    	// matched here.
    	UserManager.updateProfile(user_id, nickName, description, phone, null, avatorUrl, callback);
    }
    
    // 支付界面
    public synchronized static void payWithUI(Activity activity, PayInfo payInfo, PayCallback payCallback) {
        // In pay mode the user must be logged in first; otherwise PayActivity opens without a
        // login check. Both branches copy the PayInfo fields into SessionState, because
        // PayActivity is started with an empty Intent and has to find the order there.
        if (!SessionState.isInitialized) {
        	payCallback.failed("failed", Prompts.SDK_NOT_INIT);
        } else if (SessionState.isPaying) {
            if (LoginManager.isLoggedIn()) {// 已登录.
            	SessionState.payInfo = payInfo;
                
            	SessionState.productId = payInfo.getProduct_id();
            	SessionState.productName = payInfo.getProductName();
            	SessionState.productInfo = payInfo.getProductInfo();
            	SessionState.productPrice = payInfo.getProductPrice();
                SessionState.payCallback = payCallback;
                SessionState.currentActivity = activity;
                activity.startActivity(new Intent(activity, PayActivity.class));
            }else {
                payCallback.failed("failed", Prompts.USER_NOT_LOGIN);
            }
        } else {// 非支付SDK.
        	SessionState.payInfo = payInfo;
            
        	SessionState.productId = payInfo.getProduct_id();
        	SessionState.productName = payInfo.getProductName();
        	SessionState.productInfo = payInfo.getProductInfo();
        	SessionState.productPrice = payInfo.getProductPrice();
            SessionState.payCallback = payCallback;
            SessionState.currentActivity = activity;
            activity.startActivity(new Intent(activity, PayActivity.class));
           
        }
    }
    
    // 退出确认界面
    public static void exitWithUI(Activity activity, ExitCallback exitCallback) {
        // The callback is stored before the Activity starts so ExitActivity can find it in
        // SessionState; there is no initialization check.
        SessionState.exitCallback = exitCallback;
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    public static void realnameAuth(final Activity activity, final AuthCallback authCallback) {
        // Requires init and a logged-in user; the status is looked up for the stored login user
        // id.
        if (!SessionState.isInitialized) {
        	authCallback.onFail("failed", Prompts.SDK_NOT_INIT);
        } else if (LoginManager.isLoggedIn()) {// 已登录.
        	// authCallback is also kept in SessionState, so RealnameAuthActivity can report later;
        	// the anonymous callback below uses it for the immediate answer.
        	SessionState.authCallback = authCallback;
        	LoadingDialog.showLoadingText(activity, "正在检测...");
        	RealNameCallback.queryVerifyStatus(UserLoginStore.getLoginUserId(),  new Callback() {
        		
        		@Override
        		public void succeed(JSONObject response) {
        			// The loading text is dismissed first on both success and failure, before any
        			// result is handled.
        			LoadingDialog.dismissLoading();
        			boolean auth;
        			try {
						// Expects boolean authed and forced and an int age; a missing or mistyped
						// key throws JSONException, which is reported as onFail with code -1000.
						// forced is stored before age is read. Example: {authed:true,
						// forced:false, age:20} calls onSucc(false, 20), while authed false opens
						// RealnameAuthActivity and calls no callback here.
						auth = response.getBoolean("authed");
						SessionState.isRealnameForced = response.getBoolean("forced");
						int age = response.getInt("age");				
						if(auth) {

							authCallback.onSucc(SessionState.isRealnameForced, age);
						} else {
                    	
	                    	Intent intent = new Intent(activity, RealnameAuthActivity.class);
	                		activity.startActivity(intent);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						authCallback.onFail("-1000", e.toString());
					}
        		}
        		
        		@Override
        		public void failed(String error_code, String error_msg) {
        			LoadingDialog.dismissLoading();
        			authCallback.onFail(error_code, error_msg);
        		}
        	});
        	
        		
        } else {
        	authCallback.onFail("failed", Prompts.USER_NOT_LOGIN);
        }	
     }
    
    public static void realnameAuth(final Activity activity, final String user_id, final AuthCallback authCallback) {
        // Unlike the overload above, this one checks only init, not login, and queries the given
        // user_id, which is also passed to RealnameAuthActivity as the user_id extra.
        if (!SessionState.isInitialized) {
        	authCallback.onFail("failed", Prompts.SDK_NOT_INIT);
        } else {
        	SessionState.authCallback = authCallback;
        	LoadingDialog.showLoadingText(activity, "正在检测...");
        	RealNameCallback.queryVerifyStatus(user_id,  new Callback() {
        		
        		@Override
        		public void succeed(JSONObject response) {
        			LoadingDialog.dismissLoading();
        			boolean auth;
        			try {
						auth = response.getBoolean("authed");
						SessionState.isRealnameForced = response.getBoolean("forced");
						int age = response.getInt("age");				
						if(auth) {

							authCallback.onSucc(SessionState.isRealnameForced, age);
						} else {
                    	
	                    	Intent intent = new Intent(activity, RealnameAuthActivity.class);
	                    	intent.putExtra("user_id", user_id);
	                		activity.startActivity(intent);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						authCallback.onFail("-1000",  e.toString());
					}
        		}
        		
        		@Override
        		public void failed(String error_code, String error_msg) {
        			LoadingDialog.dismissLoading();
        			authCallback.onFail(error_code, error_msg);
        		}
        	});
        	
        		
        } 
     }
    
}
