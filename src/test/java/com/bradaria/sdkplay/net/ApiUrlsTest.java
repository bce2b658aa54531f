/*
 * Checks two things about the URLs ApiUrls builds: the sign parameter covers the whole query, so
 * any edited parameter is refused, and the payment and order-lookup URLs use https.
 */
package com.bradaria.sdkplay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradaria.sdkplay.SdkTestBase;

import org.junit.Test;

public class ApiUrlsTest extends SdkTestBase {

    @Test
    public void theSignCoversTheWholeQuery() {
        initSdk(false);
        String url = ApiUrls.serverTimeUrl();

        Calls signed = new Calls();
        HttpClientUtil.get(url, signed);
        waitFor("the answer", signed::any);
        assertEquals("onSuccess", signed.last());

        Calls altered = new Calls();
        // One query value is swapped after signing, so the server must answer sign error 100049
        // instead of the time.
        HttpClientUtil.get(url.replace("platform=android", "platform=ios"), altered);
        waitFor("the answer", altered::any);
        assertEquals("onFailure 100049 sign error", altered.last());
    }

    @Test
    public void paymentsAndOrderLookupsGoOverHttps() {
        initSdk(false);
        // Clearing this property drops the override that points the SDK at a local server.
        System.clearProperty("bradaria.server");

        for (String url : new String[]{ApiUrls.alipayUrl(), ApiUrls.wechatPayUrl(), ApiUrls.qpayUrl(),
                ApiUrls.searchOrderUrl(), ApiUrls.searchPaidOrderUrl()}) {
            assertTrue(url, url.startsWith("https://"));
        }
    }
}
