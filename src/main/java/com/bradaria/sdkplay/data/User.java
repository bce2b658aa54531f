/*
 * Holds one user's profile strings and fills most of them from a server JSON object through
 * setProperty, while the other setters and getters copy single values in and out. setProperty
 * writes seven fields and leaves sex and third_id to their own setters.
 */
package com.bradaria.sdkplay.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.bradaria.sdkplay.state.SessionState;

public class User {
	private String user_id;
	private String nickname;
	private String phone;
	private String avatar_url;
	private String description;
	private String user_type;
	private String sex;
	private String third_id;
	private String user_name;

	public String getAvatarUrl() {
		return avatar_url;
	}

	public String getDescription() {
		return description;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getThirdId() {
		return third_id;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUserName() {
		return user_name;
	}

	public String getUserType() {
		return user_type;
	}

	public void setAvatarUrl(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns with no change on null input. A key that is absent or JSON null becomes an empty
	 * string, so after a full successful pass these fields are never null.
	 */
	public void setProperty(JSONObject jsonObject) {
		if (jsonObject == null) {
			if (SessionState.isDebugMode) {

			}
			return;
		}
		try {
			user_id = jsonObject.isNull("user_id") ? "" : jsonObject
					.getString("user_id");
			nickname = jsonObject.isNull("nickname") ? "" : jsonObject
					.getString("nickname");
			phone = jsonObject.isNull("phone") ? "" : jsonObject
					.getString("phone");
			avatar_url = jsonObject.isNull("avatar_url") ? "" : jsonObject
					.getString("avatar_url");
			description = jsonObject.isNull("description") ? "" : jsonObject
					.getString("description");
			user_type = jsonObject.isNull("user_type") ? "" : jsonObject
					.getString("user_type");
			// The JSON key here is "username", not "user_name", and a missing or null value gets a
			// fixed non-empty label instead of an empty string.
			user_name = jsonObject.isNull("username") ? "游客登录" : jsonObject
					.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setThirdId(String third_id) {
		this.third_id = third_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

	public void setUserType(String user_type) {
		this.user_type = user_type;
	}

	@Override
	public final String toString() {

		// Each value runs straight into the next label with no separator, and sex, third_id and
		// user_name are left out.
		return "user_id:" + user_id + "nickname:" + nickname + "phone:" + phone
				+ "avatar_url:" + avatar_url + "description:" + description
				+ "user_type:" + user_type;
	}
}
