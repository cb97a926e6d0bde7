/*
 * Bridges the map core's internal location types and the AMap location client. Options are
 * translated into a new client option, and results are copied field by field into internal
 * location objects. The internal listener is attached through one reusable wrapper. Clients are
 * passed as Object and cast to AMapLocationClient, so a client of any other type fails with
 * ClassCastException.
 */
package com.amap.api.mapcore.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

/**
 * location对象和{@link AMapLocation}转换对象.
 */
public final class LocationConverter {
    /// 定位监听对象
    LocationListenerWrapper listenerWrapper = null;
    
    /**
     * 缓存的定位结果
     */
    public static  Inner_3dMap_location  cachedLocation = null;
    
    /**
     * 获得定位选项
     * @param option {@link Inner_3dMap_locationOption}
     * @return {@link AMapLocationClientOption}
     */
    private static AMapLocationClientOption convertOption(Inner_3dMap_locationOption option){
    	// A fresh option is built on every call; fields not copied below keep the client option's
    	// own defaults.
    	AMapLocationClientOption newOption = new AMapLocationClientOption();
    	
    	newOption.setInterval(option.getInterval());
    	//高精度模式
		AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
		// Only Battery_Saving and Device_Sensors map to their counterparts; any other mode falls
		// back to the Hight_Accuracy value set above.
		switch(option.getLocationMode()) {
			case Battery_Saving:
				mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
				break;
			case Device_Sensors:
				mode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
				break;
			default:
				break;
			
		}
		newOption.setLocationMode(mode);
		newOption.setOnceLocation(option.isOnceLocation());
		newOption.setNeedAddress(option.isNeedAddress());
        newOption.setLocationCacheEnable(option.isLocationCacheEnable());
    	
    	return newOption;
	}
    
    /**
     * 获得定位结果信息
     * @param aMapLocation {@link AMapLocation}
     * @return  {@link Inner_3dMap_location} 定位结果
     */
    public static Inner_3dMap_location convertLocation(AMapLocation aMapLocation) {
    	// The result is never null: a null input yields an object with only the empty provider
    	// string and default field values.
    	Inner_3dMap_location inner3dmapLocation = new Inner_3dMap_location("");
        if (aMapLocation != null) {
            // If any getter or setter throws, the failure is reported and the partly filled object
            // is still returned, so the return value alone does not show whether the copy
            // finished.
            try {
        	inner3dmapLocation.setLatitude(aMapLocation.getLatitude());
        	inner3dmapLocation.setLongitude(aMapLocation.getLongitude());
        	inner3dmapLocation.setAccuracy(aMapLocation.getAccuracy());
        	inner3dmapLocation.setBearing(aMapLocation.getBearing());
        	inner3dmapLocation.setAltitude(aMapLocation.getAltitude());
        	inner3dmapLocation.setProvider(aMapLocation.getProvider());
        	inner3dmapLocation.setSpeed(aMapLocation.getSpeed());
        	inner3dmapLocation.setTime(aMapLocation.getTime());
        	inner3dmapLocation.setErrorCode(aMapLocation.getErrorCode());
        	inner3dmapLocation.setErrorInfo(aMapLocation.getErrorInfo());
        	inner3dmapLocation.setLocationType(aMapLocation.getLocationType());
        	inner3dmapLocation.setLocationDetail(aMapLocation.getLocationDetail());
        	inner3dmapLocation.setProvince(aMapLocation.getProvince());
        	inner3dmapLocation.setCity(aMapLocation.getCity());
        	inner3dmapLocation.setCityCode(aMapLocation.getCityCode());
        	inner3dmapLocation.setCountry(aMapLocation.getCountry());
        	inner3dmapLocation.setDistrict(aMapLocation.getDistrict());
        	inner3dmapLocation.setAddress(aMapLocation.getAddress());
        	inner3dmapLocation.setAdCode(aMapLocation.getAdCode());
        	inner3dmapLocation.setExtras(aMapLocation.getExtras());
        	inner3dmapLocation.setRoad(aMapLocation.getRoad());
            } catch (Throwable e) {
    			ExceptionReporter2.reportException(e, "Util", "converterLocation");
    		}
        }

        return inner3dmapLocation;
    }
  
    /**
     * 设置定位Option
     * @param locationClient 定位client({@link AMapLocationClient})
     * @param option 定位选项
     */
    public static void setLocationOption(Object locationClient, Inner_3dMap_locationOption option){
    	// Only the client is checked here; the option is read directly by convertOption.
    	if(locationClient == null){
    		return;
    	}
    	((AMapLocationClient)locationClient).setLocationOption(convertOption(option));
    }
    
    
    
    
    /**
     * 设置位置监听
     * @param locationClient 定位client({@link AMapLocationClient})
     * @param listener  位置监听
     */
    public void setLocationListener(Object locationClient, Inner_3dMap_locationListener listener) {
    	// Later calls pass the new listener to this same wrapper object rather than creating
    	// another one.
    	if (listenerWrapper == null) {
    		listenerWrapper = new LocationListenerWrapper();
    	}
    	listenerWrapper.setListener(listener);
        ((AMapLocationClient) locationClient).setLocationListener(listenerWrapper);
    }
}
