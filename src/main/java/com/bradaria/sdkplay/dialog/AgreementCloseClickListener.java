/*
 * Closes the agreement dialog when its close button is tapped, which also tears down its web view.
 */
package com.bradaria.sdkplay.dialog;

import android.view.View;

final class AgreementCloseClickListener implements View.OnClickListener {
	private AgreementDialog dialog;
	
	AgreementCloseClickListener(AgreementDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
