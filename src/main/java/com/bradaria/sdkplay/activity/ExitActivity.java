/*
 * Shows the exit confirmation screen, with confirm and cancel buttons wired to ExitConfirmListener
 * and ExitCancelListener, which both get this activity. The back and close views in the layout
 * finish the screen through clickHandler.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * <pre>
 *     desc   : 退出确认的Activity
 * </pre>
 */
public class ExitActivity extends BaseActivity {

    private Button ensureButton;
    private Button cancelButton;

    private void initView() {
        ensureButton = (Button) findViewById(ResourceUtils.getIdRes(getApplicationContext(), "btn_exit_ensure"));
        cancelButton = (Button) findViewById(ResourceUtils.getIdRes(getApplicationContext(), "btn_exit_cancel"));
    }

    private void initListener() {
        ensureButton.setOnClickListener(new ExitConfirmListener(this));
        cancelButton.setOnClickListener(new ExitCancelListener(this));
    }

    @Override
    public void clickHandler(View v) {
        // Fast repeated clicks are ignored.
        if (!ResourceUtils.isFastClick()) {
            if (v.getId() == ResourceUtils.getIdRes(getApplicationContext(), "back")) {
                finish();
            } else if (v.getId() == ResourceUtils.getIdRes(getApplicationContext(), "close")) {
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutRes(getApplicationContext(), "bradaria_exit_act"));
        // initView must follow setContentView so findViewById can find the buttons. initListener
        // must follow initView because it uses both of them.
        initView();
        initListener();

    }


}
