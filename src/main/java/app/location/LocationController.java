/*
 * Wraps a LocationProvider so that a location request starts only when location permission is
 * held, and otherwise notifies the callback.
 */
package app.location;

import androidx.annotation.NonNull;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;

public class LocationController {

    private LocationProvider provider;
    private LocationCallback callback;

    public LocationController(@NonNull LocationProvider provider, @NonNull LocationCallback callback) {
        this.provider = provider;
        // Initializes the provider with the same callback the controller keeps for reporting
        // permission failures.
        this.provider.initialize(callback);
        this.callback = callback;
    }

    public void destroy() {
        provider.destroy();
    }

    public void requestLocation() {
        // Both fine and coarse permissions must already be granted. This method does not request
        // permission.
        if (PermissionUtils.isGranted(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            provider.startLocation();
        } else {
            callback.onPermissionDenied();
        }
    }

    public void stop() {
        provider.stopLocation();
    }
}
