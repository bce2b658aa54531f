/*
 * Opens the agreement dialog on a click. It passes the registration activity to
 * AgreementDialog.getInstance and shows the dialog it returns.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.dialog.AgreementDialog;

/**
 * <pre>
 *     desc   : 展示游戏服务协议对话框
 * </pre>
 */
final class ShowDialogClickListener implements View.OnClickListener {
    private PhoneRegisterActivity activity;

    ShowDialogClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AgreementDialog.getInstance(activity).show();
    }
}
