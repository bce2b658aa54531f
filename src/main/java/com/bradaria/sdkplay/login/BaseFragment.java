/*
 * getAppContext returns the hosting activity, which is null while the fragment is not attached.
 */
package com.bradaria.sdkplay.login;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments.
 */
public class BaseFragment extends Fragment {

    /** The hosting activity, a context that can also show dialogs. */
    Context getAppContext() {
        return getActivity();
    }
}
