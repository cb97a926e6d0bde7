package app.location;

import com.belvinex.shejiao.model.LocationModel;

/**
 * Receives the one result of LocationController.requestLocation.
 */
public interface LocationCallback {
    void onLocationSuccess(LocationModel model);

    /** errorInfo is the location SDK's reason. */
    void onLocationFailed(String errorInfo);

    /** Locating was asked for without the location permission. */
    void onPermissionDenied();
}
