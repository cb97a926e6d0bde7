package com.amap.api.col.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

/**
 * Main-thread handler that hands async search results to their listeners. arg1 names the search:
 * 7 is a bus station search (obj is a ResultHolder, what the error code), 16 a distance search
 * (obj is the listener, the data Bundle holds "result" and "errorCode").
 */
public final class HandlerProvider extends Handler {
    private static HandlerProvider instance;

    static final class ResultHolder {
        BusStationResult result;
        BusStationSearch.OnBusStationSearchListener listener;
    }

    private HandlerProvider(Looper looper) {
        super(looper);
    }

    public static synchronized Handler getHandler() {
        if (instance == null) {
            instance = new HandlerProvider(Looper.getMainLooper());
        }
        return instance;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.arg1) {
                case 7:
                    ResultHolder holder = (ResultHolder) message.obj;
                    if (holder.listener != null) {
                        holder.listener.onBusStationSearched(holder.result, message.what);
                    }
                    return;
                case 16:
                    DistanceSearch.OnDistanceSearchListener listener = (DistanceSearch.OnDistanceSearchListener) message.obj;
                    if (listener != null) {
                        Bundle data = message.getData();
                        listener.onDistanceSearched((DistanceResult) data.getParcelable("result"), data.getInt("errorCode"));
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable th) {
            SearchUtils.reportException(th, "MessageHandler", "handleMessage");
        }
    }
}
