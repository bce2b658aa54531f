/*
 * Payment listener that also reports the order id as soon as the order is created.
 */
package com.bradaria.sdkplay.open.callback;

public interface PayCallback {

    void succeed(String remoteMsg, String orderId);
    
    void orderCreated(String orderId);
    
    void failed(String errorCode, String errorMessage);

    void canceled(String errorCode, String errorMessage);
}
