/*
 * Cancels a pending delayed login success when the user taps the loading view. It turns auto login
 * off, drops the queued success message so LoginCallback is not told, closes the dialog, and opens
 * the account switch dialog when an activity is set.
 */
package com.bradaria.sdkplay.net;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.dialog.AccountSwitchDialog;
import com.bradaria.sdkplay.dialog.LoadingDialog;

final class LoginDialogClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		SessionState.isAutoLogin = false;

		LoginManager.messageHandler
				.removeMessages(LoginManager.MSG_LOGIN_SUCCESS);

		LoadingDialog.dismissLoading();
		if (LoginManager.activity != null) {

			AccountSwitchDialog
					.getInstance(LoginManager.activity).show();
		}
	}
}
