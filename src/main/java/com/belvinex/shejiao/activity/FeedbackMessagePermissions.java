/*
 * Guards the read and write storage permissions for FeedbackMessageActivity.
 * requestStoragePermission reports a grant at once when both are held, passes a rationale callback
 * to the activity when one is due, and otherwise asks the system under request code 6.
 * onPermissionResult handles only code 6 and picks one of three outcomes: granted when every
 * result is granted, never-ask-again when no rationale is due after the refusal, and denied
 * otherwise. The rationale callback keeps the activity weakly and, on proceed, sends the same
 * request, so that answer returns through the same code.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FeedbackMessagePermissions {
    // 私有构造方法，避免外部直接创建实例
    private FeedbackMessagePermissions() {
    }

    /**
     * Code 6 is distinct from the codes of the other permission helpers here, which use 0 to 5 and
     * 8.
     */
    private static final int REQUEST_CODE_STORAGE = 6;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void onPermissionResult(@NonNull FeedbackMessageActivity activity,
                                   int requestCode, int[] grantResults) {
        // Any other request code is ignored.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onStorageGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                activity.onStorageNeverAskAgain();
            } else {
                activity.onStorageDenied();
            }
        }
    }

    static void requestStoragePermission(@NonNull FeedbackMessageActivity activity) {
        // If already held, the granted callback runs directly. When a rationale is due, it
        // is shown first. Otherwise the system is asked.
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onStorageGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            // Nothing is requested here until the activity calls proceed on this callback.
            activity.showStorageRationale(new StorageRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }
    }

    private static final class StorageRationaleCallback
            implements PermissionRequest {
        private final WeakReference<FeedbackMessageActivity> activityRef;

        private StorageRationaleCallback(@NonNull FeedbackMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            // If the activity has been collected, proceed and cancel do nothing at all.
            FeedbackMessageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            FeedbackMessageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale is reported as an ordinary denial.
            activity.onStorageDenied();
        }
    }
}
