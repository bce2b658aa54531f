/*
 * Mutable holder for one purchase that the game fills through setters and passes to payWithUI. No
 * setter validates, so every field is kept exactly as given and stays null when unset. payWithUI
 * copies the product id, name, info and price into SessionState and keeps this object as
 * SessionState.payInfo, which is the only place the order id, notify URL and sign fields travel
 * with it.
 */
package com.bradaria.sdkplay.open.info;

public class PayInfo {
	
	private String product_id;
	private String cp_order_id;
	private String notify_url;
	private String pay_sign;
	private String pay_sign_type;
	private String productName;
	private String productInfo;
	/**
	 * The price is a string, so any number format is passed along unchanged.
	 */
	private String productPrice;
	public String getCp_order_id() {
		return cp_order_id;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public String getPay_sign() {
		return pay_sign;
	}
	public String getPay_sign_type() {
		return pay_sign_type;
	}
	public String getProductInfo() {
		return productInfo;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setCp_order_id(String cp_order_id) {
		this.cp_order_id = cp_order_id;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public void setPay_sign(String pay_sign) {
		this.pay_sign = pay_sign;
	}
	public void setPay_sign_type(String pay_sign_type) {
		this.pay_sign_type = pay_sign_type;
	}
	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	
}
