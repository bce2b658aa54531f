/*
 * Handles a tap on a row of the account picker by logging in with that user's stored name and
 * password, then closing the picker.
 */
package com.bradaria.sdkplay.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.open.info.User;

import java.util.List;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	private List accounts;
	
	AccountItemClickListener(List users) {
		this.accounts = users;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (accounts != null) {
			// The position indexes this list, which is the same list the picker's adapter was
			// built from, so the tapped row and user match.
			User user = (User) this.accounts.get(position);
			
			LoginManager.login(user.getUserName(), user.getPas());
		}
		// The picker is dismissed even when the list is null and no login is attempted.
		AccountSelectDialog.dismissDialog();
	}
}
