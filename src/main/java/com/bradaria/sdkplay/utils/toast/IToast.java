/*
 * Common toast operations; setters return an IToast so calls chain, while show and cancel control
 * display.
 */
package com.bradaria.sdkplay.utils.toast;

import android.view.View;

public interface IToast {
    IToast setMargin(float horizontalMargin, float verticalMargin);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setDuration(long duration);

    IToast setView(View v);

    IToast setText(String message);

    void show();

    void cancel();
}
