/*
 * Receives the outcome of a payment, each case as a code and a description.
 */
package com.bradaria.sdkplay.net;

public interface PayCallback {

	/** 支付取消 */
	public void canceled(String code, String desc);

	/** 支付失败 */
	public void failed(String code, String desc);

	/** 支付成功 */
	public void succeed(String code, String desc);
}
