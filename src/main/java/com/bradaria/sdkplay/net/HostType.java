/*
 * Selects which base URL ApiUrls puts in front of a path.
 */
package com.bradaria.sdkplay.net;

public enum HostType {
    LoginHost,
    PayHost,
    RealnameHost,
}
