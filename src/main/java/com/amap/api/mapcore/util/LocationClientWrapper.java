/*
 * Offers one set of location calls over two back ends: AMapLocationClient when the app declares
 * the APSService component, otherwise a DefaultLocationManager. The choice is made once during
 * construction and kept in useApsService, and every later call branches on it. Each public call
 * catches any Throwable and passes it to ExceptionReporter2 with a method tag, so failures are
 * reported instead of thrown. On the client path, the listener and option go through
 * LocationConverter.
 */
package com.amap.api.mapcore.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.amap.api.location.AMapLocationClient;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationManagerBase;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

public final class LocationClientWrapper
{
	/**
	 * Only one of locationManager and locationClient is set, chosen by useApsService; if
	 * initLocation fails, both stay null and later calls end in the reporter.
	 */
	Inner_3dMap_locationManagerBase locationManager = null;
	Object locationClient = null;
	boolean useApsService = false;
	LocationConverter clientBridge = null;
	PlatformInfo platformInfo = null;
	Context context;

	public LocationClientWrapper(Context context) {
		try {
			// A failure here is swallowed, so platformInfo can stay null.
			this.platformInfo = LocationValidator.getPlatformInfo();
		} catch (Throwable ignored) {
		}
		this.clientBridge = new LocationConverter();

		// Runs even when the platform info lookup failed.
		initLocation(context);
	}

	private void initLocation(Context context) {
		try {
			// A null context is caught by the outer handler and reported, which leaves both back
			// ends null.
			if (context == null)
				throw new IllegalArgumentException("Context参数不能为null");
			// Keeps the application context, not the caller's context.
			this.context = context.getApplicationContext();
			try {
				ComponentName componentName = new ComponentName(this.context, "com.amap.api.location.APSService");

				ServiceInfo serviceInfo = null;
				try {
					// If the lookup throws, serviceInfo stays null and the fallback manager is used.
					serviceInfo = this.context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
				} catch (Throwable ignored) {
				}
				// Use the APS service client only when the service is declared in the manifest
				if (serviceInfo != null)
					this.useApsService = true;
			} catch (Throwable lookupError) {
				// A failure while building the component name leaves the fallback manager
				// selected.
				this.useApsService = false;
			}
			if (this.useApsService)
				this.locationClient = new AMapLocationClient(this.context);
			else
				this.locationManager = createLocationManager(this.context);
		} catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "AMapLocationClient 1");
		}
	}

	private static Inner_3dMap_locationManagerBase createLocationManager(Context context) {
		return new DefaultLocationManager(context);
	}

	public final void startLocation() {
		try {
			if (this.useApsService)
				((AMapLocationClient)this.locationClient).startLocation();
			else
				this.locationManager.startLocation();
		} catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "startLocation");
		}
	}

	public final void setLocationListener(Inner_3dMap_locationListener listener) {
		try {
			if (this.useApsService) {
				// Uses the bridge instance, whereas setLocationOption calls LocationConverter
				// statically.
				this.clientBridge.setLocationListener(this.locationClient, listener);
			} else
				this.locationManager.setLocationListener(listener);
		} catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "setLocationListener");
		}
	}

	public final void setLocationOption(Inner_3dMap_locationOption option) {
		try {
			// A null option is reported, not thrown to the caller.
			if (option == null)
				throw new IllegalArgumentException("LocationManagerOption参数不能为null");
			if (this.useApsService) {
				LocationConverter.setLocationOption(this.locationClient, option);
			} else
				this.locationManager.setLocationOption(option);
		} catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "setLocationOption");
		}
	}

	public final void stopLocation() {
		try {
			if (this.useApsService)
				((AMapLocationClient)this.locationClient).stopLocation();
			else
				this.locationManager.stopLocation();
		} catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "stopLocation");
		}
	}

	public final void onDestroy() {
		try {
			if (this.useApsService)
				((AMapLocationClient)this.locationClient).onDestroy();
			else {
				this.locationManager.destroy();
			}
			// Once this is cleared, a later setLocationListener on the client path fails and is
			// reported.
			if (this.clientBridge != null)
				this.clientBridge = null;
		}
		catch (Throwable error) {
			ExceptionReporter2.reportException(error, "AMapLocationClient", "onDestroy");
		}
	}
}
