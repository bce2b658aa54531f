/*
 * Shows the login screen and turns each tap into a login or navigation action. The actions are
 * password login, device (tourist) registration, WeChat or QQ authorization, opening the
 * phone-register or reset-password screens, picking a saved account, or cancelling. onCreate
 * cancels pending HTTP requests, creates the Tencent instance only when a QQ app id is configured,
 * asks for external-storage write permission and binds the views. Password and tourist logins go
 * through LoginManager after a loading dialog is shown, and QQ results come back through
 * onActivityResult into the shared QqLoginListener. Cancelling with the close button or the back
 * key reports to LoginManager.loginCallback.
 */
package com.bradaria.sdkplay.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.Prompts;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.dialog.AccountSelectDialog;
import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.HttpClientUtil;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    /**
     * One Intent is reused for both the register and reset-password screens; each use sets its
     * target class with setClass before starting it.
     */
    private Intent intent = new Intent();
    /**
     * Request code for the storage permission; onRequestPermissionsResult enables card writes only
     * when a result carries this code.
     */
    private static final int permissionRequestCode = 1000;
    private EditText loginName, passwordInput;
    /**
     * Set only when SdkContext.qqAppId is non-empty, and tencent is created only in that case, so
     * this flag guards every use of tencent.
     */
    private boolean qqEnabled = false;

    Tencent tencent;
    /**
     * Receives QQ login results both from tencent.login and from the result data forwarded in
     * onActivityResult.
     */
    private IUiListener uiListener = new QqLoginListener(this);

    protected void onCreate(Bundle savedInstanceState) {
        HttpClientUtil.cancelAll();
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(getApplicationContext(), "bradaria_login_act"));
        if (!SdkContext.qqAppId.equals("")) {
            qqEnabled = true;
            // Built with the application context, so the Tencent instance is not tied to this
            // activity.
            tencent = Tencent.createInstance(SdkContext.qqAppId, SdkContext.getContext().getApplicationContext());
        }
        requestWrite();
        initView();
    }

    private void initView() {
        loginName = (EditText) findViewById(ResourceUtils.getId(getApplicationContext(), "login_name"));
        passwordInput = (EditText) findViewById(ResourceUtils.getId(getApplicationContext(), "login_password"));
        TextView tvVersionName = (TextView) findViewById(ResourceUtils.getId(getApplicationContext(), "version_name"));
        // Shows the host app's versionName, or an empty string if the package lookup fails.
        tvVersionName.setText(getVersionName());
    }

    /**
     * Checks the typed name and password in order and toasts the first rule broken: both
     * non-empty, name is a mobile number or contains a letter, name length 6 to 20, password
     * length 7 to 20. For example "abc12" fails the length rule at 5 characters, while
     * "13812345678" passes both name checks with 11 characters. Returns true only when every rule
     * holds.
     */
    private boolean isLoginAllow() {
        boolean b = false;
        if (loginName.getText() != null && passwordInput.getText() != null) {
            String name = loginName.getText().toString();
            String password = passwordInput.getText().toString();

            if (name.equals("")) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, "bradaria_null_name_password"));
            } else if (password.equals("")) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, "bradaria_null_name_password"));
            } else if (!isChinaPhoneLegal(name) && !ResourceUtils.containsLetter(name)) {
                ToastUtils.showToast(this, "请输入包含字母的用户名或者手机号");
            } else if (name.length() < 6 || name.length() > 20) {

                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_name_error"));
            } else if (password.length() < 7 || password.length() > 20) {
                ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_password_error"));
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * 请求写入SDK到外部存储权限
     */
    private void requestWrite() {
        // Below Android 6.0 checkPermission always reports granted, so writes are enabled at once.
        // On later versions they are enabled only after the user grants; a denial leaves
        // UserLoginStore unchanged here.
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The user's answer arrives in onRequestPermissionsResult with this request code.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            UserLoginStore.enableWriteToSdCard(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission(String permission) {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 检查该权限是否已经获取
        int i = checkSelfPermission(permission);
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        return i == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断获取权限是否授权
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UserLoginStore.enableWriteToSdCard(true);
        }
    }


    /**
     * Drops every tap while isFastClick reports a repeated click, so a double tap cannot start two
     * logins; otherwise it dispatches on the view id, resolving each id by name at the comparison.
     */
    @Override
    public void clickHandler(View v) {
        if (!ResourceUtils.isFastClick()) {
            if (v.getId() == ResourceUtils.getId(getApplicationContext(), "login")) {  //登录
                if (isLoginAllow()) {
                    LoadingDialog.showLoadingText(this, Prompts.HINT_LOGIN_LOADING);
                    LoginManager.login(loginName.getText().toString(), passwordInput.getText().toString());
                }
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "tourist_login")) {//试玩
                LoadingDialog.showLoadingText(this, ResourceUtils.getString(this,"bradaria_hint_tourist_login"));
                // Tourist login registers this device with the server instead of sending a name
                // and password.
                LoginManager.registerDevice();

            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "phone_register")) {  //手机注册
                // Resets the code flag so the opened screen starts with no verification code
                // requested.
                SessionState.isCodeRequested = false;
                intent.setClass(this, PhoneRegisterActivity.class);
                startActivity(intent);
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "btn_wechat_login")) { //微信登录
                wxLogin();
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "close")) { //关闭
                // The caller is told of the cancel before the activity finishes.
                LoginManager.loginCallback.canceled("canceled", "LoginActivity canceled");
                finish();
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "btn_qq_login")) { //QQ登录
                // Without a configured QQ app id tencent is null, so the button only shows a
                // prompt.
                if (qqEnabled) QQLogin();
                else ToastUtils.showMessage(ResourceUtils.getString(this, "prompt_app_not_allow"));
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "forgetPassword")) { //忘记密码
                SessionState.isCodeRequested = false;
                intent.setClass(this, ResetPasswordActivity.class);
                startActivity(intent);
            } else if (v.getId() == ResourceUtils.getId(getApplicationContext(), "iv_account_checkout")) {
                // The returned list is reversed in place before it is shown; a null list shows no
                // dialog.
                List<User> users = UserLoginStore.getUsers();
                if (users != null) {
                    Collections.reverse(users);
                    AccountSelectDialog.showAccountSelect(this, users);
                }
            }
        }
    }


    /**
     * True only for 11 digits starting with 1 whose second digit is 3, 4, 5, 7, 8 or 9.
     * "13812345678" matches, while "16812345678" and "1381234567" do not. The pattern is compiled
     * on every call.
     */
    public static boolean isChinaPhoneLegal(String str) {
        String regExp = "^1([3-5]|[7-9])\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the Tencent SDK first so a QQ login result reaches
        // uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);

        // For an API request whose result code is the login code, the result data is also handed
        // to the SDK directly.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_API) {
            if (resultCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }

    /**
     * Sends nothing when the WeChat app is missing; otherwise it sends an authorization request
     * with the userinfo scope and then shows a loading dialog.
     */
    public void wxLogin() {
        if (!SdkContext.wxApi.isWXAppInstalled()) {
            ToastUtils.showMessage(ResourceUtils.getString(this, "bradaria_prompt_no_wechat_app"));
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        SdkContext.wxApi.sendReq(req);
        LoadingDialog.showLoadingText(this, ResourceUtils.getString(this, "bradaria_hint_wechat_login"));
    }

    //QQ 登录
    private void QQLogin() {
        // Called only when qqEnabled is set, since tencent exists only then; the login result goes
        // to uiListener.
        LoadingDialog.showLoadingText(this, ResourceUtils.getString(this, "bradaria_hint_qq_login"));
        tencent.login(this, "all", uiListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and, if a login callback is set, reports a cancel to it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (LoginManager.loginCallback != null) {
                LoginManager.loginCallback.canceled("back", "onKeyDown back");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取应用版本
     */
    private String getVersionName() {
        // Returns an empty string when the package lookup throws NameNotFoundException.
        Context context = getApplication();
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
