/*
 * Builds and parses AMap's bus stop-name search. getUrl gives the REST endpoint,
 * buildRequestParams turns the query held by the base class into a query string, and parseResponse
 * turns the JSON reply into a paged BusStationResult. The query is typed T, but both methods cast
 * it to BusStationQuery, so any other type fails at the cast: inside parseResponse that failure
 * becomes an AMapException, and in buildRequestParams it is thrown as it is.
 */
package com.amap.api.col.search;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Bus station search by name: keywords and city, one page of pageSize stations.
 */
public final class BusStationRequest<T> extends SearchRequest<T, Object> {

    public BusStationRequest(Context context, T query) {
        super(context, query);
    }

    @Override
    public final String getUrl() {
        return ServiceConfig.getRestUrl() + "/bus/stopname?";
    }

    @Override
    protected final String buildRequestParams() {
        BusStationQuery stationQuery = (BusStationQuery) query;
        StringBuilder sb = new StringBuilder("output=json");
        // City is optional and is left out when empty, but keywords, offset, page and key are
        // always sent.
        if (!SearchUtils.isEmpty(stationQuery.getCity())) {
            sb.append("&city=").append(encode(stationQuery.getCity()));
        }
        // encode returns "" on any failure, including a null keyword, so this gives "keywords="
        // rather than throwing.
        sb.append("&keywords=").append(encode(stationQuery.getQueryString()));
        sb.append("&offset=").append(stationQuery.getPageSize());
        sb.append("&page=").append(stationQuery.getPageNumber());
        // The key is "" when the manifest has none.
        sb.append("&key=").append(ApiKeyProvider.getKey(context));
        return sb.toString();
    }

    /**
     * Reads "count" and the "busstops" list (id, name, location "lng,lat", citycode, adcode);
     * the page count follows from count and the query's page size.
     */
    @Override
    protected final Object parseResponse(String response) throws AMapException {
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BusStationItem> stations = new ArrayList<>();
            // A missing or non-array "busstops" gives an empty station list, not an error.
            JSONArray stops = json.optJSONArray("busstops");
            if (stops != null) {
                for (int i = 0; i < stops.length(); i++) {
                    JSONObject stop = stops.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (stop == null) {
                        continue;
                    }
                    BusStationItem item = new BusStationItem();
                    item.setBusStationId(stop.optString("id"));
                    item.setBusStationName(stop.optString("name"));
                    item.setLatLonPoint(parsePoint(stop.optString("location")));
                    item.setCityCode(stop.optString("citycode"));
                    item.setAdCode(stop.optString("adcode"));
                    stations.add(item);
                }
            }
            // A missing "count" reads as 0; suggestion cities and keywords are always empty for
            // this search.
            return BusStationResult.createPagedResult((BusStationQuery) query, json.optInt("count"),
                    new ArrayList<SuggestionCity>(), new ArrayList<String>(), stations);
        } catch (Throwable th) {
            SearchUtils.reportException(th, "BusSearchServerHandler", "paseJSON");
            throw new AMapException("协议解析错误 - ProtocolException");
        }
    }

    private static LatLonPoint parsePoint(String location) {
        if (SearchUtils.isEmpty(location)) {
            return null;
        }
        String[] parts = location.split(",");
        // The text is "lng,lat" but LatLonPoint takes latitude first, so "116.4,39.9" gives
        // LatLonPoint(39.9, 116.4). Text without a comma throws here, and parseResponse turns that
        // into an AMapException.
        return new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }

    private static String encode(String text) {
        try {
            // Spaces become "+" and non-ASCII text becomes %XX UTF-8 escapes.
            return URLEncoder.encode(text, "utf-8");
        } catch (Throwable th) {
            SearchUtils.reportException(th, "ProtocalHandler", "strEncoder");
            return "";
        }
    }
}
