/*
 * Click handler for the Alipay button: it shows a loading message, then hands control to the pay
 * activity's Alipay flow.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * Handles alipay button.
 */
final class AlipayClickListener implements View.OnClickListener {

    private PayActivity activity;

    AlipayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The text is looked up by resource name, and the dialog is shown before payByAlipay runs.
        LoadingDialog.showLoadingText(activity.context, ResourceUtils.getString(activity.context, "bradaria_hint_alipay_pay"));
        activity.payByAlipay();
    }

}
