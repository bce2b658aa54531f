/*
 * Copies the agreement checkbox state into the shared session flag. Each click reads the box's new
 * checked state and then sets or clears the agreed flag.
 */
package com.bradaria.sdkplay.login;

import android.view.View;

final class BindPhoneCheckListener implements View.OnClickListener{
    private BindPhoneFragment fragment;

    BindPhoneCheckListener(BindPhoneFragment bindPhone) {
        fragment = bindPhone;
    }

    @Override
    public void onClick(View view) {
        if (fragment.agreementCheckBox.isChecked()) {
            fragment.setAgreed();
        } else {
            fragment.clearAgreed();
        }
    }
}
