/*
 * Keeps process-wide SDK session data in public static fields that any class can read or write.
 * This covers the current activity, game and product details, callback objects, and flags for
 * login, payment, agreement and phone binding. Nothing here synchronizes or resets them, so each
 * value stays until a caller changes it.
 */
package com.bradaria.sdkplay.state;

import android.app.Activity;

import com.bradaria.sdkplay.open.callback.AuthCallback;
import com.bradaria.sdkplay.open.callback.ExitCallback;
import com.bradaria.sdkplay.open.callback.PayCallback;
import com.bradaria.sdkplay.open.info.PayInfo;

public final class SessionState {
    /** 当前激活的Activity上下文 */
    public static Activity currentActivity;

    /**
     * Text fields default to empty strings, while productInfo, currentActivity, payInfo and the
     * callbacks start as null.
     */
    public static String productId = "";
    public static String productName = "";
    public static String productPrice = "";

    /** 用户登录*/
    public static boolean isAutoLogin = false;
    public static String gameId = "";
    public static String gameSecret = "";
    public static String productInfo;

    /** 登录的账号尚未绑定手机时为true */
    public static boolean needsPhoneBind = false;

    public static boolean isBusy = false;

    public static boolean isPaying = false;

    public static boolean isRealnameForced = false;

    /** SDK调试模式 */
    public static boolean isDebugMode = false;
    /** 请求验证码时置为true */
    public static boolean isCodeRequested = false;

    public static String sdkName = "examplesdk";


    /** 登录回调对象 */
    public static AuthCallback authCallback;
    /** 支付回调对象 */
    public static PayCallback payCallback;
    /** 退出回调对象 */
    public static ExitCallback exitCallback;

    public static boolean isPhoneBound = false;

    public static PayInfo payInfo = null;

    /** 用户是否勾选同意用户协议 */
    public static boolean isAgreed = false;

    public static String boundPhone = "";

    public static String password = "";

    public static String oldVerificationCode = "";

    /** 标记SDK是否已完成初始化 */
    public static boolean isInitialized = false;

    private static String errorCodeCancelled = "-1000";

    private static String errorCodeFailed = "-1001";


}
