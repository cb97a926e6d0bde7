/*
 * Turns tile requests into key and version pairs and hands them to the shared DoubleBufferCache as
 * one batch. Each recognised request type gives its two identifier fields as the key and its
 * signalStrength as the version. Requests of any other type are skipped. The method is
 * synchronized on the class, so batches are submitted one at a time.
 */
package com.amap.api.mapcore.util;

import java.util.ArrayList;
import java.util.List;

public final class TileCacheUtil {

    public static long makeKey(int high, int low) {
        // Masking both halves stops sign extension: makeKey(1, -1) gives 0x00000001FFFFFFFF, while
        // an unmasked -1 would set all 64 bits and hide the high half.
        return (((long) high) & 0XFFFFFFFFL) << 32 | (((long) low) & 0xFFFFFFFFL);
    }

    public static synchronized void submitUpdates(final List<TileRequest> source) {
        if (source == null || source.isEmpty()) {
            return;
        }
        List<KeyedVersion> target = new ArrayList<KeyedVersion>(source.size());
        for (TileRequest update : source) {
            KeyedVersion updateEntry = null;
            if (update instanceof ZoomTileUpdate) {
                ZoomTileUpdate zoomUpdate = (ZoomTileUpdate) update;
                updateEntry = new TileKeyEntry(zoomUpdate.lac, zoomUpdate.cid, zoomUpdate.signalStrength);
            } else if (update instanceof RegionTileUpdate) {
                RegionTileUpdate regionUpdate = (RegionTileUpdate) update;
                updateEntry = new TileKeyEntry(regionUpdate.lac, regionUpdate.cid, regionUpdate.signalStrength);
            } else if (update instanceof ViewTileUpdate) {
                ViewTileUpdate viewUpdate = (ViewTileUpdate) update;
                updateEntry = new TileKeyEntry(viewUpdate.lac, viewUpdate.cid, viewUpdate.signalStrength);
            } else if (update instanceof TileStamp) {
                TileStamp tileStamp = (TileStamp) update;
                // TileStamp supplies nid and bid where the other types supply lac and cid.
                updateEntry = new TileKeyEntry(tileStamp.nid, tileStamp.bid, tileStamp.signalStrength);
            } else {
                // If no request is recognised the batch stays empty, and the cache is left
                // unchanged.
                continue;
            }
            target.add(updateEntry);
        }
        DoubleBufferCache.getInstance().update(target);
    }

    /**
     * 瓦片缓存更新条目
     */
    public static final class TileKeyEntry implements KeyedVersion {
        private int areaId;      // 位置区码（lac）或网络号（nid）
        private int cellId;      // 小区号（cid）或基站号（bid）
        private int version;            // 缓存版本号

        TileKeyEntry(int areaId, int cellId, int version) {
            this.areaId = areaId;
            this.cellId = cellId;
            this.version = version;
        }

        @Override
        public final long getKey() {
            // The area id fills the upper half, so (a, c) and (c, a) give different keys.
            return TileCacheUtil.makeKey(areaId, cellId);
        }

        @Override
        public final int getVersion() {
            return version;
        }
    }
}
