/*
 * Listener with a single no-argument method for the exit flow.
 */
package com.bradaria.sdkplay.open.callback;

public interface ExitCallback {

    void onSucc();
}
