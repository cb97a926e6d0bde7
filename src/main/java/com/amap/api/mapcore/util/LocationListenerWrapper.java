package com.amap.api.mapcore.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;

/**
 * 地图SDK 定位监听器包装类
 * 
 * 统一处理AMapLocationListener并接口到Inner_3dMap_locationListener
 * 提供定位事件的转发和位置数据的缓存管理
 * 
 */
public final class LocationListenerWrapper implements AMapLocationListener {
    
    /**
     * 内部接口回调监听器
     * 
     * 存储应用层注册的定位监听器，用于接收转换后的位置信息
     */
    public Inner_3dMap_locationListener listener = null;
    
    /**
     * 设置定位监听器
     * 
     * @param listener 应用层定位监听器实例
     */
    public final void setListener(Inner_3dMap_locationListener listener) {
        this.listener = listener;
    }
    
    /**
     * 处理定位信息变化
     * 
     * 接收定位SDK的定位回调，完成以下操作：
     * 1. 转换位置数据为内部格式
     * 2. 验证位置数据的有效性
     * 3. 缓存有效的位置信息
     * 4. 转发定位结果给应用层监听器
     * 
     * @param location 定位SDK定位结果
     */
    @Override
    public final void onLocationChanged(AMapLocation location) {
        try {
            // 转换位置格式
            Inner_3dMap_location convertedLocation = LocationConverter.convertLocation(location);
            // 验证并缓存有效的位置信息
            if (LocationValidator.isValid(convertedLocation)) {
                // cachedLocation is static, so the latest valid fix is shared by all wrapper
                // instances.
                LocationConverter.cachedLocation = convertedLocation;
            }
            // 转发定位结果
            if (this.listener!=null) {
                this.listener.onLocationChanged(convertedLocation);
            }
        } catch (Throwable e) {
            // 统一异常处理，防止影响定位服务的稳定性
            ExceptionReporter2.reportException(e, "LocationListener", "onLocationChanged");
        }
    }
}
