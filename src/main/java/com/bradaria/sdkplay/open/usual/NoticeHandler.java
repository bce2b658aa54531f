/*
 * Reads a notices reply and opens one dialog per notice. Type 1 opens a game notice and type 2 an
 * update prompt; other types are skipped. The type of each notice is written to the global
 * GameConfig.noticeType as the loop runs. Failures and disconnects are only logged or ignored, so
 * the user sees nothing in those cases.
 */
package com.bradaria.sdkplay.open.usual;

import android.content.Context;

import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.e.JsonResponseHandler;
import com.bradaria.sdkplay.g.NoticeDialog;
import com.bradaria.sdkplay.g.UpdateDialog;
import com.bradaria.sdkplay.open.usual.info.GameNoticeInfo;
import com.bradaria.sdkplay.open.usual.info.GameUpdateInfo;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeHandler implements JsonResponseHandler {

    /**
     * Used for every dialog this handler opens, so it must stay valid until the reply arrives.
     */
    final Context context;

    NoticeHandler(final Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSucc(JSONObject data) {
        try {

            JSONArray notices = data.getJSONArray("notices");

            if(notices != null && notices.length() > 0) {

                Log.e("返回", notices.toString());

                for (int i = 0; i < notices.length(); i++) {

                    // Overwritten on each pass, so after the loop it holds the type of the last
                    // notice read.
                    GameConfig.noticeType = notices.getJSONObject(i).getInt("type");

                    // Each notice opens its own dialog, e.g. two type-1 notices open two notice
                    // dialogs. Any type other than 1 or 2 is skipped.
                    switch (GameConfig.noticeType) {

                        // 游戏公告
                        case 1:
                           final GameNoticeInfo info = new GameNoticeInfo(notices.getJSONObject(i));
                            NoticeDialog.create(context).setInfo(info).show();
                            break;

                        // 更新提示
                        case 2:
                            final GameUpdateInfo informations = new GameUpdateInfo(notices.getJSONObject(i));
                            UpdateDialog.create(context).setInfo(informations).show();
                            break;

                    }

                }
            }

        } catch (JSONException e) {
            // A JSON error ends the loop, but dialogs already opened for earlier notices stay
            // open.
            Log.w("-1000", e.toString());
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // The failure is only logged, with the code as the tag; the user sees nothing.
        Log.d(code, message);
    }

    @Override
    public void onNetworkDisconnect() {
    }

}
