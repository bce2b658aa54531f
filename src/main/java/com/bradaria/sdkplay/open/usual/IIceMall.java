/*
 * Fetches shop lists, goods by shop and goods properties by passing IDs to ServerApi with handlers
 * that wrap the caller's callback. No initialized or login check is made, and a null callback
 * skips the request entirely.
 */
package com.bradaria.sdkplay.open.usual;

import com.bradaria.sdkplay.b.GameConfig;
import com.bradaria.sdkplay.e.ServerApi;
import com.bradaria.sdkplay.open.usual.callback.GoodsCallback;
import com.bradaria.sdkplay.open.usual.callback.MallCallback;
import com.bradaria.sdkplay.open.usual.callback.PropCallback;

public class IIceMall {

    /**
     * 获取商店列表
     */
    public static synchronized void getMalls(MallCallback callback) {

        // With a null callback there is nobody to deliver results to, so no request is sent.
        if (callback != null) {
            // The shop list is always for the configured game ID; goods and properties below take
            // the ID the caller passes in.
            ServerApi.getMalls(GameConfig.gameId, new MallHandler(callback));
        }
    }

    /**
     * 根据商店ID获取商品列表
     */
    public static synchronized void getGoods(String mallId, GoodsCallback callback) {

        if (callback != null) {
            ServerApi.getGoods(mallId, new GoodsHandler(callback));
        }
    }

    /**
     * 查询商品的属性
     */
    public static synchronized void getGoodsProps(String goodsId, PropCallback callback) {

        if (callback != null) {
            ServerApi.getGoodsProps(goodsId, new PropHandler(callback));
        }
    }
}
