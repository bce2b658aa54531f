/*
 * Starts phone registration on a click, after ignoring fast repeats and checking the activity's
 * isLoginAllow. Registration runs only when SessionState.isAgreed is set. Otherwise a toast asks
 * the user to accept the registration agreement first.
 */
package com.bradaria.sdkplay.activity;

import android.view.View;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;

/**
 * <pre>
 *     desc   : 注册点击事件
 * </pre>
 */
final class RegisterClickListener implements View.OnClickListener {

    private PhoneRegisterActivity activity;

    RegisterClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ResourceUtils.isFastClick() && activity.isLoginAllow()) {
            if (SessionState.isAgreed) {
                activity.phoneRegister();
            } else {
                ToastUtils.showMessage("注册前先同意《用户注册许可使用协议》");
            }
        }
    }
}
