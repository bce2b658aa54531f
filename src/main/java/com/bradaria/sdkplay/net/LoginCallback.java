/*
 * Receives the outcome of a login; success delivers the logged-in User.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.data.User;

public interface LoginCallback {

	/** 登录取消 */
	public void canceled(String code, String desc);

	/** 登录失败 */
	public void failed(String code, String desc);

	/** 登录成功 */
	public void succeed(String code, User user);
}
