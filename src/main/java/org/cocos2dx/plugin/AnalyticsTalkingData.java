/*
 * Connects a TalkingData game-analytics SDK to the plugin's InterfaceAnalytics contract. The
 * constructor stores the activity and this instance in static fields. configDeveloperInfo,
 * setAccount and startSession hand their work to PluginWrapper.runOnMainThread. Channel and
 * account type are static values that configDeveloperInfo writes and the other two read when their
 * queued tasks run, so configure first. Several interface methods have empty bodies, and getUDID
 * derives a hashed device identifier.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTalkingData implements InterfaceAnalytics{
	public static final String ANDOIRD_DEVICE_ID = "0000000000000000";
	
	private static final String LOG_TAG = "AnalyticsTalkingData";
	/**
	 * Set only by the constructor and used by every SDK and system-service call, so an instance
	 * must be constructed before any other method runs.
	 */
	private static Activity mContext = null;
	private static InterfaceAnalytics mAdapter = null;
	/**
	 * Defaults stay in effect when configDeveloperInfo never runs or its keys are absent.
	 */
	private static String channelId = "10";
	private static TDGAAccount.AccountType accountType = TDGAAccount.AccountType.TYPE10;
	
	public AnalyticsTalkingData(Context context) {
		Log.e(LOG_TAG, "AnalyticsTalkingData init");
		mContext = (Activity) context;
        mAdapter = this;
	}

	public void configDeveloperInfo(JSONObject devInfo) {
		Log.e(LOG_TAG, "AnalyticsTalkingData configDeveloperInfo ");
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (devInfo == null) {
					return;
				}
				try 
				{					
					// getString throws JSONException for a missing key, which is caught below and
					// leaves channelId at its prior value.
					if(devInfo.getString("channelId")!=null)
					{
						channelId = devInfo.getString("channelId");
					}
				} catch (JSONException e) {
				  e.printStackTrace();
				} 
				
				try
				{
					if(devInfo.getString("accountType")!=null)
					{
						String accountTypeStr = devInfo.getString("accountType");
						TDGAAccount.AccountType[] types = TDGAAccount.AccountType.values();
						// pick the account type whose index matches the configured value
						for(int i=0;i<types.length;i++)
						{
							// The configured string is parsed as an int and compared with each
							// enum's index(); for example "3" selects the type whose index() is 3.
							// If nothing matches, the previous type stays; non-numeric text throws
							// and is caught below.
							if(types[i].index()==Integer.parseInt(accountTypeStr))
							{
								accountType = types[i];
								break;
							}
						}
						
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				Log.e(LOG_TAG, "channelId-->["+channelId+"] accountType-->["+accountType.name()+"]");
			}
		});
	}

	public void setAccount(String setAccount) {
		Log.e(LOG_TAG, "init setAccount -->" + setAccount);
		final String userId = setAccount;
		PluginWrapper.runOnMainThread(new Runnable()
		{
			
			@Override
			public void run() {
				try
				{
					Log.e(LOG_TAG, "setAccount-->[" + userId + "]");
					TDGAAccount account = TDGAAccount.setAccount(userId);
					// Uses whatever accountType holds when this task runs, not when setAccount was
					// called.
					account.setAccountType(accountType);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void startSession(String appKey) {
		final String sdkAppKey = appKey;
		PluginWrapper.runOnMainThread(new Runnable()
		{
			
			@Override
			public void run() {
				try
				{
					// Push is disabled before init so the SDK starts with push off.
					TalkingDataGA.setPushDisabled();
					PackageManager manager = mContext.getPackageManager();
					ApplicationInfo info = manager
					        .getApplicationInfo(mContext.getPackageName(),
					                PackageManager.GET_META_DATA);
					// channelId is read at run time, so a configDeveloperInfo task that has not
					// run yet does not affect this init.
					TalkingDataGA.init(mContext, sdkAppKey, channelId);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void setSessionContinueMillis(int millis) {
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
	}

	@Override
	public void logError(String errorId, String message) {
	}

	@Override
	public void logEvent(String eventId) {
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		// Only the "key" entry of paramMap is forwarded to the SDK; every other entry is dropped.
		Log.e(LOG_TAG, "eventId--->"+eventId+"\t\t---paramMap--->"+paramMap.get("key"));
		Map<String,Object> param = new TreeMap<String, Object>();
		param.put("key", paramMap.get("key"));
		TalkingDataGA.onEvent(mContext,eventId, param);
	}

	@Override
	public void logTimedEventBegin(String eventId) {
	}

	@Override
	public void logTimedEventEnd(String eventId) {
	}

	@Override
	public String getSDKVersion() {
		// Both version getters return the same hard-coded string.
		return "3.2.18";
	}

	@Override
	public String getPluginVersion() {
		return "3.2.18";
	}

	/**
	 * Returns the lowercase hex MD5 of str's default-charset bytes, or an empty string if hashing
	 * throws.
	 */
	public static String md5(String str)    
	{    
	    String result="";    
	    try    
	    {    
	        MessageDigest md = MessageDigest.getInstance("MD5");     
	        md.update(str.getBytes());     
	       byte[] messageDigest =md.digest();           
	       StringBuffer hexString = new StringBuffer();    
	        for (int i=0;i<messageDigest.length;i++) 
	        {    
	        	// Masking turns the signed byte into 0..255; a single hex digit is zero-padded, so
	        	// byte 0x0A becomes "0a" and the result is always 32 characters.
	        	String hex=Integer.toHexString(0xFF & messageDigest[i]);        
	            if(hex.length()==1) 
	             hexString.append('0');         
	            hexString.append(hex);    
	          }          
	          result=hexString.toString();         
	    }    
	     catch (Exception e){  }      
	      return result;    
	} 
	
	/**
	 * Prefers the telephony device id, then the Wi-Fi MAC address, then the ANDOIRD_DEVICE_ID
	 * constant. The chosen value is hashed with a hashed fixed suffix and prefixed, giving 38
	 * characters.
	 */
	public String getUDID()
	{
		String udid = ANDOIRD_DEVICE_ID;
		String imei = null;
		String macAddress = null;
		
        TelephonyManager m = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);  
		if(null != m) {
			imei = m.getDeviceId();
		}
		if(null != imei) {
			udid = imei;
		} else {
			WifiManager wfMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wfInf = wfMgr.getConnectionInfo();
			if(null != wfInf && null != wfInf.getMacAddress()) {
			    // Separators are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			    macAddress =  wfInf.getMacAddress().replace(":", "").replace(".", "");
			}
			if(null != macAddress) {
				udid = macAddress; 
			}
		}

		udid = md5(udid+md5("survive-udid"));
		return "droid-" + udid;
	}
}
