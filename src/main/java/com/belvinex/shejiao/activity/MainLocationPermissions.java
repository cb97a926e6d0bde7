/*
 * Routes the main screen's location permission request, and the system's answer to it, to
 * MainActivity callbacks. requestLocationPermission reports a grant at once, hands a rationale
 * object to the activity, or asks the system with request code 7. The activity must pass the
 * system's answer to handlePermissionResult, which sorts it into granted, never-ask or denied. The
 * rationale object later either resumes the same request or ends it as denied.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class MainLocationPermissions {

	/**
	 * Must match the code MainActivity forwards to handlePermissionResult; any other code is
	 * ignored there.
	 */
	private static final int LOCATION_REQUEST_CODE = 7;
	private static final String[] LOCATION_PERMISSIONS = new  String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	private MainLocationPermissions() {
	}

	static void handlePermissionResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case LOCATION_REQUEST_CODE:
			// Every result granted means granted; after a refusal, a false rationale flag means
			// the user chose not to be asked again, so the settings route is offered instead.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.onLocationPermissionGranted();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
				target.onLocationPermissionNeverAsk();
			} else {
				target.onLocationPermissionDenied();
			}
			break;
		default: break;
		}
	}

	static void requestLocationPermission(@NonNull MainActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
			target.onLocationPermissionGranted();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
			target.onLocationPermissionRationale(new LocationPermissionRationale(target));
		} else {
			ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
		}
	}

	private static final class LocationPermissionRationale implements PermissionRequest {
		/**
		 * Held weakly so a pending rationale does not keep a finished activity alive; once it is
		 * collected, proceed and cancel do nothing.
		 */
		private final WeakReference<MainActivity> weakRef;

		private LocationPermissionRationale(@NonNull MainActivity target) {
			weakRef = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			MainActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			MainActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			target.onLocationPermissionDenied();
		}
	}
}
