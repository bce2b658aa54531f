/*
 * Opens phone binding from the account-switch dialog. When a phone is already bound it starts the
 * change-binding screen; otherwise it starts the bind screen.
 */
package com.bradaria.sdkplay.dialog;

import android.content.Intent;
import android.view.View;

import com.bradaria.sdkplay.activity.BindActivity;
import com.bradaria.sdkplay.activity.ModifyBindActivity;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.state.SessionState;

final class SwitchBindClickListener implements View.OnClickListener {
	private AccountSwitchDialog dialog;
	private Intent intent;
	
	SwitchBindClickListener(AccountSwitchDialog dialog, Intent intent) {
		this.dialog = dialog;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(View view) {
		// Each binding flow starts with no code marked as requested and no bind callback left over
		// from an earlier attempt.
		SessionState.isCodeRequested = false;
		LoginManager.bindCallback = null;
		
		if (SessionState.isPhoneBound) {
			this.intent.setClass(this.dialog.context, ModifyBindActivity.class);
			this.dialog.context.startActivity(this.intent);
		} else {
			this.intent.setClass(this.dialog.context, BindActivity.class);
			this.dialog.context.startActivity(this.intent);
		}
	}
}
