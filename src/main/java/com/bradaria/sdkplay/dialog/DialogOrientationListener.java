/*
 * Sensor listener created by BaseDialog. On each known orientation reading, it reads the current
 * configuration orientation and compares it with the value the dialog recorded when it was shown.
 */
package com.bradaria.sdkplay.dialog;

import android.content.Context;
import android.view.OrientationEventListener;

final class DialogOrientationListener extends OrientationEventListener {
	private BaseDialog dialog;
	private Context context;
	
	DialogOrientationListener(BaseDialog dialog, Context context, Context context2) {
		super(context);
		this.dialog = dialog;
		this.context = context2;
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		// -1 means the device orientation is unknown
		if (orientation == -1)
			return;
		
		orientation = this.context.getResources().getConfiguration().orientation;
		
		if (this.dialog.orientation != orientation)
			this.dialog.isShowing();
	}

}
