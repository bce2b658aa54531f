/*
 * Receives the outcome of a bind request; success delivers the bound User.
 */
package com.bradaria.sdkplay.net;

import com.bradaria.sdkplay.data.User;

public interface BindCallback {

	/** 绑定取消 */
	public void canceled(String code, String desc);

	/** 绑定失败 */
	public void failed(String code, String desc);

	/** 绑定成功 */
	public void succeed(String code, User user);
}
