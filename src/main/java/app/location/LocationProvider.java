/*
 * Contract for a location source: set up with a callback, start and stop fixes, and release.
 */
package app.location;

public interface LocationProvider {
    void initialize(LocationCallback callback);
    void destroy();
    void startLocation();
    void stopLocation();
}
