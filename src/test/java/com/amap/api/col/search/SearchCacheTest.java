/*
 * Exercises the offline record cache end to end against a local AmapServer. Records are written
 * through CacheFileHelper into files under params.path, sealed by the encryptor set in setUp, and
 * uploaded as one batch to LogEndpoint. Uploads pass through the limit chain built in limits(): a
 * TimeIntervalLimit stamping fKey wraps a DailyCountLimit that keeps the day's count under
 * offLocKey and takes OfflineManager.enabled as its switch. setUp must run first to start the
 * server and initialise CacheStore; tearDown turns the switch back off.
 */
package com.amap.api.col.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amap.api.mapcore.util.DailyCountLimit;
import com.amap.api.mapcore.util.PrefsHelper;
import com.amap.api.mapcore.util.TimeIntervalLimit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import amap.AmapServer;
import amap.LogEndpoint;

@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {
    private AmapServer server;
    private Context context;
    private CacheParams params;

    @Before
    public void setUp() throws Exception {
        // The server is started before anything else so that uploads made by the tests reach
        // LogEndpoint.
        server = new AmapServer().start();
        context = RuntimeEnvironment.getApplication();
        params = new CacheParams();
        // The "6" passed here comes back as the type parameter of the uploaded batch, as the first
        // test checks.
        CacheStore.init(context, params, CacheKeys.STORE_NAME, 1000, 2097152, "6");
        // The encryptor is set after CacheStore.init; write() relies on it to seal each record
        // before it reaches disk.
        params.encryptor = new ResponseWrapper(new StreamWrapper(new ResponseHandler(new StreamWrapper())));
        OfflineManager.enabled = true;
    }

    @After
    public void tearDown() {
        OfflineManager.enabled = false;
        server.stop();
    }

    /**
     * Writes each record under the key 17000000000 followed by its index, and returns the file
     * contents. These are the sealed form that is later compared with what the server received.
     * The index restarts at 0 on every call, so a second call reuses the same keys.
     */
    private List<String> write(String... records) throws Exception {
        List<String> sealed = new ArrayList<>();
        for (int i = 0; i < records.length; i++) {
            CacheFileHelper.writeCacheFile("17000000000" + i, records[i].getBytes(), params);
            // Files are named as the key plus .0, which is what entries() counts.
            sealed.add(new String(Files.readAllBytes(new File(params.path, "17000000000" + i + ".0").toPath())));
        }
        return sealed;
    }

    private int entries() {
        // File.list returns null when the directory does not exist yet, which is counted as zero.
        String[] names = new File(params.path).list((dir, name) -> name.endsWith(".0"));
        return names == null ? 0 : names.length;
    }

    /** The chain OfflineManager builds, with its defaults (10 KB size cap, 20480 a day, 4 h apart). */
    private void limits() {
        // OfflineManager.enabled is passed here as a boolean value, so the chain is rebuilt before
        // each direct upload, after any change to the switch, fKey or offLocKey.
        params.stats = new TimeIntervalLimit(context, 14400000, "fKey",
                new DailyCountLimit(context, OfflineManager.enabled, 10240, 20480, "offLocKey", 0));
        params.buffer = new AppInfoCache(new SdkInfo(context, new DefaultStrategy(),
                new ResponseWrapper(new StreamWrapper(new ResponseHandler())), "hdr"));
    }

    @Test
    public void initUploadsWrittenRecordsAndDeletesThemOnCodeOne() throws Exception {
        List<String> sealed = write("{\"lat\":39.9}", "{\"lat\":31.2}");
        // Splitting on a space yields one record with index 0. It reuses key 170000000000 and, as
        // the count of 2 shows, neither replaces nor adds a file.
        write("{\"lat\":0}".split(" ")); // a key already written is left as it was
        assertEquals(2, entries());
        // The stored content uses only the Base64 alphabet and holds no readable trace of the
        // plain record.
        assertTrue(sealed.get(0).matches("[A-Za-z0-9+/=]+") && !sealed.get(0).contains("lat"));

        OfflineManager.init(context);
        // After init the upload runs in the background, so this polls up to 200 times at 50 ms,
        // about 10 s, until the files are gone and a batch has arrived.
        for (int i = 0; i < 200 && (entries() > 0 || LogEndpoint.batches.isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, entries());
        assertEquals(1, LogEndpoint.batches.size());
        LogEndpoint.Batch batch = LogEndpoint.batches.get(0);
        assertTrue(batch.accepted);
        assertEquals("6", batch.params.get("type"));
        assertEquals("open", batch.params.get("channel"));
        assertEquals(2, batch.logs.size());
        // The server receives the sealed strings exactly as written to disk, not the plain
        // records.
        assertTrue(batch.logs.containsAll(sealed));
        // the upload is counted against the day's quota
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        for (int i = 0; i < 100 && PrefsHelper.get(context, "offLocKey").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(PrefsHelper.get(context, "offLocKey").startsWith(today + "|"));
    }

    @Test
    public void refusedBatchKeepsRecordsAndRestartsTheInterval() throws Exception {
        write("a", "b", "c");
        LogEndpoint.refuse = true;
        limits();
        // -1 means no successful upload. The refused batch was still sent with all three records,
        // and none was deleted or counted toward the day's quota.
        assertEquals(-1, CacheFileHelper.uploadCacheFiles(params));
        assertEquals(1, LogEndpoint.batches.size());
        assertEquals(3, LogEndpoint.batches.get(0).logs.size());
        assertEquals(3, entries());
        assertEquals("", PrefsHelper.get(context, "offLocKey"));

        // the attempt stamped the 4 h interval: nothing more is sent before it passes
        LogEndpoint.refuse = false;
        limits();
        // Within the 4 h interval nothing is sent, even though the server would now accept.
        assertEquals(-1, CacheFileHelper.uploadCacheFiles(params));
        assertEquals(1, LogEndpoint.batches.size());
        // Backdating fKey by 14400000 ms, the 4 h interval, makes the interval count as elapsed.
        PrefsHelper.put(context, "fKey", String.valueOf(System.currentTimeMillis() - 14400000));
        limits();
        assertTrue(CacheFileHelper.uploadCacheFiles(params) > 0);
        assertEquals(0, entries());
    }

    @Test
    public void recordPastTheSizeCapWaitsForTheNextUpload() throws Exception {
        // 40000 random bits written in base 36 make about 7700 characters. The assertions show the
        // first record is sent while the second is held back, so the pair does not fit under the
        // size cap together.
        String record = new BigInteger(40000, new Random(1)).toString(36);
        write(record, record + "2");
        limits();
        assertTrue(CacheFileHelper.uploadCacheFiles(params) > 0);
        assertEquals(1, LogEndpoint.batches.get(0).logs.size());
        assertEquals(1, entries());
    }

    @Test
    public void mobileNetworkNeedsTheSwitchAndQuota() throws Exception {
        write("a");
        OfflineManager.enabled = false;
        limits();
        // With the switch off, the chain refuses the upload and returns -1.
        assertEquals(-1, CacheFileHelper.uploadCacheFiles(params));

        OfflineManager.enabled = true;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // Setting today's count to 20480, the daily limit, exhausts the quota.
        PrefsHelper.put(context, "offLocKey", today + "|20480");
        limits();
        assertEquals(-1, CacheFileHelper.uploadCacheFiles(params));
        assertTrue(LogEndpoint.batches.isEmpty());
        assertEquals(1, entries());
        // fKey stays empty, so a refusal by these limits does not stamp the interval, unlike the
        // refused batch in the earlier test.
        assertEquals("", PrefsHelper.get(context, "fKey"));
    }
}
