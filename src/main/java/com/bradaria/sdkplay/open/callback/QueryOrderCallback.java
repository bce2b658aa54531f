/*
 * Order query listener that receives a list of strings, or an error.
 */
package com.bradaria.sdkplay.open.callback;

import java.util.ArrayList;

public interface QueryOrderCallback {

    void succeed(ArrayList<String> info);

    void failed(String errorCode, String errorMessage);
}
