/*
 * Caches a row's views so AccountAdapter can skip findViewById on recycled rows.
 */
package com.bradaria.sdkplay.account;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView headView;
	TextView nameView;
	TextView lastLoginView;
	ImageView deleteView;

	ViewHolder(AccountAdapter adapter) {
		super();
	}

}
