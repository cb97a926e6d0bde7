/*
 * Adapts the AMap location SDK to LocationProvider, fetching one address-resolved fix per start
 * and passing it to a LocationCallback. initialize must run first: it sets the consent flags,
 * builds the client and attaches this object as its listener. Before that, or after destroy,
 * startLocation and stopLocation do nothing. Each result, success or failure, is reported once and
 * then the client is stopped.
 */
package app.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvinex.shejiao.MyApplication;
import com.belvinex.shejiao.model.LocationModel;

public class AMapLocationProvider implements LocationProvider, AMapLocationListener {

    /**
     * Null until initialize succeeds, and null again after destroy. The null checks in the other
     * methods depend on this.
     */
    public AMapLocationClient client;
    public LocationCallback callback;

    /**
     * Battery-saving mode resolves the fix without GPS. Setting onceLocation makes each start
     * return a single result.
     */
    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为电池较低模式（省电模式）。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setGpsFirst(false);
        // Network request timeout of 30000 ms, that is, 30 seconds.
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        // The address lookup is what fills the city, street and other text fields copied in
        // toLocationModel.
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        // With the cache off, each request asks for a fresh position instead of a remembered one.
        option.setLocationCacheEnable(false);
        // This is a static setter, so HTTPS applies to the SDK as a whole, not just to this
        // client.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }

    private LocationModel toLocationModel(AMapLocation location) {
        LocationModel model = new LocationModel();
        model.city = location.getCity();
        model.province = location.getProvince();
        model.country = location.getCountry();
        model.district = location.getDistrict();
        model.street = location.getStreet();
        model.address = location.getAddress();
        model.adcode = location.getAdCode();
        model.cityCode = location.getCityCode();
        model.longitude = location.getLongitude();
        model.latitude = location.getLatitude();
        // Stamped with the local time the result was received, not the time the SDK took the fix.
        model.time = System.currentTimeMillis();
        return model;
    }

    @Override
    public void initialize(LocationCallback callback) {
        try {
            // The consent flags are set before the client is built, because the SDK checks them at
            // construction. If construction throws, client stays null.
            AMapLocationClient.updatePrivacyShow(MyApplication.getInstance(), true, true);
            AMapLocationClient.updatePrivacyAgree(MyApplication.getInstance(), true);
            this.callback = callback;
            client = new AMapLocationClient(MyApplication.getInstance());
            client.setLocationListener(this);
            client.setLocationOption(createClientOption());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. Any other code, or a null result, goes to onLocationFailed,
        // with the SDK's error text when one exists.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            if (callback != null) callback.onLocationSuccess(toLocationModel(aMapLocation));
        } else {
            if (callback != null) {
                if (aMapLocation != null) {
                    callback.onLocationFailed(aMapLocation.getErrorInfo());
                } else {
                    callback.onLocationFailed("定位失败");
                }
            }
        }
        // Stopped after every result, so each startLocation yields exactly one callback.
        stopLocation();
    }

    @Override
    public void startLocation() {
        if (client != null) client.startLocation();
    }

    @Override
    public void stopLocation() {
        if (client != null) client.stopLocation();
    }
}
