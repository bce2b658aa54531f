/*
 * Account data passed to login callbacks and kept in the saved user list; loginWithUI reads its
 * name and password to log in again. setProperty fills the profile fields from a server JSON
 * object and puts an empty string for each null or missing key. The exception is nickname, which
 * falls back to the localized tourist text. After parsing, an empty nickname is replaced by the
 * user name, then by the tourist text, then by the literal "tourist". Password, third id, sex and
 * last login time are set only through their setters.
 */
package com.bradaria.sdkplay.open.info;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	private String user_id;
	private String user_name;
    private String nickname;
    private String pas;
    private String third_id;
    private String phone;
    private String avatar_url;
    private String description;
    private String user_type;
    /**
     * Looked up from the app's resources for every new User, so SdkContext.getContext() must
     * already return a context before any User is built.
     */
    private String touristLogin = SdkContext.getContext().getResources().getString(ResourceUtils.getResId(SdkContext.getContext(), "bradaria_text_tourist_login"));
    private int sex;
    private long lastLoginTime;

    
	public String getUserId() {
		return user_id;
	}
	
	public void setUserId(String user_id) {
		this.user_id = user_id;
	}
	
	public String getUserName() {
		return user_name;
	}
	
	public void setUserName(String user_name) {
		this.user_name = user_name;
	}
	
	public String getPas() {
		return pas;
	}
	
	public void setPas(String pas) {
		this.pas = pas;
	}

    public String getThirdId() {
        return third_id;
    }

    public void setThirdId(String third_id) {
        this.third_id = third_id;
    }
    
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatarUrl(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUserType() {
        return user_type;
    }

    public void setUserType(String user_type) {
        this.user_type = user_type;
    }
    
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
    
    public void setProperty(JSONObject response) {
    	
    	// A null response leaves every field unchanged and skips the nickname fallback.
    	if(response != null) {
    		try {
        		
				// isNull is checked first, so a missing key and a JSON null both give an empty
				// string. Example: {"userId":"12","nickName":null} sets user_id to 12 and nickname
				// to the tourist text.
				this.user_id = response.isNull("userId") ? "" : response.getString("userId");	
				this.nickname = response.isNull("nickName") ? touristLogin : response.getString("nickName");
	    		this.phone = response.isNull("phone") ? "" : response.getString("phone");
	    		this.avatar_url = response.isNull("avatorUrl") ? "" : response.getString("avatorUrl");
	    		this.description = response.isNull("description") ? "" : response.getString("description");
	    		this.user_type = response.isNull("userType") ? "" : response.getString("userType");
        		this.user_name = response.isNull("userName") ? "" : response.getString("userName");

			} catch (JSONException e) {

				// If reading fails partway, the fields read so far are kept and the same nickname
				// fallback runs here; when it runs again below it finds a non-empty nickname and
				// does nothing.
				if("".equals(nickname)) {
	        		if(!"".equals(user_name)) {
        				nickname = user_name;
        			} else {
        				nickname = touristLogin;
        				if(StringUtils.isEmptyOrNull(nickname)) {
        					nickname = "tourist";
        				}
        			}
        		}
				
			}
    		
    		// Only an exactly empty nickname triggers the fallback; a null nickname is left null.
    		// Example: nickName "" with userName "u1" gives nickname "u1".
    		if("".equals(nickname)) {
        		if(!"".equals(user_name)) {
    				nickname = user_name;
    			} else {
    				nickname = touristLogin;
    				if(StringUtils.isEmptyOrNull(nickname)) {
    					nickname = "tourist";
    				}
    			}
    		}
			
			
    	}
    
    	
    	
    }
    
    @Override
    public final String toString()
    {
        // Leaves out the user name, password, third id, sex and last login time, and puts no
        // separator between a value and the next label.
        return "user_id:"+user_id+
                "nickname:"+nickname+
                "phone:"+phone+
                "avatar_url:"+avatar_url +
                "description:"+description+
                "user_type:"+user_type ;
    }
    
    public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
