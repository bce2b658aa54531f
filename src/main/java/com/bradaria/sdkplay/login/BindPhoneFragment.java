/*
 * Hosts the screen that binds a phone number to the logged-in account, using phone, code and
 * password fields, an agreement checkbox and a bind button. It inflates its layout once, finds
 * views by resource name and gives each clickable view a helper listener. The listeners, the
 * countdown, the handler and the response callback all keep a reference to this fragment and work
 * on its package-private fields. A tap on the timer label leads through sendVerifyCode to the
 * response callback, which starts the countdown. The bind button's listener checks the form with
 * validateInput before binding.
 */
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BindPhoneFragment extends BaseFragment {

    private Button bindButton;

    EditText phoneAccount;

    EditText codeInput;

    EditText passwordInput;

    CheckBox agreementCheckBox;

    TextView timerText;
    static int MSG_COUNTDOWN = 1001;

    /**
     * The handler is built on the main looper so countdown ticks update the label on the UI
     * thread. onDestroy sets this field to null.
     */
    Handler timerHandler = new BindPhoneHandler(this, Looper.getMainLooper());

    /**
     * The timer is created with the fragment but does not run yet. Only a successful code request
     * starts it, through the response callback. The subclass ignores the durations passed here.
     */
    CountDownTimer countDownTimer = new BindPhoneCountDown(this, 60000L, 1000L);

    private TextView agreementLink;

    Context context = null;

    private View rootView = null;

    /**
     * Prevents overlapping code requests. The send listener clears this flag before it sends. It
     * is set back when the request fails, when there is no network, or when the countdown
     * finishes.
     */
    boolean canSendCode = true;

    private View.OnClickListener agreementListener = new BindPhoneCheckListener(this);

    // 11 digits starting with 1, second digit 3-5 or 7-9
    static boolean isValidPhone ( String inputPhone ) {
        boolean result = false;
        // Example: 13812345678 matches, since the second digit is 3 and nine digits follow.
        // 12812345678 fails on its second digit. A 10-digit number fails the nine-digit count.
        String regex = "^1([3-5]|[7-9])\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(inputPhone);
        result = m.matches() ? true : false;
        return result;
    }

    /**
     * Sends a code request for the given number, with the current access token as a bearer
     * Authorization header. BindPhoneResponseCallback receives the outcome.
     */
    void sendVerifyCode (String phone){
        RequestParams params = new RequestParams();
        params.put("type", "phone");
        params.put("credential", phone);
        HttpClientUtil.addHeader("Authorization", "bearer " + TokenManager.getAccessToken());
        AuthRequests.sendVerificationCode(params, new BindPhoneResponseCallback(this));
    }

    /**
     * Finds each view by resource name, so context and rootView must already be set. The code
     * field is bound to the view named uet_phone_password, and the password field to
     * uet_phone_password_ensure.
     */
    private void bindViews () {
        bindButton = (Button) rootView.findViewById(ResourceUtils.getViewId(context, "btn_phone_binding"));
        phoneAccount = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_account"));
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_password"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getViewId(context, "uet_phone_password_ensure"));
        agreementCheckBox = (CheckBox) rootView.findViewById(ResourceUtils.getViewId(context, "agreement_checkbox"));
        timerText = (TextView) rootView.findViewById(ResourceUtils.getViewId(context, "tv_verification_code_timer"));
        agreementLink = (TextView) rootView.findViewById(ResourceUtils.getViewId(context, "agreement"));
    }

    private void bindListeners () {
        agreementCheckBox.setOnClickListener(agreementListener);
        timerText.setOnClickListener( new BindPhoneSendCodeListener(this));
        agreementLink.setOnClickListener(new BindPhoneAgreementListener(this));
        bindButton.setOnClickListener( new BindPhoneSubmitListener(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast. If the
     * phone or code text is null, the method returns false with no toast. It returns true only
     * when every check passes.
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
            // A password must be 7 to 19 characters long: 6 fails, 7 and 19 pass, 20 fails.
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

    static void clearAgreed ( ) {
        SessionState.isAgreed = false;
    }

    static void setAgreed () {
        SessionState.isAgreed = true;
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only on the first call. Later calls return the cached view,
        // so listeners are never attached twice.
        if (rootView == null) {
            context = getAppContext();

            rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "bradaria_bind_phone_frag"), null);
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
