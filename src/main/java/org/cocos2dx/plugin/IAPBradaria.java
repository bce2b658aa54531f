/*
 * Bridges a payment SDK helper to the plugin's IAP and user callbacks. configDeveloperInfo builds
 * a product-id-to-name table once and initialises the helper on the main thread. After that,
 * payForProduct, queryOrders, certification and holidays each post one helper call to the main
 * thread and report outcomes through IAPWrapper or UserWrapper. State is static, so the latest
 * instance is the adapter named in IAP results. Real-name and holiday results go to UserBradaria's
 * adapter, which must be constructed beforehand.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.callback.AuthCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.open.callback.PayCallback;
import com.bradaria.sdkplay.open.callback.QueryOrderCallback;
import com.bradaria.sdkplay.open.info.PayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAPBradaria implements InterfaceIAP{
	private static final String LOG_TAG = "IAPBradaria";
	private static Activity mContext = null;
	private static InterfaceIAP mAdapter = null;
	/**
	 * Maps product id to display name; the first configDeveloperInfo call fills it and
	 * payForProduct reads it.
	 */
	private static Map<String, String> map = null;
	/**
	 * Hold the name and id from onAuth until a certification outcome is reported, then cleared.
	 */
	public static String idname = "";
	public static String idcard = "";
	/**
	 * Starts false, so the constructor's log line is silent unless setDebugMode(true) ran on an
	 * earlier instance.
	 */
	private static boolean isDebug = false; 
	public UserBradaria userBradaria = null;
	public IAPBradaria(Context context) {
		LogD("IAPBradaria init");
		mContext = (Activity)context;
		mAdapter = this;
	}
	
	protected static void LogE(String msg, Exception e) {
	    Log.e(LOG_TAG, msg, e);
	    e.printStackTrace();
	}
	
	protected static void LogD(String msg) {
	    if (isDebug) {
	        Log.d(LOG_TAG, msg);
	    }
	}
	
	
	@Override 
	public void configDeveloperInfo(Hashtable<String, String> cpInfo){
		try{
		final String client_id = cpInfo.get("client_id");
		final String client_secret = cpInfo.get("client_secret");
		final String WXAppID = cpInfo.get("WXAppID");
		final String WXAppKey = cpInfo.get("WXAppKey");
		final String QQAppID = cpInfo.get("QQAppID");
		final String QQAppKey = cpInfo.get("QQAppKey");

		// Built only on the first call, so later calls keep the first table.
		if (map == null) {
			  map = new HashMap<String,String>();
	    	  map.put("cn.dksgames.0.01", "充值100信用点");
	    	  map.put("cn.dksgames.100", "充值600信用点");
	    	  map.put("cn.dksgames.600", "充值1200信用点");
	    	  map.put("cn.dksgames.1200", "充值2500信用点");
	    	  map.put("cn.dksgames.2500", "充值5880信用点");
	    	  map.put("cn.dksgames.5000", "充值13500信用点");
	    	  map.put("cn.dksgames.survive.iap250", "充值33540信用点");
	    	  map.put("cn.dksgames.card.12", "周卡");
	    	  map.put("cn.dksgames.card.25", "小月卡");
	    	  map.put("cn.dksgames.card.45", "大月卡");
	    	  map.put("cn.dksgames.adtt.6", "升级广告福利");
	    	  map.put("cn.dksgames.active.6", "活跃福利");
	    	  map.put("cn.dksgames.purchase.character1", "解锁伊芙琳·坎贝尔");
	    	  map.put("cn.dksgames.purchase.character1.gift", "伊芙琳·坎贝尔礼包");
	    	  map.put("cn.dksgames.character1", "解锁伊芙琳.坎贝尔");
	    	  map.put("cn.dksgames.character1.gift", "伊芙琳坎贝尔礼包");
	    	  map.put("cn.dksgames.character2", "解锁德维特");
	    	  map.put("cn.dksgames.character2.gift", "德维特礼包");
		}
	    	  
	    	  
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				IceLoginPayHelper.init(mContext.getApplication(), client_id,  client_secret, WXAppID, WXAppKey, QQAppID, QQAppKey,false);
			}
		});
		
		}catch(Exception e){
			LogE("Developer info is wrong!", e);
		}	
	}
	
	/**
	 * The "client_id" entry here is the product id and the key into map, so an id missing from the
	 * table gives a null product name. A call made before configDeveloperInfo fails on the null
	 * map, is only logged and reports no result.
	 */
	@Override

	public void payForProduct(Hashtable<String, String> cpInfo){

		try{
			final String client_id = cpInfo.get("client_id") ;
			final String productName = map.get( client_id );
			// money is passed to the helper as the price string without conversion.
			final String money = cpInfo.get("money") ;
			LogD("client_id-->" + client_id);
			LogD("productName-->" + productName);
			LogD("money-->" + money);
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {  
					PayInfo payInfo = new PayInfo();
					payInfo.setProduct_id(client_id);  
					payInfo.setProductName(productName);
					payInfo.setProductPrice(money);

					// Reports 0 with info on success and 1 on cancel or failure. Order creation
					// reports nothing to IAPWrapper.
					IceLoginPayHelper.payWithUI(mContext, payInfo, new PayCallback()
					{	@Override
						public void orderCreated(String orderId) {


						}

						@Override
						public void succeed(String code, String info) {   
							IAPWrapper.onPayResult(IAPBradaria.mAdapter, 0, info);

						}
						@Override
						public void failed(String code, String msg) {
							IAPWrapper.onPayResult(IAPBradaria.mAdapter, 1, msg);

						}
						@Override
						public void canceled(String code, String msg) {
							IAPWrapper.onPayResult(IAPBradaria.mAdapter, 1, msg);

						}
					});
				}
			});
		}catch(Exception e){
			LogE("Developer info is wrong!", e);
		}


	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		 return "1.15"; 
	}

	@Override
	public String getPluginVersion() {
		return "1.15";
	}
	
	/**
	 * Only failures while posting the runnable are caught here; the helper's callbacks report the
	 * outcome themselves.
	 */
	public void queryOrders()
	{
		try{
				PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {  
				// Reports 0 with a JSON array when orders exist, 1 with null when there are
				// none and 1 with the message when the query fails.
				IceLoginPayHelper.queryOrders(new QueryOrderCallback()
				{	
					@Override
					public void succeed(ArrayList arrayList) {
						if(arrayList!= null&&arrayList.size()>0){
						// The list's elements are wrapped by JSONArray as they are, so the caller
						// receives them serialised as one array string.
						JSONArray jsonArray = new JSONArray(arrayList);
						IAPWrapper.onRequestProductResult(IAPBradaria.mAdapter, 0, jsonArray.toString());
						} else {
							IAPWrapper.onRequestProductResult(IAPBradaria.mAdapter, 1, null);
						}

					}

					
					@Override
					public void failed(String code, String msg) {
						IAPWrapper.onRequestProductResult(IAPBradaria.mAdapter, 1, msg);

					}
					
				});
			}
		});
		}catch(Exception e){
			LogE("queryOrders info is wrong!", e);
		}
	}
	
	
	
	/**
	 * Results go to UserBradaria.mAdapter, so a UserBradaria must be constructed first. onAuth
	 * keeps the name and ID in statics for the success message, and every outcome clears them.
	 * Code 0 means success; code 1 means failure (stateType 1) or cancel (stateType 2).
	 */
	public void certification(final String ID)
	{ 
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				IceLoginPayHelper.realnameAuth(mContext, ID,new AuthCallback(){
					@Override
					public void onAuth(String realName, String id) {
						// Only stored here; reporting waits for onSucc, onFail or onCancel.
						idname = realName;
						idcard = id;
					}
					
					@Override
					public void onSucc(boolean isForced, int age) {
						 LogD("实名成功");
						// age comes from onSucc, while name and card come from the earlier onAuth;
						// if onAuth did not run, they are the empty strings left by the last
						// clear.
						UserWrapper.onActionResult(UserBradaria.mAdapter, 0, "{\"name\":\""+ idname +"\", \"state\":\"实名成功\", \"card\":\""+ idcard +"\", \"age\":\"" + age + "\"}");
						idname = "";
						idcard = "";
					}
					
					@Override
					public void onFail(String code,String msg) {
						 LogD("实名失败");
						 idname = "";
							idcard = "";
						// The raw code and message are shown to the player but not passed to the
						// caller.
						Toast t = Toast.makeText(mContext, code + "  +  " + msg, Toast.LENGTH_LONG);
						t.show();
						UserWrapper.onActionResult(UserBradaria.mAdapter, 1, "{ \"state\":\"实名失败\" , \"stateType\":\"1\"}");
						
					}
					
					@Override
					public void onCancel(String code,String msg) {
						 LogD("实名取消");
						idname = "";
						idcard = "";
						UserWrapper.onActionResult(UserBradaria.mAdapter, 1, "{ \"state\":\"实名取消\",\"stateType\":\"2\"}");
						
					}
				});
			}
		});
		
	}
	
	
	/**
	 * Both outcomes report on code 2 to UserBradaria.mAdapter; a failed check reports false.
	 */
	public void holidays()
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IceLoginPayHelper.holidayCheck(new Callback(){
					@Override
					public void succeed(JSONObject json) {

						// optString gives "" for a missing key, and parseBoolean is true only for
						// "true" ignoring case, so "TRUE" gives true while "1" or a missing key
						// gives false.
						String isLegal=json.optString("is_legal");
						boolean isHoliday = Boolean.parseBoolean(isLegal);
						UserWrapper.onActionResult(UserBradaria.mAdapter, 2, "{ \"isHo\":\""+ isHoliday +"\"}");

					}
					@Override 
					public void failed(String code, String msg) {
						boolean isHo = false;
						UserWrapper.onActionResult(UserBradaria.mAdapter, 2, "{ \"isHo\":\""+ isHo +"\"}");
					}
				});
			}
		});
	}

}
