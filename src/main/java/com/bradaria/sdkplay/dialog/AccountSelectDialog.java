/*
 * Shows one shared account-picker dialog that lists saved users. Any earlier picker is dismissed
 * first. The static field holds the picker that is showing so that a row tap can close it through
 * dismissDialog.
 */
package com.bradaria.sdkplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradaria.sdkplay.account.AccountAdapter;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.DensityUtils;
import com.bradaria.sdkplay.utils.ResourceUtils;

import java.util.List;

public final class AccountSelectDialog {
	/**
	 * Null whenever no picker is showing; it is reset after every dismiss attempt and after a
	 * failed show.
	 */
	private static Dialog currentDialog = null;
	
	public static void dismissDialog() {
		if (currentDialog != null)
			try {
				currentDialog.dismiss();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				// Cleared even if dismiss throws, so a later call never tries to dismiss the same
				// dialog again.
				currentDialog = null;
			}
	}
	
	public static void showAccountSelect(Context context, List<User> users) {
		dismissDialog();
		
		if (context == null) {
			return;
		}
		
		try {
			if (context.isRestricted()) {
				return;
			}
			View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutResource(context, "bradaria_select_account_dialog"), null);
			ListView listView = (ListView) view.findViewById(ResourceUtils.getIdResource(context, "lv_account_select"));
			listView.setAdapter(new AccountAdapter(context, users));
			currentDialog = new Dialog(context, ResourceUtils.getStyleResource(context, "AccountSelectDialog"));
			currentDialog.setCancelable(true);
			
			int height;
			// The list area is 96 dp tall when there is at least one user, and 0 dp when the list
			// is null or empty; the width is always 270 dp.
			if ((users != null) && (users.size() > 0))
				height = 96;
			else
				height = 0;
			
			currentDialog.setContentView(view,
					new ViewGroup.LayoutParams(
							DensityUtils.dpToPx(context, 270.0F),
							DensityUtils.dpToPx(context, height)));
			
			currentDialog.show();
			listView.setOnItemClickListener(new AccountItemClickListener(users));
		} catch (Exception exception) {
			// Any exception while inflating, looking up resources or showing leaves no dialog
			// recorded, so a later dismissDialog does nothing.
			currentDialog = null;
		}
	}
}
