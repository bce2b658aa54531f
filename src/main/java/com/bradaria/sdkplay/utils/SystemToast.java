/*
 * Adapts one platform Toast, created at construction, to IToast. Every setter changes that same
 * Toast and returns this, so the calls can be chained before show, and cancel acts on the same
 * instance.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bradaria.sdkplay.utils.toast.IToast;

/**
 * The platform Toast behind IToast, the counterpart of CustomToast.
 */
public final class SystemToast implements IToast {

    private final Toast toast;

    public SystemToast(Context context) {
        // The toast starts with empty text and a short duration, so setText must be called before
        // show for it to display anything.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    /** Toast.LENGTH_LONG stays long; any other value is short. */
    @Override
    public IToast setDuration(long duration) {
        // The platform Toast takes only its two constants, not milliseconds, so 3500 becomes
        // LENGTH_SHORT; only an exact match with LENGTH_LONG stays long.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }

    @Override
    public IToast setView(View v) {
        toast.setView(v);
        return this;
    }

    @Override
    public IToast setText(String message) {
        toast.setText(message);
        return this;
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
