package com.amap.api.mapcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import amap.AmapServer;
import amap.SearchEndpoint;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndLimitsTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        restartProcess();
        // on Wi-Fi, with the permission under its plain name
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    /** DeviceIdUtil's static caches as a new process finds them. */
    private static void restartProcess() throws Exception {
        for (Field f : DeviceIdUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                Class<?> t = f.getType();
                String n = f.getName();
                f.set(null, t == String.class ? "" : t == boolean.class ? (Object) n.matches("sDecodeEnabled|sSimReady")
                        : t == int.class ? (Object) (n.equals("sMemoryMb") ? 0 : -1) : t == long.class ? (Object) 0L : null);
            }
        }
    }

    @Test
    public void networkTypeStaysUnknownUnderItsHiddenPermissionName() {
        assertEquals(-1, DeviceIdUtil.getActiveNetworkTypeQuiet(context));
        assertEquals("", DeviceIdUtil.getNetworkTypeName(context));
        // not Wi-Fi: only the flag lets it pass
        assertFalse(new SwitchLimit(context, false).check());
        assertTrue(new SwitchLimit(context, true).check());
    }

    @Test
    public void withoutTelephonyIdsTheBestIdIsTheGeneratedOneKeptInPrefs() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5");
        // its Settings key is in the SDK's hidden table
        assertEquals("", DeviceIdUtil.getAndroidId(context));

        String id = DeviceIdUtil.getBestDeviceId(context);
        assertTrue(id, id.matches("amap[0-9a-f-]{36}"));
        assertEquals(id, context.getSharedPreferences("open_common", 0).getString("a1", null));
        assertEquals("##" + id, DeviceIdUtil.getCompositeId(context));
        restartProcess();
        assertEquals(id, DeviceIdUtil.getBestDeviceId(context));
    }

    @Test
    public void theRemoteIdComesFromTheStandInOneIdPerDevice() throws Exception {
        AmapServer server = new AmapServer().start();
        try {
            assertEquals("", DeviceIdUtil.fetchRemoteDeviceId(context));
            assertTrue(server.calls.isEmpty());
            context.getSharedPreferences("Alvin2", 0).edit().putString("UTDID2", "utdid-7").commit();
            assertEquals("adiu-1", remoteId());
            assertEquals("diu=utdid-7&imsi=", new String(server.last("/ws/device/adius").body, "UTF-8"));
            assertEquals("k-1", server.last("/ws/device/adius").params.get("key"));
            assertEquals("#adiu-1#adiu-1", DeviceIdUtil.getCompositeId(context));

            restartProcess();
            assertEquals("adiu-1", remoteId());
            restartProcess();
            context.getSharedPreferences("Alvin2", 0).edit().putString("UTDID2", "utdid-8").commit();
            assertEquals("adiu-2", remoteId());
            assertEquals(3, SearchEndpoint.devices.size());
        } finally {
            server.stop();
        }
    }

    private String remoteId() throws Exception {
        DeviceIdUtil.setCallback(new Adiu());
        assertEquals("", DeviceIdUtil.fetchRemoteDeviceId(context));
        String id = "";
        for (int i = 0; i < 250 && id.isEmpty(); i++) {
            Thread.sleep(20);
            id = DeviceIdUtil.fetchRemoteDeviceId(context);
        }
        return id;
    }

    /** The SDK caller's part: a plain-text request to the adiu endpoint. */
    private static class Adiu implements DeviceIdUtil.DeviceIdCallback {
        public String requestConfig(String deviceId, String extraInfo, String extraData, String imsi) {
            return "diu=" + deviceId + "&imsi=" + imsi;
        }

        public EncryptedPayload encryptBody(byte[] body, Map<String, String> headers) {
            EncryptedPayload request = new EncryptedPayload() {
                public String getURL() { return "https://adiu.amap.com/ws/device/adius"; }
                public Map<String, String> getRequestHead() { return null; }
                public Map<String, String> getParams() { return headers; }
                public byte[] getEntityBytes() { return body; }
            };
            request.setBinary(true);
            return request;
        }

        public String decryptResponse(Context context, String response) {
            return response.replaceAll(".*\"adiu\":\"([^\"]*)\".*", "$1");
        }

        public Map<String, String> getHeaders() { return Map.of("key", "k-1"); }
        public String getCustomId() { return ""; }
    }

    @Test
    public void dailyCountLimitCountsMobileUseInPrefsPerDay() {
        String today = ByteUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        DailyCountLimit limit = new DailyCountLimit(context, true, 5, 2, "dKey", 0);
        assertEquals(5, limit.getLimit());
        assertTrue(limit.check());
        limit.addCount(1);
        limit.addCount(1);
        assertEquals(today + "|2", PrefsHelper.get(context, "dKey"));
        assertFalse(limit.check());

        PrefsHelper.put(context, "dKey", "20000101|9");
        assertTrue(limit.check());
        limit.addCount(1);
        assertEquals(today + "|1", PrefsHelper.get(context, "dKey"));
        PrefsHelper.put(context, "dKey", "garbled");
        assertTrue(limit.check());
        assertEquals("", PrefsHelper.get(context, "dKey"));

        assertFalse(new DailyCountLimit(context, false, 5, 2, "other", 0).check());
        assertEquals(7, new DailyCountLimit(context, true, 0, 2, "d", 7).getLimit());
    }

    @Test
    public void timeIntervalLimitWaitsAfterASuccessAndChainsToItsParents() {
        TimeIntervalLimit limit = new TimeIntervalLimit(context, 60000, "tKey",
                new DailyCountLimit(context, true, 5, 2, "dKey", 0));
        assertTrue(limit.check());
        limit.onResult(false);
        assertTrue(limit.check());
        limit.onResult(true);
        assertFalse(limit.check());
        assertFalse(new TimeIntervalLimit(context, 60000, "tKey", null).check());
        PrefsHelper.put(context, "tKey", String.valueOf(System.currentTimeMillis() - 61000));
        assertTrue(new TimeIntervalLimit(context, 60000, "tKey", null).check());

        limit.addCount(2);
        assertTrue(PrefsHelper.get(context, "dKey").endsWith("|2"));
        assertFalse(new TimeIntervalLimit(context, 0, "t2", new DailyCountLimit(context, true, 5, 2, "dKey", 0)).check());
        assertFalse(new TimeIntervalLimit(context, 0, "t3", new BooleanLimit(false)).check());
    }

    @Test
    public void fileCountLimitPassesFromThirtyFiles() throws Exception {
        File dir = new File(context.getCacheDir(), "logs");
        assertFalse(new FileCountLimit(dir.getPath(), null).check());
        dir.mkdirs();
        for (int i = 0; i < 29; i++) {
            assertTrue(new File(dir, "f" + i).createNewFile());
        }
        assertFalse(new FileCountLimit(dir.getPath(), null).check());
        assertTrue(new File(dir, "f29").createNewFile());
        assertTrue(new FileCountLimit(dir.getPath(), null).check());
        assertFalse(new FileCountLimit(new File(dir, "f0").getPath(), null).check());
    }

    @Test
    public void globalThreadPoolRunsThreadTasksAndCancelsThem() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        GlobalThreadPool.getCachedInstance().execute(new ThreadTask() {
            public void runTask() {
                if (Thread.currentThread().getName().startsWith("amap-global-threadPool-")) {
                    ran.countDown();
                }
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        GlobalThreadPool pool = GlobalThreadPool.createInstance(new ThreadPoolConfig.Builder().setThreadName("t").build());
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        ThreadTask slow = new ThreadTask() {
            public void runTask() {
                started.countDown();
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
            }
        };
        pool.execute(slow);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        slow.cancelTask();
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));

        pool.destroy();
        pool.execute(slow);
        assertEquals(1, pool.executor.getTaskCount());
    }
}
