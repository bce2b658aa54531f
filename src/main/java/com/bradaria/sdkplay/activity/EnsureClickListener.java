/*
 * Starts AddictionActivity's authentication on a click, but only when the shared click throttle
 * lets the click through and the activity reports that login is allowed.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * <pre>
 *     desc   : 认证点击事件
 * </pre>
 */
final class EnsureClickListener implements View.OnClickListener {

    private AddictionActivity activity;

    EnsureClickListener(AddictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ResourceUtils.isFastClick() && activity.isLoginAllow()) {
            activity.authenticate();
        }
    }
}
