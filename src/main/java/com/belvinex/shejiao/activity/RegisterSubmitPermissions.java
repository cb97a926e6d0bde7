/*
 * Asks for storage access on the register-submit screen and routes the result to
 * RegisterSubmitActivity. requestStoragePermission reports a grant at once, passes a rationale
 * object to the activity's dialog, or asks the system with request code 11. The activity must
 * forward the system's answer to handlePermissionResult, which turns it into granted, never-ask or
 * denied.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class RegisterSubmitPermissions {

	/**
	 * handlePermissionResult acts only on this code. Read and write storage are asked for
	 * together, and a grant needs every entry in grantResults to be granted.
	 */
	private static final int STORAGE_REQUEST_CODE = 11;
	private static final String[] STORAGE_PERMISSIONS = new  String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	private RegisterSubmitPermissions() {
	}

	static void handlePermissionResult(@NonNull RegisterSubmitActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case STORAGE_REQUEST_CODE:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.onStoragePermissionGranted();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
				target.onStoragePermissionNeverAsk();
			} else {
				target.onStoragePermissionDenied();
			}
			break;
		default: break;
		}
	}

	static void requestStoragePermission(@NonNull RegisterSubmitActivity target) {
		// A permission already held goes straight to the granted callback; the rationale comes
		// before the system dialog only when the system says one is due.
		if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
			target.onStoragePermissionGranted();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
			target.showStoragePermissionRationale(new StoragePermissionRationale(target));
		} else {
			ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
		}
	}

	private static final class StoragePermissionRationale implements PermissionRequest {
		/**
		 * Weak reference: if the activity is gone when the user answers the rationale, neither
		 * proceed nor cancel does anything.
		 */
		private final WeakReference<RegisterSubmitActivity> weakRef;

		private StoragePermissionRationale(@NonNull RegisterSubmitActivity target) {
			weakRef = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			RegisterSubmitActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			RegisterSubmitActivity target = weakRef.get();
			if (target == null) {
				return;
			}
			target.onStoragePermissionDenied();
		}
	}
}
