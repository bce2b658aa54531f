/*
 * Lets the player change a password. onCreate logs a tracking event, inflates the layout, and
 * binds the old, new and confirm fields and the submit button. It then gives the button a
 * ModifyPasswordClickListener built on this activity. isLoginAllow is the package-visible check of
 * the three fields; the close button reports a cancel to LoginManager.modifyPasswordListener and
 * clears it.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    private Button submitButton;
    EditText oldPasswordInput;
    private EditText newPasswordInput;
    EditText confirmPasswordInput;

    /**
     * 设置各个控件的监听
     */
    private void initListener() {
        this.submitButton.setOnClickListener(new ModifyPasswordClickListener(this));
    }

    /**
     * 初始化布局及控件
     */
    private void initView() {
        this.submitButton = ((Button) findViewById(ResourceUtils.getId(this, "btn_modify_password")));
        this.oldPasswordInput = ((EditText) findViewById(ResourceUtils.getId(this, "uet_password_old")));
        this.newPasswordInput = ((EditText) findViewById(ResourceUtils.getId(this, "uet_password_new")));
        this.confirmPasswordInput = ((EditText) findViewById(ResourceUtils.getId(this, "uet_password_new_ensure")));
    }

    /**
     * 检验密码格式是否正确
     */
    final boolean isLoginAllow() {
        // Only the first failing rule is reported: any field empty, the new or confirm password
        // outside 7 to 20 characters, new and confirm differing, or new equal to old. The old
        // password gets no length check. For example, old "abc12345" with new and confirm
        // "abc12345" passes every earlier rule and stops on the unchanged-password toast.
        boolean allowed = false;
        if (this.oldPasswordInput.getText() != null) {
            if (this.newPasswordInput.getText() == null) {
                return allowed;
            }
            String oldPassword = this.oldPasswordInput.getText().toString();
            String newPassword = this.newPasswordInput.getText().toString();
            String ensurePassword = this.confirmPasswordInput.getText().toString();
            if ((oldPassword.equals("")) || (newPassword.equals("")) || (ensurePassword.equals("")))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_null"));
            else if ((newPassword.length() < 7) || (newPassword.length() > 20) || (ensurePassword.length() < 7) || (ensurePassword.length() > 20))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_error"));
            else if (!newPassword.equals(ensurePassword))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_different"));
            else if (oldPassword.equals(newPassword))
                ToastUtils.showToast(this, "密码未修改");
            else
                allowed = true;
        }
        return allowed;
    }

    @Override
    public void clickHandler(View view) {
        if (!ResourceUtils.isFastClick()) {
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "close")) {
                // The listener is cleared after use so a later close cannot report the cancel to
                // it again. When it is already null, the screen just finishes.
                if (LoginManager.modifyPasswordListener != null) {
                    LoginManager.modifyPasswordListener.canceled("canceled", "BindActivity canceled");
                    LoginManager.modifyPasswordListener = null;
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AuthRequests.trackEvent("ice_sdk_changepassword", "修改密码");
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(getApplicationContext(), "bradaria_modify_password_act"));
        initView();
        initListener();
    }
}
