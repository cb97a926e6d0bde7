/*
 * Public entry point that forwards a request list unchanged to TileCacheUtil.submitUpdates.
 */
package com.amap.api.mapcore.util;

import java.util.List;

/**
 * 地图瓦片缓存更新工具类
 */
public final class TileUpdater {


    /**
     * 提交瓦片更新请求
     *
     * @param reqList 更新请求列表，包含需要更新的瓦片参数
     */
    public static void submitUpdates(List<TileRequest> reqList){
        TileCacheUtil.submitUpdates(reqList);
    }



}
