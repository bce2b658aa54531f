/*
 * Runs on the main looper and handles the three LoginManager messages. Relogin and logout both
 * open LoginActivity from the stored activity and turn auto login off. Relogin also blanks the
 * saved login credentials, and logout also resets the saved third-party info. Login success closes
 * the loading dialog and hands the message's User to the registered LoginCallback.
 */
package com.bradaria.sdkplay.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.UserLoginStore;

final class LoginHandler  extends Handler {

	
	LoginHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// relogin
		case LoginManager.MSG_RELOGIN: {
			if (LoginManager.activity != null) {

				Intent intent = new Intent(LoginManager.activity,
						LoginActivity.class);
				LoginManager.activity.startActivity(intent);
			}
			SessionState.isAutoLogin = false;
			// Saving empty strings overwrites the stored username and password, so auto login has
			// nothing to reuse.
			UserLoginStore.saveLoginCredentials("", "");
		}
			break;

		// logout
		case LoginManager.MSG_LOGOUT: {
			if (LoginManager.activity != null) {

				Intent intent = new Intent(LoginManager.activity,
						LoginActivity.class);
				LoginManager.activity.startActivity(intent);
			}
			SessionState.isAutoLogin = false;
			ThirdPart.saveThirdPartInfo(ThirdPart.Type.UNKNOWN, "", false);
		}
			break;

		// login success
		case LoginManager.MSG_LOGIN_SUCCESS: {

			LoadingDialog.dismissLoading();

			// msg.obj is the currentUser captured when the message was built, so it can be null if
			// no user was set then.
			User user = (User) msg.obj;
			if (LoginManager.loginCallback != null) {
				LoginManager.loginCallback.succeed("succeed",user);
			}
		}
			break;
		}
	}
}
