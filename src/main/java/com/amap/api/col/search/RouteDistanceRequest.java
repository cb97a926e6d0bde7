/*
 * Builds the form body for the distance service and turns its JSON reply into a DistanceResult.
 * SearchRequest.getBody calls buildRequestParams and appends the language, and performRequest
 * posts that body to getUrl. It then rejects a reply whose status is "0" before parseResponse
 * reads the per-origin items.
 */
package com.amap.api.col.search;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Distance from each origin to one destination, by the query's type (straight line, driving,
 * walking). Points are sent as "lng,lat" with six decimals, origins joined by "|".
 */
public final class RouteDistanceRequest extends SearchRequest<DistanceSearch.DistanceQuery, DistanceResult> {

    public RouteDistanceRequest(Context context, DistanceSearch.DistanceQuery query) {
        super(context, query);
    }

    @Override
    public final String getUrl() {
        return ServiceConfig.getRestUrl() + "/distance?";
    }

    @Override
    protected final String buildRequestParams() {
        StringBuffer sb = new StringBuffer();
        // The key comes from ApiKeyProvider, which gives "" when the manifest has none, so "key="
        // is always sent, possibly with an empty value.
        sb.append("key=").append(ApiKeyProvider.getKey(context));
        List<LatLonPoint> origins = query.getOrigins();
        // The whole origins parameter is left out for a null or empty list; "|" goes before every
        // origin but the first, e.g. "a|b|c".
        if (origins != null && origins.size() > 0) {
            sb.append("&origins=");
            for (int i = 0; i < origins.size(); i++) {
                if (i > 0) {
                    sb.append("|");
                }
                appendPoint(sb, origins.get(i));
            }
        }
        if (query.getDestination() != null) {
            sb.append("&destination=");
            appendPoint(sb, query.getDestination());
        }
        sb.append("&type=").append(query.getType());
        // Null or empty extensions fall back to "base", so the parameter is always present.
        if (TextUtils.isEmpty(query.getExtensions())) {
            sb.append("&extensions=base");
        } else {
            sb.append("&extensions=").append(query.getExtensions());
        }
        sb.append("&output=json");
        // Strategy is sent only when the type is 1; for any other type the query's mode is not
        // sent.
        if (query.getType() == 1) {
            sb.append("&strategy=").append(query.getMode());
        }
        return sb.toString();
    }

    private static void appendPoint(StringBuffer sb, LatLonPoint point) {
        // Longitude comes before latitude, as the service expects "lng,lat".
        sb.append(round(point.getLongitude())).append(",").append(round(point.getLatitude()));
    }

    private static String round(double value) {
        // HALF_UP at six places, then trailing zeros dropped: 116.4813245 gives "116.481325" and
        // 39.9 gives "39.9". toPlainString keeps 100.0 as "100" rather than the "1E+2" that
        // stripTrailingZeros alone would print.
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Reads "results": one item per origin with origin_id, dest_id, distance (m), duration (s),
     * and info/code when that origin failed. A reply without "results" gives null.
     */
    @Override
    protected final DistanceResult parseResponse(String response) throws AMapException {
        try {
            JSONObject json = new JSONObject(response);
            // Only a missing key gives null. A "results" that is present but not an array makes
            // optJSONArray return null, which ends the loop at once and gives an empty list.
            if (!json.has("results")) {
                return null;
            }
            DistanceResult result = new DistanceResult();
            JSONArray results = json.optJSONArray("results");
            List<DistanceItem> items = new ArrayList<>();
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject entry = results.getJSONObject(i);
                DistanceItem item = new DistanceItem();
                item.setOriginId(entry.optInt("origin_id"));
                item.setDestId(entry.optInt("dest_id"));
                // A missing or non-numeric distance or duration becomes 0 rather than failing the
                // parse.
                item.setDistance((float) entry.optDouble("distance", 0));
                item.setDuration((float) entry.optDouble("duration", 0));
                String info = entry.optString("info");
                // Error fields are set only when info is non-empty; a missing code then reads as
                // 0.
                if (!TextUtils.isEmpty(info)) {
                    item.setErrorInfo(info);
                    item.setErrorCode(entry.optInt("code"));
                }
                items.add(item);
            }
            result.setDistanceResults(items);
            return result;
        } catch (Throwable th) {
            SearchUtils.reportException(th, "JSONHelper", "parseRouteDistance");
            throw new AMapException("协议解析错误 - ProtocolException");
        }
    }
}
