/*
 * Checks how the main screen locates the user, with the device's geocoder replaced by a shadow and
 * fixes injected through the shadow location manager. With permission granted, each MainActivity
 * start takes a fix and stores the geocoded city, address and coordinates in UserManager. With no
 * fix, the failure toast appears and nothing is stored. Without permission, the rationale dialog,
 * the system request and the app's settings page are walked through in turn. Each test logs in one
 * fresh backend account through TestBackend.startLoggedIn.
 */
package com.belvinex.shejiao.activity;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.latestToast;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.TestBackend;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainLocationTest.DeviceGeocoder.class)
public class MainLocationTest {
    /**
     * Both location permissions are granted together and passed as one request in the results
     * below.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private BackendServer server;
    private BackendServer.Account me;

    /** The device's geocoding service: the city of a place is named after its latitude. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Shadowed so that Geocoder.isPresent() answers true under Robolectric.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Latitude above 35 gives the first city and anything else the second: 39.9 maps to
            // 北京市 and 31.2 to 上海市.
            address.setLocality(latitude > 35 ? "北京市" : "上海市");
            // The address line is the city, the road text and the raw longitude, so the fix 31.2,
            // 121.5 yields 上海市某路 121.5.
            address.setAddressLine(0, address.getLocality() + "某路 " + longitude);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        me = server.addAccount("13800000081", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void fix(double latitude, double longitude) {
        // The network provider is used for the simulated fix; only latitude and longitude are set.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // simulateLocation delivers the fix to listeners registered with the shadow location
        // manager.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void grantedLocatesOnceEachRun() {
        shadowOf((Application) app()).grantPermissions(LOCATION);
        TestBackend.startLoggedIn(server, me);
        fix(39.9, 116.4);
        waitFor(() -> UserManager.getInstance().getLocation() != null);
        LocationModel first = UserManager.getInstance().getLocation();
        assertEquals("北京市", first.city);
        // The longitude is stored unchanged from the fix; the tolerance only absorbs double
        // rounding.
        assertEquals(116.4, first.longitude, 1e-9);

        // A second MainActivity start locates again rather than keeping the fix from the first
        // run.
        Robolectric.buildActivity(MainActivity.class).setup();
        fix(31.2, 121.5);
        // This is an identity comparison, so it passes only once the second run has stored a new
        // LocationModel object.
        waitFor(() -> UserManager.getInstance().getLocation() != first);
        LocationModel second = UserManager.getInstance().getLocation();
        assertEquals("上海市", second.city);
        assertEquals("上海市某路 121.5", second.address);
        assertEquals(31.2, second.latitude, 1e-9);
    }

    @Test
    public void noFixReportsTheErrorAndTheScreenStays() {
        shadowOf((Application) app()).grantPermissions(LOCATION);
        MainActivity main = TestBackend.startLoggedIn(server, me);
        // No fix is simulated; 31 seconds of main-looper time pass, so delayed work the activity
        // scheduled gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> "定位失败，未能获得位置信息".equals(latestToast()));
        assertNull(UserManager.getInstance().getLocation());
        // The failure only shows a toast; the main screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusalsTakeTheirOwnPaths() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        PackageManager pm = app().getPackageManager();
        // Asking again allowed: the rationale; cancel asks nothing, proceed asks the system.
        shadowOf(pm).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        MainActivity main = TestBackend.startLoggedIn(server, me);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel in the rationale shows the denied toast and starts no permission request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> app().getString(R.string.location_permission_denied).equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Asking again shows the rationale once more, and its positive button leads to the system
        // permission request.
        MainLocationPermissions.requestLocationPermission(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Clears earlier toasts so that the wait below can only pass on a toast raised by this
        // denial.
        ShadowToast.reset();
        main.onRequestPermissionsResult(7, LOCATION, denied);
        waitFor(() -> app().getString(R.string.location_permission_denied).equals(latestToast()));

        // Refused for good: the app's settings are offered.
        shadowOf(pm).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        // With no rationale allowed, a denial is treated as final and a dialog offers the app's
        // settings.
        main.onRequestPermissionsResult(7, LOCATION, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
