package com.amap.api.mapcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import amap.AmapServer;
import amap.OfflineEndpoint;

/** The offline map data (issue 17 job 1) and its UI (job 2), against the AMap stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    private static final String NEWER = "3_18_02_01_00";
    private AmapServer server;
    private Context context;
    private OfflineDownloadManager manager;
    private final List<String> updates = new CopyOnWriteArrayList<>();
    private final List<String> checked = new CopyOnWriteArrayList<>();
    private final List<String> removed = new CopyOnWriteArrayList<>();
    private volatile boolean verified;

    @Before
    public void setUp() throws Exception {
        server = new AmapServer().start();
        context = RuntimeEnvironment.getApplication();
        OfflineDownloadManager.destroyed = false;
        manager = OfflineDownloadManager.getInstance(context);
        manager.setListener(new OfflineDownloadManager.DownloadCallback() {
            public void onCityUpdated(OfflineCity c) { updates.add(c.getCity() + ":" + c.getState() + ":" + c.getcompleteCode()); }
            public void onCheckFinished(OfflineCity c) { checked.add(c == null ? "null" : c.getCity() + ":" + c.getState()); }
            public void onCityRemoved(OfflineCity c) { removed.add(c == null ? "null" : c.getCity() + ":" + c.getState()); }
            public void onVerify() { verified = true; }
        });
        manager.init();
        waitFor(() -> verified);
    }

    @After
    public void tearDown() {
        manager.destroy();
        server.stop();
        OfflineEndpoint.reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private OfflineCity city(String name) {
        for (OfflineCity c : manager.cityList) {
            if (c.getCity().equals(name)) {
                return c;
            }
        }
        return null;
    }

    private void download(String name) throws Exception {
        manager.startDownloadByName(name);
        waitFor(() -> updates.contains(name + ":4:100"));
    }

    @Test
    public void initLoadsTheAssetCityList() {
        assertEquals(3, manager.offlineStore.getProvinces().size());
        assertEquals("安徽省", manager.offlineStore.getProvinces().get(0).getProvinceName());
        assertTrue(manager.hasCity("合肥市"));
        assertTrue(manager.hasCity("quanguogaiyaotu"));
        assertEquals("340200", manager.getCityAdcode("芜湖市"));
        assertEquals(OfflineEndpoint.BASE_VERSION, OfflineDownloadManager.localVersion);
    }

    @Test
    public void downloadsByNameAndByCode() throws Exception {
        manager.startDownloadByName("合肥市");
        manager.startDownloadByCode("0553");
        waitFor(() -> updates.contains("合肥市:4:100") && updates.contains("芜湖市:4:100"));
        // waiting, loading, a post per percent of progress, unzip and success reach the listener
        assertTrue(updates.stream().filter(u -> u.startsWith("合肥市:")).count() > 10);
        // the update check went out with the list's version before the first download
        AmapServer.Call check = server.last("/v3/iasdkauth");
        assertEquals("016", check.params.get("opertype"));
        assertEquals(OfflineEndpoint.BASE_VERSION, check.params.get("mapver"));
        File dir = new File(OfflineDownloadManager.cacheDirPath + "hefei");
        assertEquals(48 * 1024, new File(dir, "a102.dat").length());
        assertEquals("合肥市 " + OfflineEndpoint.BASE_VERSION,
                new String(Files.readAllBytes(new File(dir, "version.txt").toPath()), "UTF-8"));
        assertTrue(new File(OfflineDownloadManager.cacheDirPath + "wuhu/a103.dat").exists());
        assertEquals(4, manager.offlineStore.getProvinces().get(0).getCityList().get(0).getState());
        DownloadRecord record = DownloadDatabase.getInstance(context).findRecord("0551");
        assertEquals(4, record.state);
        assertEquals(2, DownloadDatabase.getInstance(context).getCompleteFiles("340100").size());
    }

    @Test
    public void pauseStopsTheTransferAndDownloadingAgainResumes() throws Exception {
        OfflineEndpoint.hold = new CountDownLatch(1);
        manager.startDownloadByName("hefei");
        waitFor(() -> server.calls.stream().anyMatch(c -> c.path.endsWith("/a102.zip")));
        waitFor(() -> city("合肥市").getState() == 0);
        manager.resumeDownloading();
        waitFor(() -> updates.contains("合肥市:3:0"));
        OfflineEndpoint.hold.countDown();
        OfflineEndpoint.hold = null;
        Thread.sleep(200);
        assertEquals(3, city("合肥市").getState());
        assertFalse(new File(OfflineDownloadManager.cacheDirPath + "hefei").exists());
        assertEquals(3, DownloadDatabase.getInstance(context).findRecord("0551").state);

        download("合肥市");
        assertEquals("bytes=0-", server.last(server.calls.get(server.calls.size() - 1).path).headers.get("range"));
    }

    @Test
    public void checkUpdateMarksOnlyTheCityWithNewerData() throws Exception {
        download("合肥市");
        OfflineEndpoint.cityVersions.put("a102", NEWER);
        manager.checkUpdate("合肥市");
        waitFor(() -> !checked.isEmpty());
        assertEquals("合肥市:7", checked.get(0));
        assertEquals("015", server.last("/v3/iasdkauth").params.get("opertype"));
        assertEquals(NEWER, OfflineDownloadManager.localVersion);
        assertTrue(new File(OfflineDownloadManager.cacheDirPath + "offlinemapv4.png").exists());

        download("芜湖市");
        manager.checkUpdate("芜湖市");
        waitFor(() -> checked.size() == 2);
        assertEquals("芜湖市:4", checked.get(1));
        AmapServer.Call check = server.last("/v3/iasdkauth");
        assertEquals("016", check.params.get("opertype"));
        assertEquals(NEWER, check.params.get("mapver"));
    }

    @Test
    public void removeDeletesTheFiles() throws Exception {
        download("合肥市");
        manager.remove("合肥市");
        waitFor(() -> !removed.isEmpty());
        assertEquals("合肥市:6", removed.get(0));
        assertFalse(new File(OfflineDownloadManager.cacheDirPath + "hefei").exists());
        assertNull(DownloadDatabase.getInstance(context).findRecord("0551"));
    }

    @Test
    public void unknownCitiesAndNoNetworkFail() throws Exception {
        try {
            manager.startDownloadByName("东京");
            fail();
        } catch (AMapException e) {
            assertEquals("无效的参数 - IllegalArgumentException", e.getErrorMessage());
        }
        manager.remove("东京");
        manager.checkUpdate("东京");
        waitFor(() -> !checked.isEmpty());
        assertEquals("null", removed.get(0));
        assertEquals("null", checked.get(0));
        // the stand-in has no data for Xiamen: the download ends in the network error state
        manager.startDownloadByName("厦门市");
        waitFor(() -> updates.contains("厦门市:101:0"));
        assertFalse(new File(OfflineDownloadManager.cacheDirPath + "xiamen").exists());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            manager.startDownloadByName("合肥市");
            fail();
        } catch (AMapException e) {
            assertEquals("http连接失败 - ConnectionException", e.getErrorMessage());
        }
    }
}
