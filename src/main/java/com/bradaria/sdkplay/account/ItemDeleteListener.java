/*
 * Handles a tap on an account row's delete icon. The tapped User comes from the icon's tag and is
 * removed from the adapter's list, and the list is redrawn. The remaining accounts are then saved
 * through UserLoginStore.
 */
package com.bradaria.sdkplay.account;

import android.view.View;

import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.UserLoginStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 删除item的数据和刷新列表
 */
final class ItemDeleteListener implements View.OnClickListener {

	private AccountAdapter adapter;

	ItemDeleteListener(AccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		User user = (User) view.getTag();
		if (user != null) {
			// remove relies on User equality and drops only the first match.
			adapter.users.remove(user);
			adapter.notifyDataSetChanged();
			// 保存剩余帐号
			List<User> users = new ArrayList<User>(adapter.users);
			// The copy is reversed, so the accounts are saved in the opposite of their displayed
			// order.
			Collections.reverse(users);
			UserLoginStore.saveUsers(users);
		}
	}

}
