/*
 * Sends the user from the account-switch dialog to the login screen to choose another account,
 * then dismisses the dialog.
 */
package com.bradaria.sdkplay.dialog;

import android.content.Intent;
import android.view.View;

import com.bradaria.sdkplay.activity.LoginActivity;

final class SwitchCheckoutClickListener implements View.OnClickListener {
	private AccountSwitchDialog dialog;
	private Intent intent;
	
	SwitchCheckoutClickListener(AccountSwitchDialog dialog, Intent intent) {
		this.dialog = dialog;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(View view) {
		// The intent is the one shared with the bind listener; its target class is overwritten on
		// every tap.
		this.intent.setClass(this.dialog.context, LoginActivity.class);
		this.dialog.context.startActivity(this.intent);
		this.dialog.dismiss();
	}
}
