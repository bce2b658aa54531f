package org.cocos2dx.plugin;

import android.content.Context;

import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.callback.Callback;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * User plugin with empty methods. Its static mAdapter is where IAPBradaria sends real-name and
 * holiday results, so an instance must exist before those calls.
 */
public class UserBradaria implements InterfaceUser{

	public static final String TAG = "BradariaSDK";
	public static Context mContext = null;
	public static InterfaceUser mAdapter = null;
	
	public UserBradaria(Context content)
	{
		mContext = content;
		mAdapter = this;
	}
	
	
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		
	}

	@Override
	public void login() {
 
	}

	@Override
	public void logout() {
		
	}

	@Override
	public boolean isLogined() {
		return false;
	}

	@Override
	public String getSessionID() {
		return null;
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}
	
	public void certification(String ID)
	{ 
		 
	}
	
	
	/**
	 * Starts a holiday check and discards its result. IAPBradaria.holidays is the version that
	 * reports one.
	 */
	public void holidays()
	{
		IceLoginPayHelper
		.holidayCheck(new Callback(){
			@Override
			public void succeed(JSONObject json) {
				
			}
			@Override
			public void failed(String code, String msg) {
				
			}
		});
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

}
