/*
 * Turns the current Wi-Fi scan into a network location fix. The constructor wires a scan manager
 * and a broadcast receiver that keeps it current. getLocation builds a request from the scan,
 * sends it through ConnectionDegradeHelper, parses the JSON reply and hands a successful fix to
 * LocationFilter. Each failure comes back as the same MapLocation carrying an error code rather
 * than as an exception. destroy unregisters the receiver and resets the scan manager, so it
 * belongs at the end of the provider's use.
 */
package com.amap.api.mapcore.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Locates through AMap's network locating server from the Wi-Fi access points in view. The
 * request's raw section is one "bssid,signal" line per AP, strongest first; the server answers
 * {"status":"1","lat":..,"lon":..,"accuracy":..} or {"status":"0","info":".."}.
 */
public final class NetworkLocationProvider {
    static final String LOCATE_URL = "http://apilocate.amap.com/mobile/binary";
    static final String LOCATE_IPV6_URL = "http://dualstack-a.apilocate.amap.com/mobile/binary";
    Context context;
    WifiScanManager wifiScanManager;
    BroadcastReceiver wifiReceiver;
    Inner_3dMap_locationOption locationOption = new Inner_3dMap_locationOption();

    public NetworkLocationProvider(Context context) {
        // Keeps the application context, so the receiver registered here and unregistered in
        // destroy go through the same context and no activity is held.
        this.context = context.getApplicationContext();
        wifiScanManager = new WifiScanManager(this.context,
                (WifiManager) DeviceUtil.getSystemService(this.context, Context.WIFI_SERVICE));
        registerWifiReceiver();
    }

    /** Scan results move the scan manager's clock; a Wi-Fi state change makes it recheck the state. */
    private void registerWifiReceiver() {
        // A failure to register is reported and swallowed; the provider is still built, only
        // without broadcast-driven updates to the scan manager.
        try {
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                        wifiScanManager.refreshScanTime();
                    } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        wifiScanManager.requestForceScan();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(wifiReceiver, filter);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "MapNetLocation", "initBroadcastListener");
        }
    }

    public final void setLocationOption(Inner_3dMap_locationOption option) {
        // A null option falls back to a default option, so locationOption is never null.
        locationOption = option == null ? new Inner_3dMap_locationOption() : option;
    }

    /**
     * Asks the server for the position of the APs in view and passes a fix through LocationFilter.
     * Without APs (13), without an answer (4), with an answer that is not one (5) or a refusal (6)
     * the location carries that error code and the reason in its detail.
     */
    public final Inner_3dMap_location getLocation() {
        MapLocation location = new MapLocation("lbs");
        try {
            wifiScanManager.updateScan(false);
            ArrayList<ScanResult> scanResults = wifiScanManager.getScanResults();
            if (scanResults == null || scanResults.isEmpty()) {
                return fail(location, Inner_3dMap_location.ERROR_CODE_FAILURE_NOWIFIANDAP, "no wifi access point in view");
            }
            // Example: two APs give "bssid1,-45\nbssid2,-70\n", in the order getScanResults
            // returns them.
            StringBuilder raw = new StringBuilder();
            for (ScanResult result : scanResults) {
                raw.append(result.BSSID).append(',').append(result.level).append('\n');
            }
            // The product from this record goes into the query string; any exception on the way
            // lands in the outer catch as an unknown error.
            PlatformInfo info = ExceptionReporter2.getPlatformInfo();
            LocationRequest request = new LocationRequest(context, info);
            request.setUrl(LOCATE_URL);
            // Both the plain and the dual-stack URL go on the request, leaving the choice between
            // them to the code that sends it.
            request.setIpv6Url(LOCATE_IPV6_URL);
            request.setPlatformQuery("platform=Android&product=" + info.getProduct());
            request.setBodyBytes(ByteUtil.getBytes(raw.toString()));
            byte[] reply;
            try {
                // Network and server failures arrive as AppException and map to the connection
                // error, with its message as the detail.
                reply = ConnectionDegradeHelper.request(request).data;
            } catch (AppException e) {
                return fail(location, Inner_3dMap_location.ERROR_CODE_FAILURE_CONNECTION, e.getErrorMessage());
            }
            JSONObject json;
            try {
                // Any decoding or JSON error, including a null reply, maps to the parser error
                // here instead of reaching the outer catch.
                json = new JSONObject(new String(reply, "UTF-8"));
            } catch (Throwable e) {
                return fail(location, Inner_3dMap_location.ERROR_CODE_FAILURE_PARSER, "reply is not a location");
            }
            // Anything but the string "1", including a missing status, counts as a refusal.
            if (!"1".equals(json.optString("status"))) {
                return fail(location, Inner_3dMap_location.ERROR_CODE_FAILURE_LOCATION, json.optString("info"));
            }
            // getDouble throws if lat, lon or accuracy is missing, which ends in the outer catch
            // as an unknown error even though status was "1".
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lon"));
            location.setAccuracy((float) json.getDouble("accuracy"));
            location.setTime(DeviceUtil.getTimestamp());
            location.setLocationType(Inner_3dMap_location.LOCATION_TYPE_WIFI);
            // Error code 0 marks success; the caller gets whatever LocationFilter chooses, which
            // need not be this object.
            location.setErrorCode(0);
            return LocationFilter.getInstance().chooseLocation(location);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "MapNetLocation", "getLocation");
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            return fail(location, Inner_3dMap_location.ERROR_CODE_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Puts the same text in both the error info and the location detail, then returns the location
     * it was given, so each failure path is a single return.
     */
    private static MapLocation fail(MapLocation location, int errorCode, String detail) {
        location.setErrorCode(errorCode);
        location.setErrorInfo(detail);
        location.setLocationDetail(detail);
        return location;
    }

    public final void destroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for instance after a
            // failed registration or a second destroy; the scan manager is reset either way.
            context.unregisterReceiver(wifiReceiver);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "MapNetLocation", "destroy");
        }
        wifiScanManager.reset();
    }
}
