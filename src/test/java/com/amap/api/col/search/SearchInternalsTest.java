/*
 * Drives the internal search implementations directly against a local AmapServer: bus station
 * lookups by keyword, city and page, distance calculation for several origins, refusals for bad
 * parameters and missing privacy consent, a nearby upload and device-info requests. setUp records
 * privacy as shown and agreed through AuthManager, which the constructors check; one test
 * withdraws consent to see them throw. Async variants report through listener callbacks, which the
 * helpers at the bottom wait for by idling the main Looper.
 */
package com.amap.api.col.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import amap.AmapServer;
import amap.SearchEndpoint;

@RunWith(RobolectricTestRunner.class)
public class SearchInternalsTest {
    /**
     * The distance assertions depend on the real separation of these points: under 1 km between
     * the first two, over 1000 km to the third.
     */
    private static final LatLonPoint TIANANMEN_EAST = new LatLonPoint(39.907536, 116.401394);
    private static final LatLonPoint WANGFUJING = new LatLonPoint(39.909160, 116.411047);
    private static final LatLonPoint PEOPLES_SQUARE = new LatLonPoint(31.228816, 121.475164);

    private AmapServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new AmapServer().start();
        context = RuntimeEnvironment.getApplication();
        // Consent must be recorded before any search object is built, because construction is
        // where it is checked.
        AuthManager.updatePrivacyShow(context, true, true);
        AuthManager.updatePrivacyAgree(context, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void busStationSearchAnswersSyncAndAsyncByKeywordCityAndPage() throws Exception {
        BusStationSearchImpl search = new BusStationSearchImpl(context, new BusStationQuery("天安门", "010"));
        // The request carries the city code as given and the key value checked below.
        assertEquals(List.of("天安门东", "天安门西"), names(search.searchBusStation()));
        assertEquals("010", server.last("/v3/bus/stopname").params.get("city"));
        assertEquals("amap-key-placeholder", server.last("/v3/bus/stopname").params.get("key"));

        search.setQuery(new BusStationQuery("南京", "上海"));
        assertEquals(List.of("南京东路"), names(search.searchBusStation()));

        BusStationQuery paged = new BusStationQuery("天安门", "北京");
        paged.setPageSize(1);
        search.setQuery(paged);
        BusStationResult first = search.searchBusStation();
        // Page size 1 over the two Tiananmen stations gives 2 pages. Page numbers start at 1,
        // since page 2 returns the second station.
        assertEquals(2, first.getPageCount());
        assertEquals(List.of("天安门东"), names(first));
        // getQuery returns the query the search holds, so changing its page number affects the
        // next search without calling setQuery.
        search.getQuery().setPageNumber(2);
        assertEquals(List.of("天安门西"), names(search.searchBusStation()));

        search.setQuery(new BusStationQuery("广场", "021"));
        assertEquals(List.of("人民广场"), names(asyncBusStations(search)));
        search.setQuery(new BusStationQuery("王府井", ""));
        // An empty city still finds the station.
        assertEquals(List.of("王府井"), names(asyncBusStations(search)));
    }

    @Test
    public void distanceSearchAnswersSyncAndAsyncPerOrigin() throws Exception {
        DistanceSearchImpl search = new DistanceSearchImpl(context);
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        query.setOrigins(List.of(TIANANMEN_EAST, PEOPLES_SQUARE));
        query.setDestination(WANGFUJING);
        DistanceResult result = search.calculateRouteDistance(query);
        List<DistanceItem> items = result.getDistanceResults();
        assertEquals(2, items.size());
        // Origin ids count from 1, in the order the origins were given.
        assertEquals(1, items.get(0).getOriginId());
        assertTrue(items.get(0).getDistance() > 700 && items.get(0).getDistance() < 1000);
        assertTrue(items.get(1).getDistance() > 1_000_000 && items.get(1).getDistance() < 1_100_000);
        assertEquals(2, result.getDistanceQuery().getOrigins().size());
        // Points are sent as longitude,latitude, with multiple origins joined by |.
        assertEquals("116.401394,39.907536|121.475164,31.228816", server.last("/v3/distance").params.get("origins"));

        DistanceSearch.DistanceQuery straight = new DistanceSearch.DistanceQuery();
        straight.setType(DistanceSearch.TYPE_DISTANCE);
        straight.setOrigins(List.of(WANGFUJING));
        straight.setDestination(TIANANMEN_EAST);
        DistanceItem back = search.calculateRouteDistance(straight).getDistanceResults().get(0);
        // The straight-line type reports no duration and a distance within 1 m of the first result
        // above, measured in the reverse direction.
        assertEquals(items.get(0).getDistance(), back.getDistance(), 1);
        assertEquals(0, back.getDuration(), 0);

        // The async path gives exactly the same distances as the sync one.
        assertEquals(items.get(1).getDistance(), asyncDistance(search, query).getDistanceResults().get(1).getDistance(), 0);
        assertEquals(back.getDistance(), asyncDistance(search, straight).getDistanceResults().get(0).getDistance(), 0);
    }

    @Test
    public void refusedQueriesGiveInvalidParameter() throws Exception {
        // A null query is accepted at construction and refused only when the search runs.
        BusStationSearchImpl busSearch = new BusStationSearchImpl(context, null);
        assertRefused(busSearch::searchBusStation, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        BusStationQuery blank = new BusStationQuery("天安门", "010");
        // A blank keyword is refused like a missing one.
        blank.setQueryString(" ");
        busSearch.setQuery(blank);
        assertRefused(busSearch::searchBusStation, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);

        DistanceSearchImpl distanceSearch = new DistanceSearchImpl(context);
        assertRefused(() -> distanceSearch.calculateRouteDistance(null), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        DistanceSearch.DistanceQuery noOrigins = new DistanceSearch.DistanceQuery();
        noOrigins.setDestination(WANGFUJING);
        assertRefused(() -> distanceSearch.calculateRouteDistance(noOrigins), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        // Refused queries never reach the server.
        assertEquals(null, server.last("/v3/bus/stopname"));
        assertEquals(null, server.last("/v3/distance"));
    }

    @Test
    public void searchesBeforePrivacyConsentAreRefused() {
        // With agreement withdrawn, the constructors themselves throw, each with the AuthManager
        // code for the missing step.
        AuthManager.updatePrivacyAgree(context, false);
        assertRefused(() -> new BusStationSearchImpl(context, new BusStationQuery("天安门", "010")),
                AuthManager.AuthResultCode.AgreeNotAgreeCode.getCode());
        // Agreement is still false here, yet the not-shown code comes back, so the shown check is
        // made before the agreed check.
        AuthManager.updatePrivacyShow(context, true, false);
        assertRefused(() -> new DistanceSearchImpl(context), AuthManager.AuthResultCode.ShowNoShowCode.getCode());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void nearbyUploadAndDeviceInfoReachTheStandIn() throws Exception {
        UploadInfo info = new UploadInfo();
        info.setUserID("user-7");
        info.setPoint(new LatLonPoint(39.25, 116.5));
        info.setCoordType(NearbySearch.AMAP);
        // 0 is the success result. The server records the key, the user id, the location as
        // longitude,latitude and coordtype 1 for NearbySearch.AMAP.
        assertEquals(0, new NearbyUploadRequest(context, info).performRequest());
        assertEquals(1, SearchEndpoint.nearby.size());
        SearchEndpoint.NearbyPoint point = SearchEndpoint.nearby.get(0);
        assertEquals("amap-key-placeholder", point.key);
        assertEquals("user-7", point.userid);
        assertEquals("116.5,39.25", point.location);
        assertEquals("1", point.coordtype);

        // A TreeMap keeps the fields sorted, so they compare equal to what the server recorded
        // regardless of order.
        Map<String, String> params = new TreeMap<>(Map.of("key", "amap-key-placeholder", "ts", "1700000000"));
        String first = adiu(NetManager.request(new DeviceInfoRequest("device-a".getBytes(StandardCharsets.UTF_8), params)));
        String again = adiu(NetManager.request(new DeviceInfoRequest("device-a".getBytes(StandardCharsets.UTF_8), params)));
        String other = adiu(NetManager.request(new DeviceInfoRequest("device-b".getBytes(StandardCharsets.UTF_8), params)));
        // The same device bytes give the same adiu, and different bytes give a different one.
        assertEquals(first, again);
        assertNotEquals(first, other);
        // Index 2 is the third request, for device-b. Its fields and raw body arrive unchanged
        // over POST.
        SearchEndpoint.DeviceRequest recorded = SearchEndpoint.devices.get(2);
        assertEquals(params, new TreeMap<>(recorded.fields));
        assertArrayEquals("device-b".getBytes(StandardCharsets.UTF_8), recorded.body);
        assertEquals("POST", server.last("/ws/device/adius").method);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so constructors and searches can be
     * passed as lambdas.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only if the call throws AMapException with the given code. A normal return fails the
     * test, and any other exception is rethrown as an AssertionError.
     */
    private static void assertRefused(Call call, int code) {
        try {
            call.run();
            fail("not refused");
        } catch (AMapException e) {
            assertEquals(code, e.getErrorCode());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(BusStationResult result) {
        List<String> names = new ArrayList<>();
        for (BusStationItem item : result.getBusStations()) {
            names.add(item.getBusStationName());
        }
        return names;
    }

    private static String adiu(HttpResponse response) throws Exception {
        return new JSONObject(new String(response.data, StandardCharsets.UTF_8)).getString("adiu");
    }

    /**
     * Stores both result and code from the listener, starts the search, waits until the code is
     * set, and requires it to be 1000 before returning the result.
     */
    private static BusStationResult asyncBusStations(BusStationSearchImpl search) {
        AtomicReference<BusStationResult> answer = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        search.setOnBusStationSearchListener((result, errorCode) -> {
            answer.set(result);
            code.set(errorCode);
        });
        search.searchBusStationAsyn();
        waitFor(code);
        assertEquals(1000, (int) code.get());
        return answer.get();
    }

    private static DistanceResult asyncDistance(DistanceSearchImpl search, DistanceSearch.DistanceQuery query) {
        AtomicReference<DistanceResult> answer = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        search.setDistanceSearchListener((result, errorCode) -> {
            answer.set(result);
            code.set(errorCode);
        });
        search.calculateRouteDistanceAsyn(query);
        waitFor(code);
        assertEquals(1000, (int) code.get());
        return answer.get();
    }

    /**
     * Gives up after 5 s. Each pass idles the main Looper so callbacks posted there run; the
     * AtomicReference makes a value set on another thread visible here.
     */
    private static void waitFor(AtomicReference<?> value) {
        long end = System.currentTimeMillis() + 5000;
        while (value.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            Thread.yield();
        }
    }
}
