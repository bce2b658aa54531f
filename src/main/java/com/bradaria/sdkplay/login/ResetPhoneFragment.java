package com.bradaria.sdkplay.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts a screen with phone, code and password fields, a timer label and a reset button, but no
 * agreement checkbox. It inflates its layout once, finds views by resource name, and attaches a
 * PhoneSubmitClickListener to the timer label and a ResetPhoneSubmitListener to the button.
 * sendVerifyCode adds the bearer token and sends a code request with a CodeCallback. The countdown
 * and the main-thread handler keep the timer label and canSendCode up to date.
 */
public final class ResetPhoneFragment extends BaseFragment {

    private Button resetButton;
    EditText phoneAccount;

    EditText codeInput;

    EditText passwordInput;

    TextView timerText;
    /**
     * This value is the same as the bind screen's code. That causes no conflict, because each
     * fragment posts only to its own handler.
     */
    static int MSG_COUNTDOWN = 1001;

    Handler timerHandler = new ResetPhoneHandler(this, Looper.getMainLooper());

    CountDownTimer countDownTimer = new ResetPhoneCountDown(this, 60000L, 1000L);


    Context context = null;

    private View rootView = null;

    /**
     * Starts true. The countdown's onFinish sets it back to true. It lets other classes gate
     * repeated code requests.
     */
    boolean canSendCode = true;


    // 11 digits starting with 1, second digit 3-5 or 7-9
    static boolean isValidPhone ( String inputPhone ) {
        boolean result = false;
        // Accepts 11 digits that start with 1 and whose second digit is 3 to 5 or 7 to 9. For
        // example, 15012345678 passes and 16012345678 fails.
        String regex = "^1([3-5]|[7-9])\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(inputPhone);
        result = m.matches() ? true : false;
        return result;
    }

    void sendVerifyCode (String phone){
        RequestParams params = new RequestParams();
        params.put("type", "phone");
        params.put("credential", phone);
        HttpClientUtil.addHeader("Authorization", "bearer " + TokenManager.getAccessToken());
        // Unlike on the bind screen, the result of this request goes to a CodeCallback built with
        // this fragment.
        AuthRequests.sendVerificationCode(params, new CodeCallback(this));
    }

    /**
     * Needs context and rootView, so it runs only after the inflate. The code field reads
     * uet_phone_password and the password field reads uet_phone_password_ensure.
     */
    private void bindViews () {
        resetButton = (Button) rootView.findViewById(ResourceUtils.getViewId(context, "btn_phone_reset"));
        phoneAccount = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_account"));
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_password"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_password_ensure"));
        timerText = (TextView) rootView.findViewById(ResourceUtils.getViewId(context, "tv_verification_code_timer"));
    }

    private void bindListeners () {
        timerText.setOnClickListener( new PhoneSubmitClickListener(this));
        resetButton.setOnClickListener( new ResetPhoneSubmitListener(this));
    }



    /**
     * Stops at the first failed check and shows one toast for it. Null phone or code text gives
     * false with no toast. Passwords must be 7 to 19 characters, and phones exactly 11.
     */
    boolean validateInput () {
        boolean allValid = false;
        if (phoneAccount.getText() != null  && codeInput.getText() != null) {
            String phone = phoneAccount.getText().toString();
            String password = passwordInput.getText().toString();
            String code = codeInput.getText().toString();
            if (phone.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getStringId(context, "bradaria_prompt_phone_null"));
                return false;
            }
            if (password.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getStringId(context, "bradaria_prompt_password_null"));
                return false;
            }
            if (password.length() < 7 || password.length() > 19) {
                ToastUtils.showMessage(ResourceUtils.getStringId(context, "bradaria_prompt_password_error"));
                return false;
            }
            if (phone.length() != 11) {
                ToastUtils.showMessage(ResourceUtils.getStringId(context, "bradaria_prompt_phone_error"));
                return false;
            }
            if (code.equals("")) {
                ToastUtils.showMessage(ResourceUtils.getStringId(context, "bradaria_prompt_verifycode_null"));
                return false;
            }
            allValid = true;
        }
        return allValid;
    }



    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so listeners are bound only once.
        if (rootView == null) {
            context = getAppContext();

            rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "bradaria_reset_phone_frag"), null);
            bindViews();
            bindListeners();
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler = null;
        }
        // Cancelling stops further ticks after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
