/*
 * Saves and reads the third-party login choice in Prefs under three keys: the login flag, the
 * account type as an int and the account id. The type is stored as 1 to 5 for WECHAT to QQ and as
 * 0 for UNKNOWN. getThirdPartType maps the numbers back the same way, and any other number reads
 * as UNKNOWN. loginWithUI checks isThirdPartLogin first and then logs in with the stored type and
 * id.
 */
package com.bradaria.sdkplay.open.info;

import com.bradaria.sdkplay.utils.Prefs;

//第三方登录
public class ThirdPart {

	public enum Type {
		WECHAT, WEIBO, FACEBOOK, TWITTER, QQ, UNKNOWN
	}
	
	//获取第三方登录名称
	public static String getThirdPartName(Type third_part) {
		String third_name = "";
		// UNKNOWN gives an empty name; a null type throws NullPointerException in the switch.
		switch(third_part) {
		case WECHAT:
			third_name = "weixin";
			break;
		case WEIBO:
			third_name = "weibo";
			break;
		case FACEBOOK:
			third_name = "facebook";
			break;
		case TWITTER:
			third_name = "twitter";
			break;
		case QQ:
			third_name = "qq";
			break;
		default:
			third_name = "";
			break;
			
		}

		return third_name;
	}
	
	//获取第三方登录ID
	public static String getThirdPartId() {
		return Prefs.getInstance().getString("third_part_id", "");
	}
	
	//获取第三方登录方式
	public static Type getThirdPartType() {
		Type third_part = Type.UNKNOWN;
		// Reads 0 when nothing was saved, so a fresh install reports UNKNOWN; for example a stored
		// 5 reads as QQ.
		int value = Prefs.getInstance().getInt("third_part_type", 0);
		switch(value) {
		case 1:
			third_part = Type.WECHAT;
			break;
		case 2:
			third_part = Type.WEIBO;
			break;
		case 3:
			third_part = Type.FACEBOOK;
			break;
		case 4:
			third_part = Type.TWITTER;
			break;
		case 5:
			third_part = Type.QQ;
			break;
		default:
			third_part = Type.UNKNOWN;
			break;
			
		}
		return third_part;
	}
	
	//判断是否为第三方登录
	public static boolean isThirdPartLogin() {
		return Prefs.getInstance().getBoolean("is_third_part_login", false);
	}
	
	//保存第三方登录方式
	public static void saveThirPartType(Type type) {
		// Must stay the inverse of getThirdPartType's mapping, or a saved type reads back as a
		// different one.
		int value = 0;
		switch(type) {
			case WECHAT:
				value = 1;
				break;
			case WEIBO:
				value = 2;
				break;
			case FACEBOOK:
				value = 3;
				break;
			case TWITTER:
				value = 4;
				break;
			case QQ:
				value = 5;
				break;
			default:
				value = 0;
				break;
		}
		
		Prefs.getInstance().putInt("third_part_type", value);
	}
	
	//保存第三方登录ID
	public static void saveThirdPartId(String third_id) {
		Prefs.getInstance().putString("third_part_id", third_id);
	}
	
	/**
	 * 保存第三方登录信息
	 */
	public static void saveThirdPartInfo(Type third_type, String third_id, boolean is_third_part_login) {
		// Each part goes through its own setter, so calling the three setters separately has the
		// same effect.
		saveThirPartType(third_type);
		saveThirdPartId(third_id);
		setThirdPartLogin(is_third_part_login);
	}
	
	//设置是否为第三方登录
		public static void setThirdPartLogin(boolean is_third_part_login) {
			Prefs.getInstance().putBoolean("is_third_part_login", is_third_part_login);
		}
	
}
