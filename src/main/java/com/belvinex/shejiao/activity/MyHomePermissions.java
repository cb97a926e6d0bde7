package com.belvinex.shejiao.activity;

import OooO0OO.o0000O0_2;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import o00OO00o.OooOOO0_2;
import o00OO00o.OooOOO_2;

/**
 * Storage permission flow for MyHomeActivity.
 */
final class MyHomePermissions {
    // 私有构造方法，避免外部直接创建实例
    private MyHomePermissions() {
    }

    /**
     * Code 8 must match the value checked in onPermissionResult; any other code is ignored there.
     */
    private static final int REQUEST_CODE_STORAGE = 8;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void onPermissionResult(@o0000O0_2 MyHomeActivity activity,
                                   int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (OooOOO_2.OooO0o(grantResults)) {
                activity.onStorageGranted();
            } else if (!OooOOO_2.OooO0Oo(activity, STORAGE_PERMISSIONS)) {
                activity.onStorageNeverAskAgain();
            } else {
                activity.onStorageDenied();
            }
        }
    }

    static void requestStoragePermission(@o0000O0_2 MyHomeActivity activity) {
        // If already held, the granted callback runs directly. When OooO0Oo holds, the rationale
        // is shown first. Otherwise the system is asked.
        if (OooOOO_2.OooO0O0(activity, STORAGE_PERMISSIONS)) {
            activity.onStorageGranted();
        } else if (OooOOO_2.OooO0Oo(activity, STORAGE_PERMISSIONS)) {
            activity.showStorageRationale(new StorageRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }
    }

    private static final class StorageRationaleCallback
            implements OooOOO0_2 {
        /**
         * A weak reference, so the callback does nothing once the activity is gone.
         */
        private final WeakReference<MyHomeActivity> activityRef;

        private StorageRationaleCallback(@o0000O0_2 MyHomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void OooO00o() {
            MyHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            MyHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageDenied();
        }
    }
}
