/*
 * Shows short messages for the SDK from a string resource, a plain string or a server error code
 * mapped to a Chinese message. Every public path ends in showToast. showToast does nothing while
 * SdkContext reports the app in the background, and cancels the toast it last created through
 * ToastWrapper. It then shows either a platform Toast or a ToastWrapper toast, depending on the
 * overlay permission. currentToast is the only state shared across calls. Small EditText filter
 * and View hit-test helpers sit alongside.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.utils.toast.IToast;
import com.bradaria.sdkplay.utils.toast.ToastWrapper;

/**
 * Toast工具类
 */
public final class ToastUtils {
    // Toast实例
    private static IToast currentToast = null;

    /**
     * 隐藏当前Toast
     */
    private static void dismissCurrent() {
        // Only toasts made by ToastWrapper are tracked here; a platform Toast shown by showToast
        // is never stored, so it cannot be cancelled from this class.
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    /**
     * 显示资源标识为id的String所代表的提示语
     */
    public static void showMessage(int resId) {
        // Nothing is shown while the app is in the background. The resource id is
        // resolved against the SDK's stored context.
        if (!SdkContext.isAppInBackground()) {
            showMessage(SdkContext.getContext().getString(resId));
        }
    }

    /**
     * 显示资源标识为id的String所代表的提示语
     */
    public static void showMessage(Context context, int resId) {
        // Unlike the one-argument form, the resource is resolved against the caller's context, but
        // display still goes through showMessage(String), which uses the SDK context.
        if (!SdkContext.isAppInBackground()) {
            showMessage(context.getString(resId));
        }
    }

    /**
     * 根据不同的错误代码
     *
     * @param code 错误代码
     */
    public static void showErrorCode(Context context, String code) {
        // Codes are compared as exact strings; a null or unlisted code leaves the message empty,
        // e.g. "999999" ends up as the 未知错误 fallback below.
        String errorMsg = "";
        if ("100001".equals(code))
            errorMsg = "手机号已被使用";
        else if ("100002".equals(code))
            errorMsg = "用户名已经被使用";
        else if ("100020".equals(code))
            errorMsg = "手机号已绑定别的账号";
        else if ("100034".equals(code))
            errorMsg = "用户名或密码错误";
        else if ("100043".equals(code))
            errorMsg = "用户名不存在";
        else if ("100045".equals(code))
            errorMsg = "验证码错误";
        else if ("100048".equals(code))
            errorMsg = "验证码过期";
        else if ("100049".equals(code))
            errorMsg = "操作超时";
        else if ("100050".equals(code))
            errorMsg = "账户已经绑定过手机号";
        else if ("110001".equals(code))
            errorMsg = "用户不存在";
        else if ("110002".equals(code))
            errorMsg = "真实姓名不合法";
        else if ("110003".equals(code))
            errorMsg = "身份证号码不合法";
        else if ("110004".equals(code))
            errorMsg = "身份证号码已被使用";
        else if ("110005".equals(code))
            errorMsg = "用户已认证";
        else if ("110006".equals(code))
            errorMsg = "姓名与身份证号不匹配";
        else if ("110011".equals(code))
            errorMsg = "用户未认证";
        else if ("200016".equals(code))
            errorMsg = "验证码失效";
        else if ("200015".equals(code))
            errorMsg = "用户名或密码错误";
        else if ("200018".equals(code))
            errorMsg = "请勿频繁发送验证码";
        if (errorMsg.equals("")) errorMsg = "未知错误";
        // With no context the SDK's stored context is used instead; if that is also null, nothing
        // is shown.
        if (context != null)
            showToast(context, errorMsg);
        else
            showMessage(errorMsg);
    }

    /**
     * 输入框不能输入空格
     */
    private static void applySpaceFilter(EditText et) {
        // setFilters replaces every filter already on the field, including a length limit set
        // through maxLength in layout XML.
        et.setFilters(new InputFilter[]{new SpaceInputFilter()});
    }

    //显示Toast提示窗口
    public static void showMessage(String msg) {
        if (SdkContext.getContext() != null) {
            showToast(SdkContext.getContext(), msg);
        }
    }

    /**
     * 判断坐标是否在某个View上
     */
    private static boolean isPointInView(View view, int x, int y) {
        Log.i("UITest", "left = " + view.getLeft() + ",right = " + view.getRight() + ",x = " + x);
        // Bounds are inclusive on all four edges and in the parent's coordinates, since getLeft
        // and getTop are relative to the parent; e.g. a view with left 10 and right 50 contains
        // both x = 10 and x = 50.
        return (view.getLeft() <= x && view.getRight() >= x && view.getTop() <= y && view.getBottom() >= y);
    }

    private static String getErrorMessage(String errorCode) {
        // Same code table as showErrorCode, but an unknown or null code returns an empty string
        // instead of a fallback message.
        String errorMsg = "";
        if ("100001".equals(errorCode))
            errorMsg = "手机号已被使用";
        else if ("100002".equals(errorCode))
            errorMsg = "用户名已经被使用";
        else if ("100020".equals(errorCode))
            errorMsg = "手机号已绑定别的账号";
        else if ("100034".equals(errorCode))
            errorMsg = "用户名或密码错误";
        else if ("100043".equals(errorCode))
            errorMsg = "用户名不存在";
        else if ("100045".equals(errorCode))
            errorMsg = "验证码错误";
        else if ("100048".equals(errorCode))
            errorMsg = "验证码过期";
        else if ("100049".equals(errorCode))
            errorMsg = "操作超时";
        else if ("100050".equals(errorCode))
            errorMsg = "账户已经绑定过手机号";
        else if ("110001".equals(errorCode))
            errorMsg = "用户不存在";
        else if ("110002".equals(errorCode))
            errorMsg = "真实姓名不合法";
        else if ("110003".equals(errorCode))
            errorMsg = "身份证号码不合法";
        else if ("110004".equals(errorCode))
            errorMsg = "身份证号码已被使用";
        else if ("110005".equals(errorCode))
            errorMsg = "用户已认证";
        else if ("110006".equals(errorCode))
            errorMsg = "姓名与身份证号不匹配";
        else if ("110011".equals(errorCode))
            errorMsg = "用户未认证";
        else if ("200016".equals(errorCode))
            errorMsg = "验证码失效";
        else if ("200015".equals(errorCode))
            errorMsg = "用户名或密码错误";
        else if ("200018".equals(errorCode))
            errorMsg = "请勿频繁发送验证码";
        return errorMsg;
    }

    //Toast相关
    public static void showToast(Context context, String text) {
        if (StringUtils.isEmptyOrNull(text)) return;
        // Checked here as well as in showMessage(int) because showErrorCode and outside callers
        // reach showToast directly.
        if (SdkContext.isAppInBackground()) return;
        try {
            if (currentToast != null) {
                // Asks the previously wrapped toast to cancel before a new one is made.
                currentToast.cancel();
            }
            // Without the overlay permission a plain platform Toast is shown and currentToast
            // keeps its old value; with it, ToastWrapper picks the system or custom
            // implementation.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentToast = ToastWrapper.makeToast(context,text,Toast.LENGTH_SHORT);
                currentToast.show();
            }
        } catch (Exception e) {
            // Any failure while creating or showing is printed and the tracked toast is cancelled,
            // so the exception never reaches the caller.
            e.printStackTrace();
            if (currentToast != null) {
                currentToast.cancel();
            }
        }
    }

    private static void applyInputFilter(EditText et) {
        et.setFilters(new InputFilter[]{new TextInputFilter()});
    }

}
