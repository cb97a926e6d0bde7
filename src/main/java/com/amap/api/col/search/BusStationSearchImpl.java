/*
 * Runs bus station searches, either blocking or on a pool thread, and caches result pages for the
 * current query. The constructor authenticates first and throws AMapException on failure.
 * searchBusStation drops the cache whenever the query no longer weakly equals the last one it
 * served. It fetches once to learn the page count, then answers from pageResults and requests only
 * pages not yet stored. The async path runs searchBusStation on the thread pool and posts the
 * outcome through the shared handler, so setQuery and the listener setter affect both paths.
 */
package com.amap.api.col.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusStationSearch;

import java.util.ArrayList;

public final class BusStationSearchImpl implements IBusStationSearch {

    private Context appContext;

    private BusStationSearch.OnBusStationSearchListener busStationListener;

    /**
     * Clone of the query the cached pages belong to. Comparing against a copy means later edits to
     * the live query object still count as a change.
     */
    private BusStationQuery lastQuery;

    private BusStationQuery query;

    /**
     * Page count from the first response for the current query; 0 means nothing is cached yet and
     * forces a fresh request.
     */
    private int pageCount;

    /**
     * One slot per page index from 0 to pageCount; a slot stays null until that page is fetched.
     */
    private ArrayList<BusStationResult> pageResults = new ArrayList();

    private Handler handler;

    public BusStationSearchImpl(Context context, BusStationQuery q) throws AMapException {
            // Authentication runs before any field is set, so a failed result code leaves no
            // usable instance and is passed into the thrown exception.
            AuthResult authResult = AuthManager.authenticate(context, ServiceConfig.getSdkInfo(false));
            if (authResult.resultCode!= AuthManager.AuthResultCode.SuccessCode) {
                throw new AMapException(authResult.message, 1, authResult.message, authResult.resultCode.getCode());
            }
            appContext = context.getApplicationContext();
            query = q;
            handler = HandlerProvider.getHandler();
    }

    private void cacheResult(BusStationResult result) {
        // Rebuilds the list with pageCount + 1 null slots, for example pageCount 3 gives indices 0
        // to 3. The result is stored at the query's page number only when the count is positive.
        pageResults = new ArrayList<BusStationResult>();

        int index = 0;
        while (index <= pageCount) {
            pageResults.add(null);
            index ++;
        }

        if (pageCount > 0) {
            pageResults.set(query.getPageNumber(), result);
            return;
        }
    }

    private boolean hasValidQuery() {
        if (query == null) {
            return false;
        }
        if (SearchUtils.isEmpty(query.getQueryString())) {
            return false;
        }
        return true;
    }

    /**
     * Both bounds are inclusive, matching the pageCount + 1 slots built in cacheResult.
     */
    private boolean isPageInRange(int page) {
        return page <= pageCount && page >= 0;
    }

    private BusStationResult getCachedPage(int page) {
        if (!isPageInRange(page)) {
            // searchBusStation catches this as a Throwable, so an out-of-range page reaches its
            // caller as a null result, not as an exception.
            throw new IllegalArgumentException("page out of range");
        }
        return pageResults.get(page);
    }

    @Override
    public final BusStationQuery getQuery() {
        return query;
    }

    @Override
    public final BusStationResult searchBusStation() throws AMapException {
        try {
            SdkInitializer.checkInit(appContext);
            if (!hasValidQuery()) {
                throw new AMapException("无效的参数 - IllegalArgumentException");
            }
            // A changed query resets pageCount to 0 and clears the cache, which sends the next
            // branch back to the network.
            if (!query.weakEquals(lastQuery)) {
                lastQuery = query.clone();
                pageCount = 0;
                if (pageResults != null) {
                    pageResults.clear();
                }
            }
            BusStationResult result;
            if (pageCount == 0) {
                result = (BusStationResult)new BusStationRequest<Object>(appContext, query).performRequest();
                pageCount = result.getPageCount();
                cacheResult(result);
                return result;
            }
            // Later calls for the same query read the cached slot and fetch only when it is still
            // null, then store the page for reuse.
            result = getCachedPage(query.getPageNumber());
            if (result == null) {
                result = (BusStationResult)new BusStationRequest<Object>(appContext, query).performRequest();
                pageResults.set(query.getPageNumber(), result);
            }
            return result;
        } catch (AMapException e) {
            SearchUtils.reportException(e, "BusStationSearch", "searchBusStation");
            // Only the message is carried into the new exception; any other Throwable is reported
            // and turned into a null return.
            throw new AMapException(e.getErrorMessage());
        } catch (Throwable t) {
            SearchUtils.reportException(t, "BusStationSearch", "searchBusStation");
            return null;
        }
    }

    @Override
    public final void searchBusStationAsyn() {
        try {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public final void run() {

                    // The message is obtained before the search so the finally block can always
                    // send it. what is 1000 on success, or the exception's error code on failure;
                    // the holder with the listener is attached in both cases.
                    Message msg = HandlerProvider.getHandler().obtainMessage();

                    try {
                        msg.arg1 = 7;
                        HandlerProvider.ResultHolder holder = new HandlerProvider.ResultHolder();
                        holder.listener = busStationListener;
                        msg.obj = holder;
                        BusStationResult result = searchBusStation();
                        msg.what = 1000;
                        holder.result = result;
                    } catch (AMapException exception) {
                        msg.what = exception.getErrorCode();
                    } finally {
                        handler.sendMessage(msg);
                    }
                }
            });
            return;
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
    }

    @Override
    public final void setOnBusStationSearchListener(BusStationSearch.OnBusStationSearchListener listener) {
        busStationListener = listener;
    }

    @Override
    public final void setQuery(BusStationQuery newQuery) {
        // A query that weakly equals the current one is ignored, and the old object stays in
        // place.
        if(!newQuery.weakEquals(query)) {
            query = newQuery;
        }
    }

}
