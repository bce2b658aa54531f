// Stand-in for QQ connect (a sign-in service, not served by any registry): request codes of its
// screens.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_API = 10100;

    public static final int REQUEST_LOGIN = 11101;
}
