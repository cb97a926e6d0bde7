// Stand-in for the AMap location SDK (com.amap.api:location): its native library is built for ARM
// only and it locates through AMap's servers, neither of which can be had here. This one takes the
// device's fix from Android's LocationManager and its address from android.location.Geocoder, and
// answers on the main thread as the SDK does. Coordinates are passed on as the device gives them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Locates once per start, or every interval until stopped; with no fix within the option's
 * timeout it reports errorCode 13.
 */
public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES,
            "定位失败，未能获得位置信息");
    private final LocationListener fixListener = this::onFix;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /** The user must have been shown the privacy policy and have agreed to it first. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先调用 updatePrivacyShow 与 updatePrivacyAgree 完成隐私合规");
        }
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        String provider = provider();
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (option.locationCacheEnable && last != null) {
                handler.post(() -> onFix(last));
                return;
            }
            locationManager.requestLocationUpdates(provider, option.interval, 0, fixListener, Looper.getMainLooper());
            handler.postDelayed(timeout, option.httpTimeOut);
        } catch (SecurityException e) {
            handler.post(() -> fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String provider() {
        switch (option.locationMode) {
            case Device_Sensors:
                return LocationManager.GPS_PROVIDER;
            case Hight_Accuracy:
                return option.gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    private void onFix(Location fix) {
        if (!started) {
            return;
        }
        handler.removeCallbacks(timeout);
        if (option.onceLocation) {
            stopLocation();
        } else {
            handler.postDelayed(timeout, option.httpTimeOut);
        }
        AMapLocation location = new AMapLocation(fix);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (option.needAddress) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setCountry(address.getCountryName());
                    location.setProvince(address.getAdminArea());
                    location.setCity(address.getLocality());
                    location.setDistrict(address.getSubLocality());
                    location.setStreet(address.getThoroughfare());
                    location.setRoad(address.getThoroughfare());
                    location.setAddress(address.getAddressLine(0));
                }
            } catch (Exception e) {
                // Without the address the fix is still reported, as the SDK does when its lookup fails.
                e.printStackTrace();
            }
        }
        deliver(location);
    }

    private void fail(int errorCode, String errorInfo) {
        stopLocation();
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        location.setErrorInfo(errorInfo);
        location.setLocationDetail(errorInfo);
        deliver(location);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
