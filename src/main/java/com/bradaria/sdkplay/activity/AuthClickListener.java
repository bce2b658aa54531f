/*
 * Starts real-name authentication from a click. It first rejects fast repeated clicks. Because of
 * short-circuiting, isValid is not even called for a fast repeat.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * <pre>
 *     desc   : 认证点击事件
 * </pre>
 */
final class AuthClickListener implements View.OnClickListener {

    private RealnameAuthActivity activity;


    AuthClickListener(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ResourceUtils.isFastClick() && activity.isValid()) {
            activity.authenticate();
        }
    }
}
