/*
 * Click handler for the QQ pay button: it shows a loading message taken from a string resource,
 * then calls the pay activity's QQ pay flow.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * Handles qq button.
 */
final class QpayClickListener implements View.OnClickListener {

    private PayActivity activity;

    QpayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoadingDialog.showLoadingText(activity.context, ResourceUtils.getString(activity.context, "bradaria_hint_qpay_pay"));
        activity.payByQpay();
    }

}
