/*
 * Routes the publish screen's storage and location permission requests, and the system's answers,
 * to PublishDynamicActivity callbacks. Each request method reports a grant at once, hands a
 * rationale object to the activity, or asks the system with that kind's own request code. The
 * activity must pass the system's answer to handlePermissionResult, where the code picks the kind
 * and the outcome becomes granted, never-ask or denied. The two rationale classes hold the
 * activity weakly and either resume the same request or report it as denied.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class PublishPermissions {

	/**
	 * The two codes differ so handlePermissionResult can tell storage (9) from location (10);
	 * codes it does not know are dropped.
	 */
	private static final int STORAGE_REQUEST_CODE = 9;
	private static final int LOCATION_REQUEST_CODE = 10;
	private static final String[] STORAGE_PERMISSIONS = new  String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
	private static final String[] LOCATION_PERMISSIONS = new  String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	private PublishPermissions() {
	}

	static void handlePermissionResult(@NonNull PublishDynamicActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case STORAGE_REQUEST_CODE:
			// An empty result array, as when the request is interrupted, goes to the other
			// branches depending on verifyPermissions.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.onStoragePermissionGranted();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
				target.onStoragePermissionNeverAsk();
			} else {
				target.onStoragePermissionDenied();
			}
			break;

		// Same three-way split as storage: granted, refused with no rationale left (never ask), or
		// plainly refused.
		case LOCATION_REQUEST_CODE:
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

	/**
	 * A permission already held skips every dialog. The rationale is offered only when the system
	 * says one is due; otherwise the system dialog opens directly.
	 */
	static void requestStoragePermission(@NonNull PublishDynamicActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
			target.onStoragePermissionGranted();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
			target.showStoragePermissionRationale(new StoragePermissionRationale(target));
		} else {
			ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
		}
	}

	static void requestLocationPermission(@NonNull PublishDynamicActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
			target.onLocationPermissionGranted();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
			target.showLocationPermissionRationale(new LocationPermissionRationale(target));
		} else {
			ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
		}
	}

	private static final class StoragePermissionRationale implements PermissionRequest {
		/**
		 * Weak, so a rationale dialog left open does not keep the activity alive; once the
		 * activity is collected, both answers are silently dropped.
		 */
		private final WeakReference<PublishDynamicActivity> weakRef;

		private StoragePermissionRationale(@NonNull PublishDynamicActivity target) {
			weakRef = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			PublishDynamicActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			PublishDynamicActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			// Cancelling the rationale counts as a plain refusal, not as never-ask.
			target.onStoragePermissionDenied();
		}
	}

	private static final class LocationPermissionRationale implements PermissionRequest {
		private final WeakReference<PublishDynamicActivity> weakRef;

		private LocationPermissionRationale(@NonNull PublishDynamicActivity target) {
			weakRef = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			PublishDynamicActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			PublishDynamicActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			target.onLocationPermissionDenied();
		}
	}
}
