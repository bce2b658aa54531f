/*
 * Handles player rewards: it checks for a new reward with or without a dialog, looks up monthly
 * sign-in data and opens the reward list. Every method first needs an initialized SDK and a
 * logged-in user, or it shows a toast and returns. The request form carries the user and game IDs.
 * The "ischange" flag separates the dialog check from the silent one, and successful replies open
 * RewardDialog or RewardListDialog with the caller's callback.
 */
package com.bradaria.sdkplay.open.usual;

import android.app.Activity;

import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.e.JsonResponseHandler;
import com.bradaria.sdkplay.e.LoginState;
import com.bradaria.sdkplay.e.ServerApi;
import com.bradaria.sdkplay.f.Toaster;
import com.bradaria.sdkplay.f.UserInfo2;
import com.bradaria.sdkplay.g.RewardDialog;
import com.bradaria.sdkplay.g.RewardListDialog;
import com.bradaria.sdkplay.open.usual.callback.AlmanacCallback;
import com.bradaria.sdkplay.open.usual.callback.ICheckNewReward;
import com.bradaria.sdkplay.open.usual.callback.RewardCallback;
import com.bradaria.sdkplay.open.usual.info.RewardInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IIceReward {

    /**
     * 领取最新奖励
     */
    public static void checkNewReward(final Activity activity, final RewardCallback callback) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;

        }

        // Checked after the guards, so the toasts still appear when the callback or activity is
        // null.
        if (callback == null || activity == null) {

            // 返回
            return;
        }

        RequestParams params = new RequestParams();

        params.put("user_id", UserInfo2.getUserId());
        params.put("game_id", GameConfig.gameId);
        // "true" here and "false" in checkNewRewardNoDialog are the only difference between the
        // two check requests.
        params.put("ischange", "true");

        ServerApi.checkNewReward(params, new JsonResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject data) {

                try {
                    // A missing "rewards" key throws, and the error is shown as a toast.
                    JSONArray array = data.getJSONArray("rewards");

                    // Only the first reward is shown: with three entries, only index 0 reaches
                    // RewardDialog. An empty list does nothing and the callback is never called.
                    if(array != null && array.length() > 0) {
                        final RewardInfo info = new RewardInfo(array.getJSONObject(0));
                        RewardDialog.create(activity).setInfo(info).setCallback(callback).show();
                    }

                } catch (JSONException e) {
                    // JSON errors go to a toast, not to the callback, so the caller gets no result
                    // on a malformed reply.
                    Toaster.show(e.toString());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // Server failures are shown to the user rather than passed to the callback.
                Toaster.show(activity, message);
            }

            @Override
            public void onNetworkDisconnect() {
                Toaster.show(activity, Messages.networkDisconnected);
            }
        });
    }

    /**
     * 领取最新奖励(无弹出)
     */
    public static void checkNewRewardNoDialog(final ICheckNewReward callback) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;

        }

        // Unlike checkNewReward, a null activity is fine here because no dialog is opened.
        if (callback == null) {

            // 返回
            return;
        }

        RequestParams params = new RequestParams();

        params.put("user_id", UserInfo2.getUserId());
        params.put("game_id", GameConfig.gameId);

        params.put("ischange", "false");

        ServerApi.checkNewReward(params, new NoDialogRewardHandler(callback));
    }

    /**
     * 查询指定月份的签到详情
     */
    public static void queryAlmanac(String date, AlmanacCallback callback) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // A null callback skips the request after the guards have passed.
        if (callback != null) {

            ServerApi.queryAlmanac(date, new AlmanacHandler(callback));
        }
    }

    /**
     * 请求奖励列表
     */
    public static synchronized void requestRewardList(final Activity activity,
                                                      final RewardCallback callback) {

        if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()) {

            Toaster.show(Messages.userNotLogin);
            return;

        }

        // activity and callback are not checked up front; the handlers below check the callback
        // before each use.
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfo2.getUserId());
        params.put("game_id", GameConfig.gameId);

        ServerApi.requestRewardList(params, new JsonResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucc(JSONObject data) {

                try {
                    JSONArray array = data.getJSONArray("rewards");

                    // The dialog is not given the array; an empty list opens nothing and does not
                    // call the callback.
                    if(array != null && array.length() > 0) {
                        RewardListDialog.create(activity).setCallback(callback).show();
                    }

                } catch (JSONException e) {

                    // JSON errors go to the callback as "-1000", unlike checkNewReward, which
                    // shows a toast.
                    if (callback != null) {

                        callback.failed("-1000", e.toString());
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (callback != null) {

                    callback.failed(code, message);
                }
            }

            @Override
            public void onNetworkDisconnect() {
                if (callback != null) {

                    // Disconnects are reported as "-1001" with the shared message.
                    callback.failed("-1001", Messages.networkDisconnected);
                }
            }
        });
    }
}
