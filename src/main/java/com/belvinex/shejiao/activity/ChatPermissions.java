/*
 * Guards four permission groups for ChatActivity with one shared pattern: storage, audio, camera
 * together with storage, and location. Each request method first checks whether the whole group is
 * already held, then whether a rationale is due, and only then asks the system with that group's
 * request code. onPermissionResult maps the code back to its group and calls exactly one of the
 * activity's granted, never-ask-again or denied callbacks. The rationale callbacks hold the
 * activity weakly and, on proceed, send the same system request, so that outcome also arrives
 * under the group's own code. No mutable state is kept; only the constant codes and permission
 * arrays are shared.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.NonNull;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatPermissions {
    // 存储权限
    private static final int REQUEST_CODE_STORAGE = 0;
    // 音频权限
    private static final int REQUEST_CODE_AUDIO = 1;
    // 存储和相机权限
    private static final int REQUEST_CODE_CAMERA_STORAGE = 2;
    // 位置权限
    private static final int REQUEST_CODE_LOCATION = 3;

    /**
     * Each array is passed both to the system request and to the held and rationale checks for its
     * code, so editing a group changes all of them together.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The camera group also carries both storage permissions, so the camera path counts as granted
     * only when all three are granted.
     */
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    // 私有构造方法，避免外部直接创建实例
    private ChatPermissions() {
    }

    /**
     * A code not listed here is ignored. When verifyPermissions rejects the grants, the rationale check decides the
     * outcome: false means never-ask-again, true means a plain denial.
     */
    static void onPermissionResult(@NonNull ChatActivity activity,
                                   int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // verifyPermissions passes only when every entry of grantResults is granted; for
                // example, a location result of fine granted and coarse denied falls through to
                // the rationale check.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onLocationGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                    activity.onLocationNeverAskAgain();
                } else {
                    activity.onLocationDenied();
                }
                // Each case ends in break, so a single result triggers the callbacks of one group
                // only.
                break;
            case REQUEST_CODE_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onAudioGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, AUDIO_PERMISSIONS)) {
                    activity.onAudioNeverAskAgain();
                } else {
                    activity.onAudioDenied();
                }
                break;
            case REQUEST_CODE_CAMERA_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_STORAGE_PERMISSIONS)) {
                    activity.onCameraNeverAskAgain();
                } else {
                    activity.onCameraDenied();
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStorageGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.onStorageNeverAskAgain();
                } else {
                    activity.onStorageDenied();
                }
                break;
        }
    }

    static void requestAudioPermission(@NonNull ChatActivity activity) {
        // Order matters. If the permissions are already held, the granted callback runs without
        // any dialog. When a rationale is due, it is shown first. Only otherwise does the
        // system request go out.
        if (PermissionUtils.hasSelfPermissions(activity, AUDIO_PERMISSIONS)) {
            activity.onAudioGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, AUDIO_PERMISSIONS)) {
            // Nothing is requested on this branch; the system dialog follows only if the activity
            // later calls proceed on the callback it receives.
            activity.showAudioRationale(new AudioRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, AUDIO_PERMISSIONS,
                    REQUEST_CODE_AUDIO);
        }
    }

    static void requestCameraPermission(@NonNull ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.onCameraGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_STORAGE_PERMISSIONS)) {
            // If this rationale is cancelled, the activity gets onCameraDenied, the same callback
            // as a plain denial, never the never-ask-again one.
            activity.showCameraRationale(new CameraRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, CAMERA_STORAGE_PERMISSIONS,
                    REQUEST_CODE_CAMERA_STORAGE);
        }
    }

    static void requestStoragePermission(@NonNull ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onStorageGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.showStorageRationale(new StorageRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }
    }

    static void requestLocationPermission(@NonNull ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.onLocationGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.showLocationRationale(new LocationRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity, LOCATION_PERMISSIONS,
                    REQUEST_CODE_LOCATION);
        }
    }

    // 内部类：音频权限请求回调
    private static final class AudioRationaleCallback
            implements PermissionRequest {
        // 使用弱引用避免持有 Activity 的强引用
        private final WeakReference<ChatActivity> activityRef;

        /**
         * A new callback is made for each rationale shown, and the weak reference lets the
         * activity be collected while that rationale is pending.
         */
        private AudioRationaleCallback(@NonNull ChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            // Every proceed and cancel reads the reference first, so a collected activity means
            // the call returns silently with no request and no callback.
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Reusing REQUEST_CODE_AUDIO makes the eventual result land in the audio case of
            // onPermissionResult.
            ActivityCompat.requestPermissions(
                    activity, AUDIO_PERMISSIONS,
                    REQUEST_CODE_AUDIO);
        }

        @Override
        public void cancel() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale is reported as a plain denial, so the activity cannot tell
            // it apart from a refused system dialog.
            activity.onAudioDenied();
        }
    }

    // 内部类：摄像头和存储权限请求回调
    private static final class CameraRationaleCallback
            implements PermissionRequest {
        /**
         * Same weak holding as the audio callback, for the camera and storage group.
         */
        private final WeakReference<ChatActivity> activityRef;

        private CameraRationaleCallback(@NonNull ChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // All three camera and storage permissions are asked for in one system request under
            // REQUEST_CODE_CAMERA_STORAGE.
            ActivityCompat.requestPermissions(
                    activity, CAMERA_STORAGE_PERMISSIONS,
                    REQUEST_CODE_CAMERA_STORAGE);
        }

        @Override
        public void cancel() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Dismissal here reports denial for the whole camera group, including its storage
            // part.
            activity.onCameraDenied();
        }
    }

    // 内部类：存储权限请求回调
    private static final class StorageRationaleCallback
            implements PermissionRequest {
        private final WeakReference<ChatActivity> activityRef;

        private StorageRationaleCallback(@NonNull ChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // This matches the direct request in requestStoragePermission, so either path is
            // resolved by the storage case.
            ActivityCompat.requestPermissions(
                    activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageDenied();
        }
    }

    // 内部类：位置权限请求回调
    private static final class LocationRationaleCallback
            implements PermissionRequest {
        private final WeakReference<ChatActivity> activityRef;

        private LocationRationaleCallback(@NonNull ChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Both location permissions are requested together, and the result is judged as a
            // group by verifyPermissions.
            ActivityCompat.requestPermissions(
                    activity, LOCATION_PERMISSIONS,
                    REQUEST_CODE_LOCATION);
        }

        @Override
        public void cancel() {
            ChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Cancelling the location rationale is treated as a denial, not as never-ask-again.
            activity.onLocationDenied();
        }
    }
}
