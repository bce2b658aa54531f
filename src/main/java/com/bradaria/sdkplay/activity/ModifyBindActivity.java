/*
 * Runs the first step of changing the bound phone. It shows the current number with its middle
 * digits masked and checks a verification code sent to that number. The countdown view and next
 * button get listener objects built with this activity. Those listeners, the handler, the timer
 * and the callbacks can all reach its package-visible members such as codeInput's checks,
 * requestVerifyCode and nextStep. Verification replies go to ModifyBindCallback.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

public class ModifyBindActivity extends BaseActivity {
    private Button nextButton;
    TextView countdownView;
    private EditText codeInput;

    /**
     * Message code for countdown messages; ModifyBindEnsureActivity uses the same value.
     */
    static int MSG_COUNTDOWN = 1001;

    Handler handler = new ModifyBindHandler(this, Looper.getMainLooper());
    /**
     * Counts down 60000 ms in 1000 ms ticks, so a full run gives 60 ticks.
     */
    CountDownTimer countDownTimer = new ModifyBindTimer(this, 60000, 1000);

    boolean enabled = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any loading dialog still showing when this screen opens.
        LoadingDialog.dismissLoading();
        setContentView(ResourceUtils.getLayout(getApplicationContext(),
                "bradaria_modify_bind_oldphone"));

        initView();
        initListener();
    }

    private void initView() {
        nextButton = (Button) findViewById(ResourceUtils.getId(this,
                "btn_next_step"));
        TextView textView = (TextView) findViewById(ResourceUtils.getId(this,
                "oldphone"));
        codeInput = (EditText) findViewById(ResourceUtils.getId(this,
                "uet_phone_password"));
        countdownView = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_verification_code_timer"));

        textView.setText(getOldPhone());

    }

    /**
     * Masks indexes 3 to 6 of SessionState.boundPhone, so "13812345678" becomes "138****5678". A
     * shorter string masks only the positions it has.
     */
    private String getOldPhone() {

        StringBuilder oldPhone = new StringBuilder();
        // Reads SessionState.boundPhone directly, so it must be non-null when this screen opens.
        for (int i = 0; i < SessionState.boundPhone.length(); i++) {
            char c = SessionState.boundPhone.charAt(i);
            if (i >= 3 && i <= 6) {
                oldPhone.append('*');
            } else {
                oldPhone.append(c);
            }
        }
        return oldPhone.toString();
    }


    private void initListener() {
        countdownView.setOnClickListener(new VerifyCodeClickListener(this));
        nextButton.setOnClickListener(new ModifyBindNextListener(this));
    }


    /**
     * Back clears the stored phone number and finishes. Close dismisses the loading dialog and
     * finishes, and it also clears the stored number unless debug mode is on.
     */
    public void clickHandler(View view) {
        if (ResourceUtils.isFastClick())
            return;
        if (view.getId() == ResourceUtils.getId(getApplicationContext(),
                "back")) {
            SdkPreferences.setPhoneNumber(this, "");
            finish();
        } else if (view.getId() == ResourceUtils.getId(getApplicationContext(),
                "close")) {
            LoadingDialog.dismissLoading();
            if (SessionState.isDebugMode) {
                finish();
            } else {
                SdkPreferences.setPhoneNumber(this, "");
                finish();
            }
        }
    }

    /**
     * Verifies the typed code against the number already bound in SessionState, not against a
     * typed number.
     */
    final void nextStep() {
        // The code is sent for verification only after one was requested.
        if (!SessionState.isCodeRequested) {
            ToastUtils.showToast(this, "请先获取验证码");
        } else {
            AuthRequests.verifyPhoneCode(SessionState.boundPhone, codeInput.getText().toString(), new ModifyBindCallback(this));
        }
    }

    /**
     * Requests a code with the phone number as credential; VerifyCodeCallback handles the reply.
     */
    final void requestVerifyCode(String phoneNumber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "phone");
        requestParams.put("credential", phoneNumber);
        // The bearer header is set on the shared client before sending, so this request carries
        // the current access token.
        HttpClientUtil.addHeader("Authorization", "bearer " + TokenManager.getAccessToken());
        AuthRequests.sendVerificationCode(requestParams, new VerifyCodeCallback(this));
    }

    /**
     * Only checks that a code was typed; its length and format are not checked.
     */
    final boolean isLoginAllow() {
        boolean allowed = false;
        if (codeInput.getText() != null) {
            String code = codeInput.getText().toString();
            if (code.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getString(this,
                        "bradaria_prompt_verifycode_null"));
            } else {
                allowed = true;
            }
        }
        return allowed;
    }
}
