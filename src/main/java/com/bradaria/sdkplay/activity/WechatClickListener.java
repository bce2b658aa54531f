/*
 * Click handler for the WeChat button: it shows a loading message looked up by resource name, then
 * starts the pay activity's WeChat flow.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * Handles wechat button.
 */
final class WechatClickListener implements View.OnClickListener {

    private PayActivity activity;

    WechatClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoadingDialog.showLoadingText(activity.context, ResourceUtils.getString(activity.context, "bradaria_hint_wechat_pay"));
        activity.payByWechat();
    }

}
