/*
 * Mirrors the agreement checkbox onto PhoneRegisterActivity on each click. It calls setLoadingOk
 * when the box is checked and setLoadingNO when it is not.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

final class AgreementCheckListener implements View.OnClickListener {

    private PhoneRegisterActivity activity;

    AgreementCheckListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.agreementCheckBox.isChecked()) {
            activity.setLoadingOk();
        } else {
            activity.setLoadingNO();
        }
    }
}
