/*
 * Runs the phone registration screen, where the user enters a phone number, a verification code
 * and a password, accepts the agreement, and registers. The listener classes created in the
 * constructor and in initListener receive this activity and can use its package-visible fields and
 * methods. A code request goes through requestVerifyCode. Registration goes through isLoginAllow
 * and phoneRegister, which requires SessionState.isCodeRequested and a match with the number
 * stored in SdkPreferences. Back clears the stored number; close also reports a cancel to the
 * login callback and finishes every activity held in ActivityStack.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

/**
 * 手机注册页
 */
public class PhoneRegisterActivity extends BaseActivity
{
    public PhoneRegisterActivity()
    {
        // These are built in the constructor, before onCreate, so the handler is bound to the main
        // looper and the timer exists before any view is set up. The timer is passed 60000 ms with
        // 1000 ms ticks.
        this.timerHandler = new RegisterHandler(this, Looper.getMainLooper());
        this.countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
        this.checkBoxClickListener = new AgreementCheckListener(this);
    }

    /**
     * Set to this in onCreate and used as the context for preferences and some toasts.
     */
    Activity activity;
    // 手机号输入框
    EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button registerButton;
    // 软件规定的复选框
    CheckBox agreementCheckBox;
    // 计时器，用来在点击获取验证码时计时
    CountDownTimer countDownTimer;
    TextView verifyCodeTimerView;
    private TextView agreementLink;
    Handler timerHandler;
    boolean verifyCodeEnabled = true;
    private View.OnClickListener checkBoxClickListener;


    /**
     * 设置监听器
     */
    private void initListener()
    {
        // 复选框
        agreementCheckBox.setOnClickListener(checkBoxClickListener);
        // [获取验证码]
        verifyCodeTimerView.setOnClickListener(new GetCodeClickListener(this));
        // [游戏用户协议]
        agreementLink.setOnClickListener(new ShowDialogClickListener(this));
        // 注册按钮
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }


    /**
     * 初始化资源文件中声明的控件
     */
    private void initView()
    {
        registerButton = (Button) this.findViewById(ResourceUtils.getResourceId(this, "btn_phone_register"));
        phoneInput = (EditText) this.findViewById(ResourceUtils.getResourceId(this, "uet_phone_account"));
        // The verification-code field is looked up under the uet_phone_password id, and the
        // password field under uet_phone_password_ensure.
        codeInput = (EditText) this.findViewById(ResourceUtils
                .getResourceId(this, "uet_phone_password"));
        passwordInput = (EditText) this.findViewById(ResourceUtils
                .getResourceId(this, "uet_phone_password_ensure"));
        agreementCheckBox = (CheckBox) this.findViewById(ResourceUtils
                .getResourceId(this, "agreement_checkbox"));
        verifyCodeTimerView = (TextView) this.findViewById(ResourceUtils
                .getResourceId(this, "tv_verification_code_timer"));
        agreementLink = (TextView) this
                .findViewById(ResourceUtils.getResourceId(this, "agreement"));

    }


    /**
     * 验证手机号格式
     *
     * @param ChinaPhone string
     *
     * @return 是否合法的手机号
     */
    final boolean isChinaPhoneLegal(String ChinaPhone)
    {
        // Accepts exactly 11 digits: a 1, then 3, 4, 5, 7, 8 or 9, then nine more digits. For
        // example, 13812345678 matches, while 16812345678 does not. The pattern is compiled on
        // every call.
        String regex = "^1([3-5]|[7-9])\\d{9}$";
        return Pattern.compile(regex).matcher(ChinaPhone).matches();
    }


    /**
     * 判断是否允许登录
     *
     * @return 是否允许登录
     */
    final boolean isLoginAllow()
    {
        // Runs the checks in order and shows only the first failing prompt. It returns true only
        // when every check passes.
        boolean isLoginAllow = false;
        if ((phoneInput.getText() != null) && (codeInput.getText() != null))
        {
            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            String verifyCode = codeInput.getText().toString();

            if (phone.equals(""))
            {
                ToastUtils.showMessage(ResourceUtils
                        .getString(this, "bradaria_prompt_phone_null"));
            }
            else if (password.equals(""))
            {
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_null"));
            }
            else if ((password.length() < 7) || (password.length() > 20))
            {
                ToastUtils.showMessage(ResourceUtils
                        .getString(this, "bradaria_prompt_password_error"));
            }
            else
            {
                // Length is checked before the pattern so that a wrong length gets its own prompt.
                // For example, a 10-digit number shows the phone-error prompt, not the
                // illegal-phone one.
                if (phone.length() != 11)
                {
                    ToastUtils.showMessage(ResourceUtils
                            .getString(this, "bradaria_prompt_phone_error"));
                }
                else
                {
                    boolean isMatch = isChinaPhoneLegal(phone);
                    if (!isMatch)
                    {
                        ToastUtils.showMessage(ResourceUtils
                                .getString(this, "bradaria_prompt_phone_illegal"));
                    }
                    else
                    {
                        // The code is only checked for being non-empty here.
                        if (verifyCode.equals(""))
                        {
                            ToastUtils.showMessage(ResourceUtils
                                    .getString(this, "bradaria_prompt_verifycode_null"));
                        }
                        else
                        {
                            isLoginAllow = true;
                        }
                    }
                }

            }
        }
        return isLoginAllow;
    }


