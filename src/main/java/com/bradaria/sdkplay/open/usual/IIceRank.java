/*
 * Reads rank lists and the player's rank, and submits scores, each through ServerApi with a
 * handler that wraps the caller's callback. The player-specific methods check the callback, then
 * SDK initialization, then login, and add the current user ID. The plain rank list skips the
 * initialized and login checks.
 */
package com.bradaria.sdkplay.open.usual;

import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.e.LoginState;
import com.bradaria.sdkplay.e.ServerApi;
import com.bradaria.sdkplay.f.Toaster;
import com.bradaria.sdkplay.f.UserInfo2;
import com.bradaria.sdkplay.open.usual.callback.BaseCallback;
import com.bradaria.sdkplay.open.usual.callback.IIceUserRangeRank;
import com.bradaria.sdkplay.open.usual.callback.IIceUserRank;
import com.bradaria.sdkplay.open.usual.callback.RankListCallback;
import com.loopj.android.http.RequestParams;

public class IIceRank {

    /**
     * 获取排行榜列表
     */
    public static synchronized void getRankList(String rankTypeId,
                                                int index, int count, String typeId, RankListCallback callback) {

        // No initialized or login check: the list does not depend on the current user.
        if (callback != null) {

            ServerApi.getRankList(rankTypeId, index, count, typeId, new RankListHandler(callback));
        }
    }

    /**
     * 查询玩家的排名
     */
    public static synchronized void getUserRank(String rankTypeId, String typeId,
                                                IIceUserRank callback) {

        // The null-callback check comes first, so a null callback returns silently with no toast
        // even when the SDK is not initialized.
        if (callback == null) {

            return;

        } else if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()){

            Toaster.show(Messages.userNotLogin);
            return;
        }

        ServerApi.getUserRank(UserInfo2.getUserId(), rankTypeId, typeId, new UserRankHandler(callback));
    }

    /**
     * 查询某区间的排名
     */
    public static synchronized void getUserRangeRank(int page, int count, String rankTypeId, String typeId,
                                                     IIceUserRangeRank callback) {

        if (callback == null) {

            return;

        } else if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()){

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // page and count are passed through as given, with no range check here.
        ServerApi.getUserRangeRank(page, count, UserInfo2.getUserId(), rankTypeId, typeId, new UserRangeRankHandler(callback));
    }

    /**
     * 提交排行分数
     */
    public static synchronized void submitUserScore(String rankTypeId, float score,
                                                    BaseCallback callback) {

        if (callback == null) {

            return;

        } else if (!GameConfig.sdkInitialized) {

            Toaster.show(Messages.sdkNotInit);
            return;

        } else if (!LoginState.isLoggedIn()){

            Toaster.show(Messages.userNotLogin);
            return;
        }

        // This form uses the short keys uid, gtid and gid rather than the user_id and game_id used
        // elsewhere.
        RequestParams params = new RequestParams();
        // 用户ID
        params.put("uid", UserInfo2.getUserId());
        // 排行榜类型ID
        params.put("gtid", rankTypeId);
        // 游戏ID
        params.put("gid", GameConfig.gameId);
        // 分数
        params.put("score", score + "");

        ServerApi.submitUserScore(params, new ScoreHandler(callback));
    }

}
