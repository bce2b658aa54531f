/*
 * Cancel button handler: it reports a cancellation to the shared pay callback when one is set,
 * then finishes the pay activity whether or not a callback exists.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;

/**
 * Handles cancel button.
 */
final class CancelClickListener implements View.OnClickListener {

    private PayActivity activity;

    CancelClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Cancel.
        if (SessionState.payCallback != null) {
            SessionState.payCallback.canceled("canceled", "BasePayActivity canceled");
        }
        activity.finish();
    }

}
