/*
 * Builds the request that uploads one user's location to the nearby data create endpoint. The
 * response body is ignored and every parse yields 0.
 */
package com.amap.api.col.search;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.UploadInfo;

public final class NearbyUploadRequest extends SearchRequest {

    private UploadInfo info;

    private Context context;

    public NearbyUploadRequest(Context context, UploadInfo info) {
        super(context, info);
        this.context = context;
        this.info = info;
    }

    /**
     * Returns 0 no matter what the server sent.
     */
    private static Integer getDefaultResult() throws AMapException {
        return Integer.valueOf(0);
    }

    @Override
    public final String getUrl() {
        return ServiceConfig.getServiceUrl() + "/nearby/data/create";
    }

    @Override
    protected final Object parseResponse(String response) throws AMapException {
        return getDefaultResult();
    }

    @Override
    protected final String buildRequestParams() {
        StringBuffer sb = new StringBuffer();
        // Parameters are joined as key, userid, location and coordtype, separated by ampersands.
        sb.append("key=").append(ApiKeyProvider.getKey(context))
                .append("&userid=").append(info.getUserID());

        LatLonPoint point = info.getPoint();
        // truncate coordinates to six decimal places
        int longitude = (int)(point.getLongitude() * 1000000.0D);
        int latitude = (int)(point.getLatitude() * 1000000.0D);
        sb.append("&location=").append(longitude / 1000000.0D).append(",")
                .append(latitude / 1000000.0D);
        sb.append("&coordtype=").append(info.getCoordType());
        return sb.toString();
    }

}
