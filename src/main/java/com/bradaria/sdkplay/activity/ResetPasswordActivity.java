/*
 * Hosts the password reset flow: onCreate sets the layout and places a ResetPhoneFragment in the
 * fl_reset_container view. Back clears the stored phone number and closes this screen. Close also
 * clears the number, reports a cancel to LoginManager.loginCallback when one is set, and finishes
 * every activity held in ActivityStack.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.sdkplay.login.BaseFragment;
import com.bradaria.sdkplay.login.ResetPhoneFragment;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.SdkPreferences;

public class ResetPasswordActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(this.getApplicationContext(), "bradaria_reset_act"));
        initView();
    }


    private void initListener()
    {
    }


    private void initView()
    {
        replaceFragment(new ResetPhoneFragment());
    }


    private void replaceFragment(BaseFragment fragment)
    {
        // replace swaps out whatever fragment the container holds, and commit only schedules the
        // change, so the fragment appears after this call returns.
        getSupportFragmentManager().beginTransaction()
                .replace(ResourceUtils.getResourceId(this, "fl_reset_container"), fragment).commit();
    }


    @Override
    public void clickHandler(View v)
    {
        if (!ResourceUtils.isFastClick())
        {
            if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "back"))
            {
                SdkPreferences.setPhoneNumber(this, "");
                this.finish();
            }
            else if (v.getId() == ResourceUtils.getResourceId(getApplicationContext(), "close"))
            {
                SdkPreferences.setPhoneNumber(this, "");
                // 取消，返回SDK内容中，继续游戏
                if (LoginManager.loginCallback != null)
                {
                    LoginManager.loginCallback.canceled(
                            "canceled", "ResetPassword canceled");
                }
                ActivityStack.finishAll();
            }
        }

    }
}
