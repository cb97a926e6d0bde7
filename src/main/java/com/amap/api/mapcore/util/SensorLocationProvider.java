package com.amap.api.mapcore.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

/**
 * The device's GPS through LocationManager. A fix counts as current for 10 s after it came.
 */
public final class SensorLocationProvider {
    Context context;
    LocationManager locationManager;
    volatile long lastFixTime = 0;
    volatile Inner_3dMap_location lastLocation = null;
    final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Inner_3dMap_location fix = new Inner_3dMap_location(location);
            fix.setProvider("gps");
            fix.setLocationType(Inner_3dMap_location.LOCATION_TYPE_GPS);
            fix.setErrorCode(0);
            lastLocation = fix;
            lastFixTime = DeviceUtil.currentTime();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            lastFixTime = 0;
        }
    };

    public SensorLocationProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) DeviceUtil.getSystemService(context, Context.LOCATION_SERVICE);
    }

    /** Asks for GPS updates every 800 ms, delivered on this thread's looper or the main one. */
    public final void startLocation() {
        try {
            Looper looper = Looper.myLooper() == null ? context.getMainLooper() : Looper.myLooper();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 800, 0, listener, looper);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "MAPGPSLocation", "requestLocationUpdates");
        }
    }

    public final void stopLocation() {
        try {
            locationManager.removeUpdates(listener);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "MAPGPSLocation", "stopLocation");
        }
        lastFixTime = 0;
    }

    /** True while the last GPS fix is less than 10 s old. */
    public final boolean hasLocation() {
        return lastLocation != null && DeviceUtil.currentTime() - lastFixTime <= 10000;
    }

    /** A copy of the last GPS fix, or null. */
    public final Inner_3dMap_location getLastLocation() {
        Inner_3dMap_location location = lastLocation;
        return location == null ? null : location.clone();
    }
}