    /**
     * Stores the phone and password as the remembered user, then shows the loading text and starts
     * LoginManager.login with the same values. The method returns without waiting for the result.
     */
    final void login()
    {
        // 用来保存手机号、密码
        UserLoginStore.rememberUser(phoneInput.getText().toString(), passwordInput.getText()
                .toString());
        // 显示“正在登录”
        LoadingDialog.showLoadingText(this, Prompts.HINT_LOGIN_LOADING);
        // 登录
        LoginManager.login(phoneInput.getText().toString(), passwordInput.getText().toString());
    }


    /**
     * Registration goes ahead only when SessionState.isCodeRequested is set and the typed phone
     * equals the number stored in SdkPreferences. Otherwise a toast is shown and nothing is sent.
     */
    final void phoneRegister()
    {
        // 判断是否是有第一页获取验证码的手机号，手机号是否与其一致
        String userPhone = SdkPreferences.getPhoneNumber(activity);
        // If no code was requested in this session, the number comparison is skipped and a toast
        // asks for a code first.
        if (SessionState.isCodeRequested)
        {
            // 判断手机号是否与获取验证码的手机号一致
            String phone = phoneInput.getText().toString();
            // The comparison is exact, so any difference from the stored number, such as added
            // spaces, counts as a mismatch.
            if (!phone.equals(userPhone))
            {
                ToastUtils.showMessage("当前注册的手机号与获取验证码的手机号不一致");
            }
            else
            {
                // The outcome is handled by PhoneRegisterCallback, which is given this activity.
                AuthRequests.registerPhone(phoneInput.getText().toString(),
                        passwordInput.getText().toString(), codeInput.getText().toString(),
                        new PhoneRegisterCallback(this));
            }
        }
        else
        {
            ToastUtils.showToast(activity, "请先获取验证码");
        }
    }


    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    final void requestVerifyCode(String phone)
    {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "phone");
        requestParams.put("credential", phone);
        // The header is set on HttpClientUtil before sending, so the request carries the current
        // access token as a bearer value.
        HttpClientUtil.addHeader("Authorization",
                "bearer " + TokenManager.getAccessToken());
        AuthRequests.sendVerificationCode(requestParams, new CodeCallback(this));
    }


    /**
     * 设置【同意】为未选定状态
     */
    void setLoadingNO()
    {
        SessionState.isAgreed = false;
    }


    /**
     * 设置【同意】为选定状态
     */
    void setLoadingOk()
    {
        SessionState.isAgreed = true;
    }


    @Override
    public void clickHandler(View v)
    {
        // Repeated fast clicks are ignored, and the ids are resolved by name on each click.
        if (!ResourceUtils.isFastClick())
        {
            if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "back"))
            {
                // Clears the number saved for the code request before this screen closes.
                SdkPreferences.setPhoneNumber(this, "");
                this.finish();
            }
            else if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "close"))
            {
                // The cancel is reported before every activity in ActivityStack is finished, so
                // the login caller is told even though all tracked screens close.
                LoginManager.loginCallback.canceled("canceled", "PhoneRegisterActivity canceled");
                SdkPreferences.setPhoneNumber(this, "");
                ActivityStack.finishAll();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // SessionState.isAgreed is set to true on every creation of this screen, before the layout
        // and listeners exist.
        LoginManager.annoyLogin();
        SessionState.isAgreed = true;

        super.onCreate(savedInstanceState);
        // activity is assigned after super.onCreate and before the views and listeners are
        // created.
        activity = this;
        setContentView(ResourceUtils
                .getLayout(this.getApplicationContext(), "bradaria_phone_register_act"));
        initView();
        initListener();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The handler reference is dropped and the timer is cancelled, so no further ticks are
        // scheduled for the destroyed screen.
        if (timerHandler != null)
        {
            timerHandler = null;
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    /**
     * A static, non-final value of 1001, shared by all instances of this class.
     */
    static int timerMessageWhat = 1001;

}
