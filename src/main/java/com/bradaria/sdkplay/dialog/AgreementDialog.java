/*
 * Dialog that shows the user agreement page in a web view, with a close button. It tracks one
 * instance through a weak static reference that the constructor sets and dismiss clears.
 * Dismissing also blanks, detaches and destroys the web view so that it does not outlive the
 * dialog.
 */
package com.bradaria.sdkplay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bradaria.sdkplay.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public final class AgreementDialog extends BaseDialog {
	private static WeakReference<AgreementDialog> instance;
	private WebView webView;
	private Context context;
	
	private AgreementDialog(Context context) {
		super(context);
		this.context = context;
		instance = new WeakReference<AgreementDialog>(this);
	}
	
	public static AgreementDialog getInstance(Context context) {
		// The constructor stores itself in instance, so the following get() returns the dialog it
		// just built.
		if (instance == null || instance.get() == null) {
			new AgreementDialog(context);
		}
		return instance.get();
	}
	
	private void loadAgreement() {
		this.webView = (WebView) findViewById(ResourceUtils.getIdResource(this.context, "wv_syxy"));
		this.webView.setBackgroundColor(0);
		this.webView.loadUrl("http://agreement-web.example/agreement.html");
	}
	
	private void setCloseListener() {
		((Button) findViewById(ResourceUtils.getIdResource(this.context, "close")))
				.setOnClickListener(new AgreementCloseClickListener(this));
	}
	
	private static void ensureInstance(Context context) {
		if (instance == null)
			new AgreementDialog(context);
	}
	
	private void clearWebView() {
		if (webView != null) {
			// Content, history and form data are cleared, and the view is removed from its parent,
			// before destroy is called, because a web view should be detached before it is
			// destroyed.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.clearFormData();
			((ViewGroup)webView.getParent()).removeView(webView);
			webView.destroy();
			// Nulling the field makes a second dismiss skip this teardown.
			webView = null;
		}
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		clearWebView();
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutResource(this.context, "bradaria_agreement_act"));
		this.webView = (WebView) findViewById(ResourceUtils.getIdResource(this.context, "wv_syxy"));
		// A background colour of 0 is fully transparent, so the dialog layout shows behind the
		// page until it loads.
		this.webView.setBackgroundColor(0);
		this.webView.loadUrl("http://agreement-web.example/agreement.html");
		((Button) findViewById(ResourceUtils.getIdResource(this.context, "close")))
				.setOnClickListener(new AgreementCloseClickListener(this));
	}
}
