/*
 * Every SDK screen goes onto ActivityStack in onCreate, so a subclass must call super.onCreate to
 * be registered. clickHandler does nothing here, so a click wired through android:onClick is
 * ignored unless the screen overrides it.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the SDK's screens. Each one goes on ActivityStack, so finishAll closes them together,
 * and the views of its layout call clickHandler through android:onClick.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    public void clickHandler(View v) {
    }
}
