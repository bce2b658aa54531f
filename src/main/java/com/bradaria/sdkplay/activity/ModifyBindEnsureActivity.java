/*
 * Runs the second step of changing the bound phone: the user types a new number, requests a code
 * for it, then submits both. The number a code was requested for is kept in SdkPreferences. It is
 * cleared when the screen opens, and modifyBind compares it with the submitted number, so a code
 * is never applied to a different number. Listener, handler, timer and callback classes are built
 * with this activity and reach its package-visible members. Closing finishes every activity on
 * ActivityStack.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyBindEnsureActivity extends BaseActivity {
    private Button ensureButton;
    TextView countdownView;
    EditText codeInput, phoneInput;
    static int MSG_COUNTDOWN = 1001;
    /**
     * Holds this activity; set in onCreate before any view or preference call uses it.
     */
    Activity activity;

    Handler handler = new ModifyBindEnsureHandler(this, Looper.getMainLooper());
    /**
     * 60-second countdown with one tick per second.
     */
    CountDownTimer countDownTimer = new ModifyBindEnsureTimer(this, 60000, 1000);

    boolean enabled = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingDialog.dismissLoading();
        activity = this;
        // Starts with no stored number, so modifyBind rejects a submit until a code is requested
        // on this screen.
        SdkPreferences.setPhoneNumber(activity, "");
        setContentView(ResourceUtils.getLayout(activity,
                "bradaria_modify_bind_newphone"));
        initView();
        initListener();
    }

    private void initView() {
        ensureButton = (Button) findViewById(ResourceUtils.getId(activity,
                "btn_modify_ensure"));
        phoneInput = (EditText) findViewById(ResourceUtils.getId(activity,
                "uet_phone_account"));
        codeInput = (EditText) findViewById(ResourceUtils.getId(activity,
                "uet_phone_password"));
        countdownView = (TextView) findViewById(ResourceUtils.getId(activity,
                "tv_verification_code_timer"));
    }


    private void initListener() {
        countdownView.setOnClickListener(new ModifyBindEnsureVerifyListener(this));
        ensureButton.setOnClickListener(new ModifyBindEnsureSubmitListener(this));
    }


    /**
     * Back clears the stored number and finishes only this screen. Close ends every activity on
     * ActivityStack, and it clears the number too unless debug mode is on.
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
            if (SessionState.isDebugMode) {
                ActivityStack.finishAll();
            } else {
                SdkPreferences.setPhoneNumber(this, "");
                ActivityStack.finishAll();
            }
        }
    }


    /**
     * Submits only when a code was requested and phone equals the number stored by
     * requestVerifyCode. Example: a code requested for 13800000000 followed by a submit with
     * 13900000000 shows a mismatch toast and sends nothing.
     */
    final void modifyBind(String phone, String code) {
        if (!SessionState.isCodeRequested) {
            ToastUtils.showToast(activity, "请先获取验证码");
        } else {
            String input = SdkPreferences.getPhoneNumber(activity);
            if (!input.equals(phone)) {
                ToastUtils.showToast(activity,"手机号与获取验证码的手机号不一致");
            } else {
                // The submitted phone is passed to the callback along with the request.
                AuthRequests.changeBindPhone(phone, code, new ModifyBindEnsureCallback(this,phone));
            }
        }
    }


    final void requestVerifyCode(String phoneNumber) {
        // Stored before sending, so the number is kept for modifyBind even if the request then
        // fails.
        SdkPreferences.setPhoneNumber(activity, phoneNumber);
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "phone");
        requestParams.put("credential", phoneNumber);
        // The shared client gets the bearer token header before the request.
        HttpClientUtil.addHeader("Authorization", "bearer " + TokenManager.getAccessToken());
        AuthRequests.sendVerificationCode(requestParams, new BindCodeCallback(this));
    }

    /**
     * Checks in order that the number is non-empty, matches the mobile pattern and that the code
     * is non-empty; toasts the first failure and returns true only if all pass.
     */
    final boolean isLoginAllow() {
        boolean allowed = false;
        if (phoneInput.getText() != null && codeInput.getText() != null) {
            String phoneNumber = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            if (phoneNumber.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getString(this,
                        "bradaria_prompt_phone_null"));
            } else if (!isChinaPhoneLegal(phoneNumber)) {
                ToastUtils.showMessage(ResourceUtils.getString(this,
                        "bradaria_prompt_phone_illegal"));
            } else if (code.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getString(this,
                        "bradaria_prompt_verifycode_null"));
            } else {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Same rule as LoginActivity.isChinaPhoneLegal: 11 digits, the first is 1, the second is 3 to
     * 5 or 7 to 9.
     */
    public static boolean isChinaPhoneLegal(String str) {
        String regExp = "^1([3-5]|[7-9])\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
