/*
 * Feeds a list view of saved User accounts, showing each name, a last-login line and a delete
 * icon. Rows are inflated once and reused through a ViewHolder kept in the row's tag. Every delete
 * icon carries its User as a tag and shares one ItemDeleteListener. That listener removes the user
 * directly from the users list read here, so the list passed in must be mutable.
 */
package com.bradaria.sdkplay.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 内部帐号登陆列表显示Adapter
 */
public final class AccountAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String lastLoginFormat;
	/**
	 * Package-visible so ItemDeleteListener can remove entries and save what remains.
	 */
	List<User> users;
	private View.OnClickListener deleteListener = new ItemDeleteListener(this);

	public AccountAdapter(Context context, List<User> objects) {
		super();
		this.context = context;
		// The last-login text is a format string resource looked up by name. getView fills it with
		// the result of formatTime through String.format.
		lastLoginFormat = context.getResources().getString(ResourceUtils.getStringRes(context, "bradaria_last_login_time"));
		this.users = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		if (position < 0 || position >= users.size()) {
			return null;
		}
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = users.get(position);
		ViewHolder holder = null;
		// Inflation and the findViewById lookups happen only for new rows. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder(this);

			convertView = inflater.inflate(ResourceUtils.getLayoutRes(context, "bradaria_select_account_item"), null);
			holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getIdRes(context, "tv_account_name"));
			holder.deleteView = (ImageView) convertView.findViewById(ResourceUtils.getIdRes(context, "iv_account_delete"));
			convertView.findViewById(ResourceUtils.getIdRes(context, "iv_user_head"));
			holder.lastLoginView = (TextView) convertView.findViewById(ResourceUtils.getIdRes(context, "tv_last_login_time"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 填充内容
		holder.nameView.setText(user.getUserName());
		// The stored last-login time is taken as milliseconds since the epoch, and formatTime
		// shortens it before it is put into the format.
		String lastLoginText = String.format(lastLoginFormat, formatTime(new Date(user.getLastLoginTime())));
		holder.lastLoginView.setText(lastLoginText);
		holder.lastLoginView.setText(lastLoginText);

		// 设置删除按钮
		holder.deleteView.setTag(user);
		// The user tag set just above tells the single shared listener which account this row's
		// icon deletes.
		holder.deleteView.setOnClickListener(deleteListener);
		return convertView;
	}

	/**
	 * 时间转换
	 */
	private String formatTime(Date date) {
		// Shows less of the date the closer it is to the phone's current date, using the default
		// locale and time zone. The same day gives HH:mm, another day in the same year gives
		// MM-dd, and another year gives the full yyyy-MM-dd.
		String time = "";
		if (date != null) {
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdformatTime = new SimpleDateFormat("HH:mm");
			SimpleDateFormat sdformatMonthDay = new SimpleDateFormat("MM-dd");
			SimpleDateFormat sdformatYear = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdformatDay = new SimpleDateFormat("dd");
			// 传入日期时间
			String dateTime = sdformat.format(date);
			time = sdformatTime.format(date);
			String year = sdformatYear.format(date);
			String monthDay = sdformatMonthDay.format(date);
			// 当前手机日期时间
			Long currentDateTimeLong = System.currentTimeMillis();
			Date currentDate = new Date(currentDateTimeLong);
			String currentMonthDay = sdformatMonthDay.format(currentDate);
			String currentYear = sdformatYear.format(currentDate);
			// 开始比较
			if (year.equals(currentYear)) {
				if (!monthDay.equals(currentMonthDay)) {
					time = monthDay;
				}
			} else {
				// Any other year falls through to the full date.
				time = dateTime;
			}
		}
		return time;
	}

}
