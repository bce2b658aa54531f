/*
 * Static holder for one full-screen loading dialog with an optional hint text. Showing a new one
 * always dismisses the previous one first. The view and hint text stay reachable through static
 * fields, so callers can change the message while the dialog is shown.
 */
package com.bradaria.sdkplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.StringUtils;

public final class LoadingDialog {
	private static Dialog dialog = null;
	private static View loadingView;
	private static TextView hintText;
	
	public static View getLoadingView()
	{
		return loadingView;
	}
	
	public static void showLoading(Context context, int tipResId)
	{
		showLoadingText(context, context.getString(tipResId));
	}
	
	public static void showLoadingText(Context context, String message)
	{
		dismissLoading();

		if (context == null) {
			return;
		}
		try
		{
			if (context.isRestricted()) {
				return;
			}
			loadingView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutResource(context, "bradaria_loading_dialog"), null);
			hintText = (TextView)loadingView.findViewById(ResourceUtils.getIdResource(context, "loading_hint_text"));
			// With an empty or null message, the hint text from the layout is kept.
			if (!StringUtils.isEmptyOrNull(message))
			{
				hintText.setText(message);
			}
			
			dialog = new Dialog(context, ResourceUtils.getStyleResource(context, "CustomLoadingDialog"));
			// Unlike BaseDialog, this dialog closes when the user taps outside it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.show();
		}
		catch (Exception e)
		{
			// On failure no dialog is recorded, so a later dismissLoading does nothing.
			dialog = null;
		}
	}
	
	public static void setHintText(String message)
	{
		// A null message is ignored, and before any dialog has been inflated hintText is null, so
		// nothing happens.
		if ((hintText != null) && (message != null)) {
			hintText.setText(message);
		}
	}
	
	public static void dismissLoading()
	{
		if (dialog != null) {
			try
			{
				dialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Cleared even if dismiss throws, so the next show or dismiss starts from an empty
				// state.
				dialog = null;
			}
		}
	}
}
