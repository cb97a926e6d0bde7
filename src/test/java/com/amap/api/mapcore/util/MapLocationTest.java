package com.amap.api.mapcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import amap.AmapServer;
import amap.LocateEndpoint;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {
    private AmapServer server;
    private Context context;
    private WifiManager wifiManager;
    private final List<Inner_3dMap_location> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AmapServer().start();
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        LocateEndpoint.knownAps.clear();
        LocateEndpoint.requests.clear();
        // LocationFilter and the scan clocks are process-wide; past their intervals each test starts afresh.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutApsServiceTheMapSdkLocatesByGpsAndLogsTheFix() throws Exception {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationClientWrapper client = start(Inner_3dMap_Enum_LocationMode.Device_Sensors, false);
        assertFalse(client.useApsService);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setAccuracy(8);
        waitFor(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            return !results.isEmpty();
        });
        Inner_3dMap_location location = results.get(0);
        assertEquals(0, location.getErrorCode());
        assertEquals(Inner_3dMap_location.LOCATION_TYPE_GPS, location.getLocationType());
        assertEquals(39.9042, location.getLatitude(), 1e-9);
        assertEquals(116.4074, location.getLongitude(), 1e-9);
        assertEquals(39.9042, new DefaultLocationManager(context).getLastKnownLocation().getLatitude(), 1e-9);

        // Destroying flushes the recorded GPS fixes to the offline log.
        client.onDestroy();
        File log = new File(context.getFilesDir(), "amap_offline_log/loc");
        waitFor(() -> log.exists());
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("116.4074"));
    }

    @Test
    public void withoutGpsTheFixComesFromTheLocatingServerByWifi() throws Exception {
        LocateEndpoint.knownAps.put("10:00:00:00:00:01", new double[] {31.2304, 121.4737});
        LocateEndpoint.knownAps.put("10:00:00:00:00:02", new double[] {31.2310, 121.4747});
        shadowOf(wifiManager).setScanResults(List.of(ap("10:00:00:00:00:01", -50), ap("10:00:00:00:00:02", -70),
                ap("10:00:00:00:00:09", -40)));
        LocationClientWrapper client = start(Inner_3dMap_Enum_LocationMode.Battery_Saving, true);

        waitFor(() -> !results.isEmpty());
        Inner_3dMap_location location = results.get(0);
        assertEquals(location.getLocationDetail(), 0, location.getErrorCode());
        assertEquals(Inner_3dMap_location.LOCATION_TYPE_WIFI, location.getLocationType());
        // Weights 50 and 30: the centre lies 3/8 of the way to the weaker AP.
        assertEquals(31.2304 + 0.0006 * 3 / 8, location.getLatitude(), 1e-6);
        assertEquals(121.4737 + 0.0010 * 3 / 8, location.getLongitude(), 1e-6);
        LocateEndpoint.Request request = LocateEndpoint.requests.get(0);
        assertEquals(List.of("10:00:00:00:00:09", "10:00:00:00:00:01", "10:00:00:00:00:02"), new ArrayList<>(request.aps.keySet()));
        assertEquals("platform=Android&product=loc", request.platform);
        client.onDestroy();

        // No AP known to the server: the listener gets the refusal.
        LocateEndpoint.knownAps.clear();
        results.clear();
        client = start(Inner_3dMap_Enum_LocationMode.Battery_Saving, true);
        waitFor(() -> !results.isEmpty());
        assertEquals(Inner_3dMap_location.ERROR_CODE_FAILURE_LOCATION, results.get(0).getErrorCode());
        assertEquals("no known access point", results.get(0).getLocationDetail());
        client.onDestroy();

        // With Wi-Fi off nothing is asked.
        wifiManager.setWifiEnabled(false);
        shadowOf(wifiManager).setScanResults(List.of());
        results.clear();
        client = start(Inner_3dMap_Enum_LocationMode.Battery_Saving, true);
        waitFor(() -> !results.isEmpty());
        assertEquals(Inner_3dMap_location.ERROR_CODE_FAILURE_NOWIFIANDAP, results.get(0).getErrorCode());
        assertEquals(2, LocateEndpoint.requests.size());
        client.onDestroy();
    }

    @Test
    public void locationFilterRules() {
        LocationFilter filter = LocationFilter.getInstance();
        MapLocation first = fix("lbs", 39.9000, 116.4000, 50);
        assertSame(first, filter.chooseLocation(first));
        // Moves under 10 m are ignored.
        assertSame(first, filter.chooseLocation(fix("lbs", 39.90003, 116.4000, 40)));
        // A low-accuracy fix is held back until such fixes have come for over 30 s.
        assertSame(first, filter.chooseLocation(fix("lbs", 39.9100, 116.4000, 400)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        assertSame(first, filter.chooseLocation(fix("lbs", 39.9100, 116.4000, 400)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        MapLocation coarse = fix("lbs", 39.9100, 116.4000, 400);
        assertSame(coarse, filter.chooseLocation(coarse));
        // GPS is always taken.
        MapLocation gps = fix("gps", 39.9200, 116.4000, 400);
        assertSame(gps, filter.chooseLocation(gps));
        // So is a new floor.
        MapLocation upstairs = fix("lbs", 39.9200, 116.40001, 400);
        upstairs.setFloor("3");
        assertSame(upstairs, filter.chooseLocation(upstairs));
        MapLocation sameFloor = fix("lbs", 39.9200, 116.40002, 400);
        sameFloor.setFloor(new String("3"));
        assertSame(upstairs, filter.chooseLocation(sameFloor));
        // After more than 30 s idle, any fix is taken.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        MapLocation late = fix("lbs", 39.9300, 116.4000, 900);
        assertSame(late, filter.chooseLocation(late));
    }

    @Test
    public void wifiScanIsThrottledAndResultsFilteredAndSorted() {
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            scan.add(ap(String.format("20:00:00:00:00:%02d", i), -80 + i));
        }
        scan.add(ap("00:00:00:00:00:00", -30));
        scan.add(ap("2000000000ff", -30));
        shadowOf(wifiManager).setScanResults(scan);
        List<Intent> scans = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                scans.add(intent);
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        WifiScanManager manager = new WifiScanManager(context, wifiManager);

        manager.updateScan(false);
        List<ScanResult> results = manager.getScanResults();
        assertEquals(19, results.size());
        for (int i = 0; i < 19; i++) {
            assertEquals(-62 - i, results.get(i).level);
        }
        assertNotEquals("ap", results.get(0).SSID);

        int[] expected = {1, 1, 2, 2, 3};
        long[] waits = {0, 1, 5, 5, 30};
        for (int i = 1; i < waits.length; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(waits[i]));
            manager.updateScan(false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("scan " + i, expected[i], scans.size());
        }

        // With over 20 APs in view, those the device rates at signal level 0 are dropped.
        ShadowWifiManager.setSignalLevelInPercent(0);
        try {
            manager = new WifiScanManager(context, wifiManager);
            manager.updateScan(false);
            assertTrue(manager.getScanResults().isEmpty());
        } finally {
            ShadowWifiManager.setSignalLevelInPercent(1);
        }
    }

    private LocationClientWrapper start(Inner_3dMap_Enum_LocationMode mode, boolean once) {
        LocationClientWrapper client = new LocationClientWrapper(context);
        Inner_3dMap_locationOption option = new Inner_3dMap_locationOption();
        option.setLocationMode(mode);
        option.setOnceLocation(once);
        option.setInterval(1000);
        client.setLocationListener(results::add);
        client.setLocationOption(option);
        client.startLocation();
        return client;
    }

    private static ScanResult ap(String bssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "ap";
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    private static MapLocation fix(String provider, double lat, double lon, float accuracy) {
        MapLocation location = new MapLocation(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(System.nanoTime());
        return location;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
