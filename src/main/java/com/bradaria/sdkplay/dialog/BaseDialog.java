/*
 * Base for the SDK's full dialogs. It applies a named dialog style, a centred non-cancelable
 * window with no background, and a named animation, and it swallows multi-touch. An orientation
 * listener is enabled at construction and disabled on dismiss. show records the current
 * configuration orientation for that listener to compare against.
 */
package com.bradaria.sdkplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;

import com.bradaria.sdkplay.utils.ResourceUtils;

public class BaseDialog extends Dialog {
	private Context context;
	private OrientationEventListener orientationListener;
	/**
	 * Configuration orientation captured at the last show; package-private so that
	 * DialogOrientationListener can read it.
	 */
	int orientation;
	
	/**
	 * Constructor used by subclasses; the style is looked up by name at runtime.
	 */
	BaseDialog(Context context) {
		this(context, ResourceUtils.getStyleResource(context, "MyDialogStyle"));
	}
	
	private BaseDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		// The same context is passed twice: once for the sensor listener itself and once for
		// reading the configuration.
		this.orientationListener = new DialogOrientationListener(this, context, context);
		this.orientationListener.enable();
	}
	
	private void applyWindowAnimation() {
		if (getWindow() != null)
			getWindow().setWindowAnimations(
					ResourceUtils.getStyleResource(this.context, "MyDialogAnimation"));
	}
	
	private void startOrientationListener(Context context) {
		this.orientationListener = new DialogOrientationListener(this, context, context);
		this.orientationListener.enable();
	}
	
	private void applyWindowStyle() {
		setCancelable(false);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(null);
			window.setAttributes(window.getAttributes());
		}
	}
	
	@Override
	public void dismiss() {
		// Disabling the listener stops sensor callbacks; a dialog that is never dismissed keeps
		// its listener enabled.
		super.dismiss();
		if (this.orientationListener != null)
			this.orientationListener.disable();
	}
	
	// Multi-touch events are consumed without being dispatched
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1)
			return true;
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not dismiss; subclasses close through their own close
		// buttons.
		setCancelable(false);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(null);
			window.setAttributes(window.getAttributes());
		}
		if (getWindow() != null)
			getWindow().setWindowAnimations(
					ResourceUtils.getStyleResource(this.context, "MyDialogAnimation"));
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}
	
	@Override
	public void show() {
		super.show();
		// Read after super.show() so the stored value is the configuration in which the dialog
		// appeared.
		this.orientation = this.context.getResources().getConfiguration().orientation;
	}
}
