/*
 * Shows the phone-binding screen. onCreate marks the session agreement as accepted, sets the
 * layout and places a BindPhoneFragment in the fl_binding_container view. The back and close views
 * and the hardware back key all just finish the activity.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bradaria.sdkplay.login.BaseFragment;
import com.bradaria.sdkplay.login.BindPhoneFragment;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * <pre>
 *     desc   : 绑定的Activity
 * </pre>
 */
public class BindActivity extends BaseActivity {


    private void initView() {
        replaceFragment(new BindPhoneFragment());
    }

    private void initListener() {
    }

    private void replaceFragment(BaseFragment newFragment) {
        // replace drops any fragment already in the container. commit schedules the transaction
        // instead of running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(ResourceUtils.getIdRes(BindActivity.this, "fl_binding_container"), newFragment)
                .commit();
    }

    @Override
    public void clickHandler(View v) {
        // Fast repeated clicks are ignored, so a double tap cannot act twice.
        if (!ResourceUtils.isFastClick()) {
            if (v.getId() == ResourceUtils.getIdRes(getApplicationContext(), "back")) {
                finish();
            } else if (v.getId() == ResourceUtils.getIdRes(getApplicationContext(), "close")) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before anything else on the screen runs, so later code sees the agreement as
        // accepted.
        SessionState.isAgreed = true;
        setContentView(ResourceUtils.getLayoutRes(getApplicationContext(), "bradaria_bind_act"));
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The superclass is skipped for the back key, and false is returned after finishing.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
