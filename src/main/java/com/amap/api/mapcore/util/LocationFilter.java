/*
 * Decides, for each incoming location, whether to accept it or keep returning the last accepted
 * one, smoothing jumps caused by low-accuracy fixes. One process-wide instance holds the last
 * accepted location, its acceptance time, the start of a low-accuracy run and the time of the
 * previous call, and every chooseLocation call reads and updates this state. A long gap, an
 * invalid fix, GPS, or a floor or building change is accepted at once, while accuracy and distance
 * rules decide the rest.
 */
package com.amap.api.mapcore.util;

import android.text.TextUtils;

/**
 * 定位数据过滤器单例。
 */
public final class LocationFilter {
	private static LocationFilter instance = null;

	private LocationFilter() {
	}

	public static synchronized LocationFilter getInstance() {
		if (instance == null) {
			instance = new LocationFilter();
		}
		return instance;
	}
	
	private MapLocation	lastLocation	= null;
	private long		lastAcceptedTime= 0;
	/** The time at which a run of low-accuracy locations began. */
	private long		pendingSince	= 0;
	long                lastCheckTime   = 0;
	
	/**
	 * 在上次接受的位置和新位置之间选择要返回的位置。
	 * @param location 新位置
	 * @return 选中的位置
	 */
	public final MapLocation chooseLocation( final MapLocation location) {

		// A gap of more than 30 s since the previous call resets the filter by accepting the new
		// location outright; lastAcceptedTime is left unchanged on this path.
		if( DeviceUtil.currentTime() - lastCheckTime > 30 * 1000 ) {
			lastCheckTime = DeviceUtil.currentTime();
			lastLocation = location;
			return lastLocation;
		}
		
		lastCheckTime = DeviceUtil.currentTime();
		if (!LocationValidator.isValid(lastLocation) 
		|| !LocationValidator.isValid(location)) {
			lastAcceptedTime = DeviceUtil.currentTime();
			lastLocation = location;
			return location;
		}
		
		// 特殊处理
		if (location.getTime() == lastLocation.getTime() && location.getAccuracy() < 300) {
			// A fix with the same timestamp as the last one and accuracy under 300 m is returned
			// but not stored, so lastLocation and its times stay as they were.
			return location;
		}

		if (location.getProvider().equalsIgnoreCase("gps")) {
			lastAcceptedTime = DeviceUtil.currentTime();
			lastLocation = location;
			return location;
		}
		
		if( !TextUtils.equals(location.getFloor(), lastLocation.getFloor()) ) {
			lastAcceptedTime = DeviceUtil.currentTime();
			lastLocation = location;
			return location;
		}
		
		// Only a change to a non-empty building id counts; moving to an empty id falls through to
		// the accuracy rules.
		if( !location.getBuildingId().equals(lastLocation.getBuildingId() ) 
		 && !TextUtils.isEmpty( location.getBuildingId())
		) {
			lastAcceptedTime = DeviceUtil.currentTime();
			lastLocation = location;
			return location;
		}
		
		float distance = DeviceUtil.calculateDistance(new double[] { location.getLatitude(), location.getLongitude(),
				lastLocation.getLatitude(), lastLocation.getLongitude() });
		float lastAccuracy;
		float accuracy;
		float delta;
		long timeDelta;
		lastAccuracy = lastLocation.getAccuracy();
		accuracy = location.getAccuracy();
		delta = accuracy - lastAccuracy;
		long currentTime = DeviceUtil.currentTime();
		timeDelta = currentTime - lastAcceptedTime;

		// Poor accuracy (over 299 m) after a good or poor fix: the first such fix starts the
		// pending timer and is dropped, and later ones are dropped until the run has lasted over
		// 30 s, when the current one is accepted and the timer cleared.
		if (lastAccuracy < 101 && accuracy > 299 || lastAccuracy > 299 && accuracy > 299) {
			if( pendingSince == 0 ) {
				pendingSince = currentTime;
				return lastLocation;
			}

			// 低精度状态持续超过30秒时接受新位置
			if(( currentTime - pendingSince) > 30 * 1000 ) {
				pendingSince = 0;
				lastAcceptedTime = currentTime;
				lastLocation = location;
				return lastLocation;
			}
			return lastLocation;
		} else if( accuracy < 101 && lastAccuracy > 299 ) {
			// Jumping from poor (over 299 m) to good (under 101 m) accuracy is accepted at once
			// and ends any pending run.
			pendingSince = 0;
			lastAcceptedTime = currentTime;
			lastLocation = location;
			return lastLocation;
		}
		// A fix within 299 m clears the pending run even if it is rejected below.
		if( accuracy <= 299 ) {
			pendingSince = 0;
		}
		

		// Moves between 0.1 and 10 m count as jitter and keep the last location unless accuracy
		// improved by more than 300 m and at least halved: last 500, new 150 gives delta -350 and
		// ratio 3.3, so it is accepted, while last 350, new 120 gives delta -230 and is kept.
		if (distance < 10 && distance > 0.1 && accuracy > 5) {
			if (delta >= -300) {
				return lastLocation;
			} else if (lastAccuracy / accuracy >= 2) {
				lastAcceptedTime = currentTime;
				lastLocation = location;
				return lastLocation;
			}
			return lastLocation;
		}

		// A fix at least 300 m worse, e.g. last 150, new 460, replaces the last one only if 30 s
		// have passed since the last acceptance.
		if (delta >= 300) {
			if (timeDelta >= 30 * 1000) {
				lastAcceptedTime = DeviceUtil.currentTime();
				lastLocation = location;
				return lastLocation;
			}
			return lastLocation;
		}

		// Every remaining case accepts the new location.
		lastAcceptedTime = DeviceUtil.currentTime();
		lastLocation = location;
		return lastLocation;
	}
}
