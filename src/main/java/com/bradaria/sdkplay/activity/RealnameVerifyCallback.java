/*
 * Reply to RealnameAuthActivity's real-name submission. Both outcomes dismiss the loading dialog
 * first. A failure shows a fixed message for each listed code and the server's own message for any
 * other code. A success queries the verification status for the activity's userId and hands the
 * reply to an AuthResultCallback built on this object.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.sdkplay.dialog.LoadingDialog;
import com.bradaria.sdkplay.net.api.RealNameCallback;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.utils.ToastUtils;

import org.json.JSONObject;

final class RealnameVerifyCallback implements Callback {
    final RealnameAuthActivity activity;
    /**
     * Both fields are final and package-visible, so other classes in this package can read them
     * from this object.
     */
    final String idNumber;

    RealnameVerifyCallback(RealnameAuthActivity activity, String idNumber) {
        this.activity = activity;
        this.idNumber = idNumber;
    }

    @Override
    public void failed(String code, String msg) {
        LoadingDialog.dismissLoading();
        // A switch on a String compares codes with equals; a null code throws NullPointerException
        // here, before any toast is shown.
        switch (code) {
            case "112001":
                ToastUtils.showMessage("用户不存在！");
                break;
            case "112002":
                ToastUtils.showMessage("真实姓名不合法！");
                break;
            case "112003":
                ToastUtils.showMessage("身份证号码不合法！");
                break;
            case "112004":
                ToastUtils.showMessage("身份证号码已被使用！");
                break;
            case "112005":
                ToastUtils.showMessage("用户已认证！");
                break;
            case "112006":
                ToastUtils.showMessage("身份证和真实姓名不符！");
                break;
            case "212000":
                ToastUtils.showMessage("服务器实名认证失败！");
                break;
            default:
                ToastUtils.showMessage(msg);
                break;
        }
    }

    @Override
    public void succeed(JSONObject content) {
        LoadingDialog.dismissLoading();
        RealNameCallback.queryVerifyStatus(activity.userId, new AuthResultCallback(this));
    }
}
