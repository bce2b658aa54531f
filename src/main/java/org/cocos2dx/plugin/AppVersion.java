/*
 * Serves the analytics plugin slot mostly as a device-information bridge: the analytics methods
 * are empty, while extra public methods return the app version, a hashed device identifier, the
 * Wi-Fi MAC address, clipboard text and URL launches as strings. Every instance shares static
 * state: the constructor stores the Activity, makes itself the adapter, clears both consent flags
 * and fetches the clipboard service later on the main thread. isGainMac() must be called after
 * construction before getMacAddress reads anything. setDksUDID supplies the fallback seed that
 * randomUDID hashes when no hardware identifier is found. Errors are caught and become empty, null
 * or default strings instead of being thrown.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class AppVersion implements InterfaceAnalytics 
{
	private static final String LOG_TAG = "AppVersion";
	/**
	 * Default device id; getUDID starts from it, and randomUDID treats it as having no usable
	 * identifier.
	 */
	public static final String ANDOIRD_DEVICE_ID = "0000000000000000"; 
	/**
	 * Fallback seed that randomUDID hashes when neither a hardware id nor android_id is available;
	 * setDksUDID replaces it.
	 */
	public static String DKS_UDID = "0000000000000000"; 
	/**
	 * Set only by isGainMac(); while it is false, getMacAddress returns null without reading
	 * anything.
	 */
	public static boolean isGainMac = false;
	/**
	 * Once true, getUDID and getMacAddress start a permission request instead of reading ids
	 * whenever PERMISSIONS are missing.
	 */
	public static boolean isagree = false;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };
	
	
	private static Activity mContext = null;
	private static InterfaceAnalytics mAdapter = null;
	private static ClipboardManager mClipboardManager = null;
	
	protected static void LogE(String msg, Exception e) {
	    Log.e(LOG_TAG, msg, e);
	    e.printStackTrace();
	}
	
	protected static void LogD(String msg) {
	    if (isDebug) {
	        Log.d(LOG_TAG, msg);
	    }
	}
	
	/**
	 * Starts true, so LogD prints until setDebugMode(false) is called.
	 */
	private static boolean isDebug = true;
	
	/**
	 * Each construction overwrites the shared statics and clears both flags, so isGainMac() has to
	 * be called again after a new instance is created.
	 */
	public AppVersion(Context context) {
	    LogD("AppVersion init");
		// The cast requires an Activity; any other Context throws ClassCastException here.
		AppVersion.mContext = (Activity)context;
		mAdapter = this;
        isGainMac = false;
        isagree = false;
		// The clipboard service is fetched later on the main thread, so copyDksString and
		// pasteDksString do nothing until this runnable has run.
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (AppVersion.mClipboardManager == null) {
						AppVersion.mClipboardManager = (ClipboardManager)AppVersion.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}


	@Override
	public void startSession(String appKey) {}

	@Override
	public void stopSession() {}

	@Override
	public void setSessionContinueMillis(int seconds) {}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {}

	@Override
	public void setDebugMode(boolean isDebugMode) {
	    AppVersion.isDebug  = isDebugMode;
	}

	@Override
	public void logError(String errorId, String message) {}

	@Override
	public void logEvent(String eventId) {}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {}

	@Override
	public void logTimedEventBegin(String eventId) {}

	@Override
	public void logTimedEventEnd(String eventId) {}
	
	
	@Override
	public String getSDKVersion() {
	    return "1.0.0";
	}
	
	@Override
	public String getPluginVersion() {
	    return "1.0.0";
	}
	
	/**
	 * Concatenating the int versionCode onto an empty string yields, for example, "42"; if the
	 * package is not found the result stays "".
	 */
	public String getVersionCode() {
		String versionCode = "";
		try{
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		versionCode = versionCode + pi.versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public String getVersionName() {
		String versionName = "";
		try{
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		versionName = pi.versionName;
		
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * Hashes the bytes of str in the platform default charset and writes each digest byte as two
	 * lowercase hex digits, giving 32 characters; a null str or an unavailable algorithm returns
	 * "".
	 */
	public static String md5(String str)
    {
		String retStr = "";
        try {
        	MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] b = md5.digest();
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so -1 becomes 255 and prints as "ff"; a byte of 10 prints "a"
                // and is padded to "0a" below.
                int i = b[offset];
                if (i < 0)
                    i += 256;
                String fourStr = Integer.toHexString(i);
                if (fourStr.length() == 1)
                    buf.append("0");
                buf.append(fourStr);
            }
            retStr = buf.toString();
        } catch (Exception e) {
            return "";
        }
        return retStr;
    }
	
	
	/**
	 * deviceId must not be null. An id equal to ANDOIRD_DEVICE_ID or the other fixed value
	 * switches to android_id and then to DKS_UDID. The result is a prefix plus md5(id +
	 * md5("survive-udid")), with "dksudid-" marking the fallback path and "droid-" a hardware id.
	 */
	public static String randomUDID(String deviceId)
	{
		String udid = "";
		if (deviceId.equals(ANDOIRD_DEVICE_ID) || deviceId.equals("020000000000"))
        {
        	// 无有效设备号时改用 android_id
        	deviceId = DKS_UDID ;
        	try {
  			  // Needs mContext from the constructor; a null result, an empty result or a failed
  			  // lookup all fall back to DKS_UDID.
  			  String androidId = Settings.System.getString(mContext.getContentResolver(),
  			    Settings.Secure.ANDROID_ID);
  			  if (androidId != null)
  			  {
  				deviceId = androidId;
  				if (androidId.equals(""))
  				{
  					deviceId = DKS_UDID ;	
  				}
  			  }
  			 } catch (Exception e) {
  				deviceId = DKS_UDID ;
  			 }
        	
            udid = "dksudid-"+
                   md5(deviceId
                           + md5("survive-udid"));
        	
        }
        else
        {
            udid = "droid-"+
                   md5(deviceId
                           + md5("survive-udid"));
        }
		
        return udid;

	}
	
	
	/**
	 * Tries the IMEI first, then the Wi-Fi MAC with ':' and '.' removed, and passes whichever was
	 * found through randomUDID.
	 */
	public String getUDID() {
	    String deviceId = ANDOIRD_DEVICE_ID;
		try {
			// When a permission request is started no id is read, so the default id reaches
			// randomUDID and the result comes from android_id or DKS_UDID.
			if (isagree && PluginWrapper.lacksPermissions(PERMISSIONS)) {
                PluginWrapper.startRequestPermissionsActivity(PERMISSIONS);
            } else {
                TelephonyManager m = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = (m != null ? m.getDeviceId() : null);
				if (imei != null)
				{
					deviceId = imei;
				}
				else
				{
					String macAddress = null;
					WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo != null)
					{
						macAddress= wifiInfo.getMacAddress().replace(":", "").replace(".", "");
					}
					if ((macAddress != null))
					{
						deviceId = macAddress;
					}
				}
            }
        } catch (Exception e) {
            // An exception keeps whatever deviceId was last assigned, so a hash is still returned.
            e.printStackTrace();
        }
        return randomUDID(deviceId);
	}
	
	
	   /**
	    * Returns null when a permission request is started, when isGainMac() has not been called,
	    * or on any exception. Returns "" when there is no Wi-Fi info, and otherwise the MAC
	    * without separators.
	    */
	   public String getMacAddress() {
		    String macAddress = null;
		    try {
                if (isagree && PluginWrapper.lacksPermissions(PERMISSIONS)) {
                    PluginWrapper.startRequestPermissionsActivity(PERMISSIONS);
                } else if(isGainMac) {
		    	macAddress = "";
		    	   
				WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null)
				{
					macAddress= wifiInfo.getMacAddress().replace(":", "").replace(".", "");
					// For this fixed reported value the address is read from system files instead;
					// that path returns colons, which are stripped again below.
					if (macAddress.equalsIgnoreCase("020000000000"))
			        {
						macAddress = getMacFromLinux();
			            if ((macAddress != null))
			            {
			            	macAddress = macAddress.replace(":", "").replace(".", "");
			            }
			        }
				}
			}
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		        macAddress = null;
		    }
		    
		    return macAddress;
		  }
	   
	   /**
	    * Reads the wlan0 address through a shell cat and takes its first line, trimmed; if that is
	    * null or empty, it uses the first 17 characters of the eth0 address in upper case.
	    */
	   private static String getMacFromLinux()
	    {
	        String macAddress = null;
	        LineNumberReader input = null;

	        try
	        {
	            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
	            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
	            input = new LineNumberReader(ir);

	            String line = "";
	            // line starts as "", so the first pass always reads; a null read makes the next
	            // pass break, so at most one line is read.
	            while (true)
	            {
	                if ((line == null))
	                {
	                    break;
	                }

	                line = input.readLine();
	                if ((line != null))
	                {
	                    macAddress = line.trim();
	                    break;
	                }
	            }
	            input.close();
	            pp.destroy();
	        }
	        catch (IOException ex)
	        {
	            ex.printStackTrace();
	        }

	        if (macAddress == null || "".equals(macAddress))
	        {
	            try
	            {
	            	// A file shorter than 17 characters, including the "" returned on a read
	            	// failure, makes substring throw, leaving macAddress null or empty.
	            	macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
	            }
	            catch (Exception ex)
	            {
	                ex.printStackTrace();
	            }
	        }

	        return macAddress;
	    }
	   
	   
	   

	/**
	 * mailto: links open an email chooser, URLs starting with fb: are ignored, and anything else
	 * is opened with ACTION_VIEW; the return is always "" and errors are only printed.
	 */
	public String getShowEmail(final String theUrl) {
		try {
			 LogD("getShowEmail-->" + theUrl);
	        	Uri uri = Uri.parse(theUrl);
	        	
	            if (null != uri) 
	            { 
	             if (theUrl.startsWith("mailto:")) 
	              { 
	               Intent sendIntent = new Intent(Intent.ACTION_SENDTO); 
	               if (null != sendIntent) 
	               { 
	               	sendIntent.setData(uri);
	               	mContext.startActivity(Intent.createChooser(sendIntent, "Send email")); 
	               } 
	              } 
	              else 
	              { 
	               Intent intent = new Intent(Intent.ACTION_VIEW); 
	               if (null != intent && !theUrl.startsWith("fb:")) 
	               { 
	                intent.setData(Uri.parse(theUrl)); 
	                mContext.startActivity(intent); 
	               } 
	              } 
	             }
	            
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Opens any parsed URI with ACTION_VIEW and checks no scheme; a null theUrl, or no app able to
	 * handle the URI, ends in the catch.
	 */
	public String openDksUrl(final String theUrl) {
		try {
			 LogD("openDksUrl-->" + theUrl);
	        	Uri uri = Uri.parse(theUrl);
	        	
	           if (null != uri)
             { 
              Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri); 
              mContext.startActivity(urlIntent); 
             } 
	            
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	
	
	/**
	 * Returns the input, or "" when setting the clip throws; before the clipboard manager exists
	 * it returns the input without copying.
	 */
	public String copyDksString(String str)
	{
		String copyStr = str;
		try {
			if (mClipboardManager != null) {
				ClipData mClipData = ClipData.newPlainText("Copied Text", copyStr);
				//放入剪辑板
				mClipboardManager.setPrimaryClip(mClipData);
				Log.d("copyDksString:",copyStr);
			}
		} catch (Exception e) {
			str = "";
		}
		return str;
	}
	
	/**
	 * Formats the milliseconds since boot with a date pattern; if formatting throws, the fixed
	 * error text is returned instead.
	 */
	public String elapsedRealtimeDks(String str)
	{
		String s = "elapsedRealtimeDks error";
		try {
			long elapsedRealtime = SystemClock.elapsedRealtime();
			Log.d("elapsedRealtime:",""+elapsedRealtime);
			
			SimpleDateFormat simpleDateFormat =   
					  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
			
			Date date =new Date(elapsedRealtime);
			 
			s = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return s;
	}
	
	
	/**
	 * Reads the text of the last item in the primary clip; no clip, an item without text, or no
	 * manager yet all give "".
	 */
	public String pasteDksString(String str)
	{
		String s = "";
		try {
			if (mClipboardManager != null) {
				ClipData mClipData = mClipboardManager.getPrimaryClip();
				ClipData.Item tempItem = mClipData.getItemAt(mClipData.getItemCount() - 1);
				s = tempItem.getText().toString();
				Log.d("pasteDksString:",s);
			}
		} catch (Exception e) {
			s = "";
		}
		return s;
	}
	
	
	
	/**
	 * Replaces the fallback seed used by randomUDID and returns the same string.
	 */
	public String setDksUDID(String str)
	{
		 String s = str;   
		 DKS_UDID  = str;
		Log.d("DKS_UDID:",str);
		return s;
	}
	
	
	
	
	 /**
	  * Failures to open or read the file are printed and return "" instead of propagating.
	  */
	 public static String loadFileAsString(String filePath) throws Exception {
		    String ret = "";
		    try {
		        FileReader fileReader = new FileReader(filePath);
		        ret = loadReaderAsString(fileReader);
		        fileReader.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		        ret = "";
		    }
		    return ret;
		}

	 /**
	  * Appends 4096-char chunks until read returns -1. The reader is left open for the caller to
	  * close, and a read error returns "" even if some data was already read.
	  */
	 public static String loadReaderAsString(Reader reader) throws Exception {
		    String ret = "";
		    try {
		        StringBuilder fileData = new StringBuilder();
		        char[] buf = new char[4096];
		        int numRead = reader.read(buf);
		        while (numRead >= 0) {
		            fileData.append(buf, 0, numRead);
		            numRead = reader.read(buf);
		        }
		        ret = fileData.toString();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    return ret;
		}
	 
	 
	 /**
	  * Consent switch: it enables MAC reading in getMacAddress and, through isagree, permission
	  * requests in both id methods; it returns "" to match the string-returning call style.
	  */
	 public String isGainMac() {
         isGainMac = true;
         isagree = true;
         return "";
     }

}
