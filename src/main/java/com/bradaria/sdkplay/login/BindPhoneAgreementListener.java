/*
 * Opens the agreement dialog whenever its view is clicked. It builds the dialog from the owning
 * bind-phone fragment's context.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

import com.bradaria.sdkplay.dialog.AgreementDialog;

final class BindPhoneAgreementListener implements View.OnClickListener {
    private BindPhoneFragment fragment;

    BindPhoneAgreementListener(BindPhoneFragment bindPhone) {
        fragment = bindPhone;
    }

    @Override
    public void onClick(View view) {
        AgreementDialog.getInstance(fragment.context).show();
    }
}
