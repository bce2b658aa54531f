/*
 * onSucc receives the forced flag and the age from the status query; the others receive a code and
 * a message.
 */
package com.bradaria.sdkplay.open.callback;

public interface AuthCallback {
	
	public void onSucc(boolean is_check, int age);
	
	public void onFail(String error_code, String error_msg);
	
	public void onAuth(String error_code, String error_msg);
	
	public void onCancel(String error_code, String error_msg);
}
