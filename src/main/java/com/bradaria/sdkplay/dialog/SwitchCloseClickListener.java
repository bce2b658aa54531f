/*
 * Dismisses the account-switch dialog, then calls LoginManager.sendLoginSuccess, so closing
 * without switching still ends in that call.
 */
package com.bradaria.sdkplay.dialog;

import android.view.View;

import com.bradaria.sdkplay.net.LoginManager;

final class SwitchCloseClickListener implements View.OnClickListener {
	private AccountSwitchDialog dialog;
	
	SwitchCloseClickListener(AccountSwitchDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		LoginManager.sendLoginSuccess();
	}
}
