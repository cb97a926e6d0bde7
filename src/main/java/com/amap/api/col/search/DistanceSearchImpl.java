/*
 * Computes route distances from one or more origins to a destination, both blocking and on a pool
 * thread. The constructor authenticates and throws on failure. The blocking call validates the
 * query, clones it, runs a RouteDistanceRequest and attaches the clone to the result. The async
 * call wraps the blocking one and posts a message through the shared handler. That message holds
 * the listener in obj and a bundle with the error code and the result.
 */
package com.amap.api.col.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IDistanceSearch;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

public class DistanceSearchImpl implements IDistanceSearch {

    /**
     * Tag passed to exception reporting.
     */
    private static final String logTag = "o0OO00O";

    private Context appContext;

    private DistanceSearch.OnDistanceSearchListener listener;

    private Handler handler;

    public DistanceSearchImpl(Context context) throws AMapException {
            AuthResult authResult = AuthManager.authenticate(context, ServiceConfig.getSdkInfo(false));
            if (authResult.resultCode != AuthManager.AuthResultCode.SuccessCode) {
                throw new AMapException(authResult.message, 1, authResult.message,
                        authResult.resultCode.getCode());
            }
            appContext = context.getApplicationContext();
            handler = HandlerProvider.getHandler();
    }

    /**
     * A query is rejected when it has no destination or when its origin list is null or empty.
     */
    private static boolean isQueryInvalid(final DistanceSearch.DistanceQuery query) {
        if (query.getDestination() == null) {
            return true;
        }
        if (query.getOrigins() == null || query.getOrigins().size() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public DistanceResult calculateRouteDistance(final DistanceSearch.DistanceQuery distanceQuery) throws AMapException {
        try {
            SdkInitializer.checkInit(appContext);
            // The null check comes first because isQueryInvalid dereferences the query.
            if (distanceQuery == null) {
                throw new AMapException("无效的参数 - IllegalArgumentException");
            }
            if (isQueryInvalid(distanceQuery)) {
                throw new AMapException("无效的参数 - IllegalArgumentException");
            }
            // The result carries this clone, so later changes the caller makes to its own query do
            // not alter what the result reports.
            DistanceSearch.DistanceQuery query = distanceQuery.clone();
            RouteDistanceRequest request = new RouteDistanceRequest(appContext, query);
            DistanceResult result = (DistanceResult)request.performRequest();
            if (result != null) {
                result.setDistanceQuery(query);
            }
            return result;
        } catch (AMapException e) {
            // Only AMapException is caught here; it is reported and rethrown unchanged.
            SearchUtils.reportException(e, logTag, "calculateWalkRoute");
            throw e;
        }
    }

    @Override
    public void calculateRouteDistanceAsyn(final DistanceSearch.DistanceQuery query) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message message = HandlerProvider.getHandler().obtainMessage();
                // what and arg1 are fixed up front; the bundle's errorCode tells success (1000)
                // from failure.
                message.what = 400;
                message.arg1 = 16;

                DistanceResult result = null;
                Bundle bundle = new Bundle();
                try {
                    result = calculateRouteDistance(query);
                    bundle.putInt("errorCode", 1000);
                } catch (AMapException e) {
                    bundle.putInt("errorCode", e.getErrorCode());
                } finally {
                    // Runs whether or not the search threw, so the listener always gets a message,
                    // with a null result on failure. The listener is read at send time, not when
                    // the task was queued.
                    message.obj = listener;
                    bundle.putParcelable("result", result);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void setDistanceSearchListener(DistanceSearch.OnDistanceSearchListener listener) {
        this.listener = listener;
    }

}
