/*
 * Runs the real-name verification screen, and its confirm button's AuthClickListener receives this
 * activity. isValid checks the typed name and ID number and shows the first problem as a toast.
 * authenticate reports the values to SessionState.authCallback and sends them, with the user id,
 * to RealNameCallback.verifyIdentity, whose result goes to RealnameVerifyCallback. The user id
 * comes from the launching intent's user_id extra and otherwise from the stored login user id.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.api.RealNameCallback;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;

import java.util.Date;

/**
 * 身份认证Activity
 */
public class RealnameAuthActivity extends BaseActivity
{
    private Button confirmButton;
    private EditText idNumberInput;
    private EditText realNameInput;


    /**
     * 身份认证
     */
    final void authenticate()
    {
        // 获取用户输入的真实姓名、身份证号
        String name = realNameInput.getText().toString();
        // Every lowercase x becomes X before the number is reported and sent.
        String idNumber = idNumberInput.getText().toString().replace('x', 'X');

        // The stored login user id is used only when the intent gave no user_id or an empty one.
        if (StringUtils.isEmptyOrNull(userId))
        {
            userId = UserLoginStore.getLoginUserId();
        }
        LoadingDialog.showLoadingText(RealnameAuthActivity.this, "正在认证...");
        // authCallback learns the typed values before verification starts, whatever its outcome.
        SessionState.authCallback.onAuth(name, idNumber);
        RealNameCallback.verifyIdentity(name, idNumber, userId,
                new RealnameVerifyCallback(RealnameAuthActivity.this, idNumber));

    }


    /**
     * Reads the birth year from characters 6 to 9, the month from 10 and 11, and the day from 12
     * and 13. The ID needs at least 14 characters with digits in those places, or substring or
     * Integer.valueOf throws. Example: for someone born on day 15 of month 6, the age on day 14 of
     * month 6 is one less than the year difference, and on day 15 it equals that difference.
     */
    final int getAge(String idNumber)
    {
        // 出生年
        int birthYear = Integer.valueOf(idNumber.substring(6, 10));
        // 出生月
        int birthMonth = Integer.valueOf(idNumber.substring(10, 12));
        // 出生日
        int birthDay = Integer.valueOf(idNumber.substring(12, 14));

        Date d = new Date();
        // Date 的年份从1900起算，月份从0起算
        int currentYear = d.getYear() + 1900;
        int currentMonth = d.getMonth() + 1;
        int currentDay = d.getDate();

        int age;
        // 是否到生日日子
        boolean reachBirthDay = false;

        // The birthday counts as reached when the birth month is earlier than this month, or is
        // this month with a birth day not later than today.
        if (birthMonth <= currentMonth)
        {
            // 出生月已到或者已过
            // 如果出生月等于当前月，那么只有到了今天或者过了今天才算是到了生日日子
            if (birthMonth == currentMonth)
            {
                if (birthDay <= currentDay)
                {
                    reachBirthDay = true;
                }
            }
            else
            {
                reachBirthDay = true;
            }
        }
        if (reachBirthDay)
        {
            age = currentYear - birthYear;
        }
        else
        {
            age = currentYear - birthYear - 1;
        }

        return age;

    }


    /**
     * 监听器
     */
    private void initListener()
    {
        // 确认按钮
        confirmButton.setOnClickListener(new AuthClickListener(this));
    }


    /**
     * 初始化控件
     */
    private void initView()
    {
        realNameInput = (EditText) this.findViewById(ResourceUtils
                .getResourceId(getApplicationContext(), "bradaria_realname"));
        idNumberInput = (EditText) this.findViewById(ResourceUtils
                .getResourceId(getApplicationContext(), "bradaria_idnumber"));
        confirmButton = (Button) this.findViewById(ResourceUtils
                .getResourceId(getApplicationContext(), "btn_addiction_ensure"));
    }


    /**
     * 验证输入的姓名、身份证号是否可用，并给出提示语
     *
     * @return boolean 是否可用
     */
    final boolean isValid()
    {
        boolean isValid = false;
        // Checks run in order and only the first failure is shown: empty name, empty ID, name
        // under 2 characters, then ID length other than 18.
        if ((realNameInput.getText() != null) && (idNumberInput.getText() != null))
        {
            String name = realNameInput.getText().toString();
            String idNumber = idNumberInput.getText().toString();

            if (name.equals(""))
            {
                ToastUtils.showToast(getApplicationContext(), "请输入真实姓名");
            }
            else if (idNumber.equals(""))
            {
                ToastUtils.showToast(getApplicationContext(), "请输入身份证号");
            }
            else if (name.length() < 2)
            {
                ToastUtils.showToast(getApplicationContext(), "姓名至少为两位");
            }
            else if (idNumber.length() != 18)
            {
                ToastUtils.showToast(getApplicationContext(), "身份证号必须为18位");
            }
            else
            {
                isValid = true;
            }
        }
        return isValid;
    }


    @Override
    public void clickHandler(View v)
    {
        if (!ResourceUtils.isFastClick())
        {
            if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "back"))
            {
                // Back and close both report the cancel. Back closes only this screen, while close
                // finishes every activity held in ActivityStack.
                SessionState.authCallback.onCancel(
                        "canceled", "RealnameAuthActivity canceled");
                this.finish();
            }
            else if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "close"))
            {
                // 回调接口
                SessionState.authCallback.onCancel(
                        "canceled", "RealnameAuthActivity canceled");
                ActivityStack.finishAll();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils
                .getLayout(getApplicationContext(), "bradaria_realname_act"));

        // 获取外部传进来的user_id，表示是哪个账号需要进行认证
        userId = getIntent().getStringExtra("user_id");

        // initView must follow setContentView so that findViewById finds the fields, and
        // initListener relies on confirmButton being set by it.
        initView();
        initListener();
    }


    /**
     * Remains null when the intent has no user_id, until authenticate falls back to the stored
     * login user id.
     */
    String userId = null;
}
