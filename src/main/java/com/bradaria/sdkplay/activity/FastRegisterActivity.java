/*
 * Registration screen where the player enters a user name, password and optional email, accepts
 * the user agreement and registers through AuthRequests.register. The result is handled by a
 * RegisterCallback built on this activity. onCreate logs a tracking event, inflates the layout and
 * marks the agreement as accepted in SessionState, then binds views before attaching listeners.
 * The agreement checkbox writes SessionState.isAgreed, which the register button reads once
 * isLoginAllow passes. The class also holds random name and password helpers, a
 * password-visibility toggle, and a login routine.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaria.sdkplay.dialog.AgreementDialog;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

public class FastRegisterActivity extends BaseActivity {
    private EditText userNameInput;
    private EditText passwordInput;
    private EditText emailInput;
    private Button loginButton;
    private ImageView passwordEyeView;
    CheckBox agreementCheckBox;
    TextView emailSwitchView;

    //随机用户名生成
    private static String letters = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Mirrors the checkbox state into SessionState.isAgreed on every click, so the flag the
     * register button checks follows the box.
     */
    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (agreementCheckBox.isChecked()) {
                setLoadingOk();
            } else {
                setLoadingNO();
            }
        }
    };

    private void doEyeAction() {
        // The visible state is stored as the bare visible-password variation, so an exact equality
        // test identifies it. Any other input type, including the one the layout starts with,
        // counts as hidden and is switched to visible on the tap.
        if (this.passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.passwordEyeView.setImageResource(ResourceUtils.getIdentifier(this, "bradaria_eye_close", "drawable"));
            return;
        }
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.passwordEyeView.setImageResource(ResourceUtils.getIdentifier(this, "bradaria_eye_open", "drawable"));
    }

    private void fastRegister() {
        // The email is sent as typed, which is an empty string when the optional field was left
        // blank.
        AuthRequests.register(this.userNameInput.getText().toString(), this.passwordInput.getText().toString(), this.emailInput.getText().toString(), new RegisterCallback(this));
    }

    private static int getRandom(int bound) {
        // Rounds a value in 0 to bound, so results run from 0 to bound inclusive; with bound 25, a
        // draw of 0.5 gives 12.5, which rounds to 13.
        return (int) Math.round(Math.random() * bound);
    }

    private static String getRandomString(int count) {
        StringBuffer buffer = new StringBuffer();
        int length = letters.length();
        for (int j = 0; j < count; j++) {
            // Passing length - 1 keeps the index within the 26 letters; for example, index 13
            // picks 'n'.
            buffer.append(letters.charAt(getRandom(length - 1)));
        }
        return buffer.toString();
    }

    /**
     * 生成随机用户名
     */
    private static String getUserName() {
        // The name is three letters, a number from 0 to 999, the last five digits of the current
        // millisecond time and three more letters. A clock string ending in 48213 with number 57
        // gives, for example, abc5748213xyz.
        String prefix = getRandomString(3);
        int number = (int) (1000.0D * Math.random());
        long time = System.currentTimeMillis();
        String tempStr = "" + time;
        int length = tempStr.length();
        return prefix + number + tempStr.substring(length - 5, length) + getRandomString(3);
    }

    /**
     * 生成随机密码
     */
    private static String getUserPassword() {
        return getUserName() + getRandomString(3);
    }

    /**
     * 设置各个控件的监听
     */
    private void initListener() {
        this.agreementCheckBox.setOnClickListener(this.agreementClickListener);
        // Swaps the label beside the email field: the email-switch text while the field is empty,
        // and the skip text once anything is typed.
        this.emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {
                    FastRegisterActivity.this.emailSwitchView.setText(ResourceUtils.getString(FastRegisterActivity.this, "bradaria_email_switch"));
                    return;
                }
                FastRegisterActivity.this.emailSwitchView.setText(ResourceUtils.getString(FastRegisterActivity.this, "bradaria_prompt_skip"));
            }
        });
    }

    /**
     * 初始化布局及控件
     */
    private void initView() {
        findViewById(ResourceUtils.getId(getApplicationContext(), "btn_fast_login"));
        this.passwordEyeView = ((ImageView) findViewById(ResourceUtils.getId(getApplicationContext(), "iv_fast_pas_eye")));
        this.userNameInput = ((EditText) findViewById(getResources().getIdentifier("username_register", "id", getPackageName())));
        this.passwordInput = ((EditText) findViewById(getResources().getIdentifier("password_register", "id", getPackageName())));
        this.emailInput = ((EditText) findViewById(getResources().getIdentifier("email_register", "id", getPackageName())));
        this.agreementCheckBox = ((CheckBox) findViewById(getResources().getIdentifier("agreement_checkbox", "id", getPackageName())));
        this.emailSwitchView = ((TextView) findViewById(ResourceUtils.getId(getApplicationContext(), "tv_fast_email_switch")));
    }

    /**
     * 判断用户输入的登录条件是否允许
     */
    private boolean isLoginAllow() {
        // Only the first failing rule shows a message. A user name and password that are both
        // empty give one combined message. Otherwise the name must be 6 to 20 characters and pass
        // ResourceUtils.isValidUserName, and the password must be 7 to 20 characters. A non-empty
        // email must contain an '@' that is neither first nor last.
        boolean allowed = false;
        if (this.userNameInput.getText() != null) {
            if (this.passwordInput.getText() == null) {
                return allowed;
            }
            String userName = this.userNameInput.getText().toString();
            String password = this.passwordInput.getText().toString();
            String email = this.emailInput.getText().toString();
            if ((userName.equals("")) && (password.equals("")))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_null_name_password"));
            else if ((userName.length() < 6) || (userName.length() > 20) || (!ResourceUtils.isValidUserName(userName)))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_name_error"));
            else if ((password.length() < 7) || (password.length() > 20))
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_error"));
            else if (!email.equals("")) {
                // For example, "@b.com" fails because the index is 0, "ab@" fails because the
                // index 2 equals length minus one, and "a@b" passes.
                if ((!email.contains("@")) || (email.indexOf("@") <= 0) || (email.indexOf("@") >= -1 + email.length()))
                    ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_email_error"));
                else
                    allowed = true;
            } else
                allowed = true;
        }
        return allowed;
    }

    final void login() {
        // The credentials are stored through UserLoginStore before the loading dialog appears and
        // the login request starts.
        UserLoginStore.rememberUser(this.userNameInput.getText().toString(), this.passwordInput.getText().toString());
        LoadingDialog.showLoadingText(this, Prompts.HINT_LOGIN_LOADING);
        LoginManager.login(this.userNameInput.getText().toString(), this.passwordInput.getText().toString());
    }

    private void setLoadingNO() {
        SessionState.isAgreed = false;
    }

    private void setLoadingOk() {
        SessionState.isAgreed = true;
    }

    @Override
    public void clickHandler(View view) {
        if (!ResourceUtils.isFastClick()) {
            // Back only closes this screen and sends no cancel callback. Close reports the cancel
            // to LoginManager.loginCallback and finishes every activity in ActivityStack.
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "back")) {
                finish();
                return;
            }
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "close")) {
                LoginManager.loginCallback.canceled("canceled", "FasterRegisterActivity canceled");
                ActivityStack.finishAll();
                return;
            }
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "iv_fast_pas_eye")) {
                doEyeAction();
                return;
            }
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "agreement")) {
                AgreementDialog.getInstance(this).show();
                return;
            }
            if (view.getId() == ResourceUtils.getId(getApplicationContext(), "btn_fast_login")) {
                // Validation failures are already toasted inside isLoginAllow. The agreement is
                // checked only after the input is valid, so an unchecked box with bad input shows
                // only the input error.
                if (isLoginAllow()) {
                    if (SessionState.isAgreed) {
                        fastRegister();
                        return;
                    }
                    ToastUtils.showMessage("注册前先同意《用户注册许可使用协议》");
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AuthRequests.trackEvent("ice_sdk_normalregister", "普通注册");
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(getApplicationContext(), "bradaria_fast_register_act"));
        // The agreement starts accepted each time this screen is created, whatever the flag held
        // before.
        SessionState.isAgreed = true;
        initView();
        initListener();
    }
}
