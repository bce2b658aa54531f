/*
 * Account-switch dialog with three actions: go to login to pick another account, bind or change
 * the bound phone, or close. At most one instance is tracked through a weak static reference,
 * which the constructor sets and dismiss clears, so getInstance returns the live dialog or builds
 * a new one. onCreate closes any loading spinner, inflates the layout and finds the three views.
 * It hides the bind row for third-party logins and gives the checkout and bind listeners one
 * shared Intent.
 */
package com.bradaria.sdkplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bradaria.sdkplay.open.info.ThirdPart;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public final class AccountSwitchDialog extends BaseDialog {
	/**
	 * Weak so that this static field does not keep the dialog and its context alive after it is
	 * gone.
	 */
	private static WeakReference<AccountSwitchDialog> instance;
	/**
	 * Read by the click listeners in this package to start activities and to reach the dialog's
	 * context.
	 */
	Context context;
	private Button closeButton;
	private RelativeLayout checkoutLayout;
	private RelativeLayout bindLayout;
	
	private AccountSwitchDialog(Context context)
	{
		super(context);
		this.context = context;
		instance = new WeakReference<AccountSwitchDialog>(this);
	}
	
	public static AccountSwitchDialog getInstance(Context context)
	{
		// The constructor stores the new dialog in instance, so the get() below returns it even
		// though the result of new is discarded.
		if (instance == null || instance.get() == null) {
			new AccountSwitchDialog(context);
		}
		return instance.get();
	}
	
	private void setClickListeners() {
		Intent intent = new Intent();
		this.checkoutLayout.setOnClickListener(new SwitchCheckoutClickListener(this, intent));
		this.bindLayout.setOnClickListener(new SwitchBindClickListener(this, intent));
		this.closeButton.setOnClickListener(new SwitchCloseClickListener(this));
	}
	
	private void findViews()
	{
		this.checkoutLayout = ((RelativeLayout)findViewById(ResourceUtils.getIdResource(this.context, "rl_switch_checkout")));
		this.bindLayout = ((RelativeLayout)findViewById(ResourceUtils.getIdResource(this.context, "rl_switch_bind")));
		this.closeButton = ((Button)findViewById(ResourceUtils.getIdResource(this.context, "close")));
		if (ThirdPart.isThirdPartLogin())
			this.bindLayout.setVisibility(View.GONE);
	}
	
	private static void ensureInstance(Context context)
	{
		if (instance == null)
			new AccountSwitchDialog(context);
	}
	
	public final void dismiss()
	{
		super.dismiss();
		// Clearing the reference makes the next getInstance build a fresh dialog instead of
		// returning the dismissed one.
		if (instance != null)
		{
			instance.clear();
			instance = null;
		}
	}
	
	protected final void onCreate(Bundle savedInstanceState)
	{
		SessionState.isDebugMode = true;
		// Any loading spinner still showing is closed before this dialog's content appears.
		LoadingDialog.dismissLoading();
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutResource(this.context, "bradaria_account_switch_act"));
		this.checkoutLayout = ((RelativeLayout)findViewById(ResourceUtils.getIdResource(this.context, "rl_switch_checkout")));
		this.bindLayout = ((RelativeLayout)findViewById(ResourceUtils.getIdResource(this.context, "rl_switch_bind")));
		this.closeButton = ((Button)findViewById(ResourceUtils.getIdResource(this.context, "close")));
		
		// Binding is not offered for third-party logins
		if (ThirdPart.isThirdPartLogin()) {
			this.bindLayout.setVisibility(View.GONE);
		}
		// One Intent serves both the checkout and bind listeners; each sets its own target class
		// just before starting an activity.
		Intent intent = new Intent();
		this.checkoutLayout.setOnClickListener(new SwitchCheckoutClickListener(this, intent));
		this.bindLayout.setOnClickListener(new SwitchBindClickListener(this, intent));
		this.closeButton.setOnClickListener(new SwitchCloseClickListener(this));
	}
}
