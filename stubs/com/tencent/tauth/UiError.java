// Stand-in for QQ connect (a sign-in service, not served by any registry): an error it reports.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;

    /**
     * This stub has no errorDetail field, which QQ connect's UiError also carries.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
