/*
 * Exercises an offline city-map download manager, and the list, group and dialog views built over
 * the SDK's OfflineMapManager, with a local HTTP server answering the map requests. Each manager
 * test starts the server, gets the manager, and installs a callback that turns every city event
 * into a "city:state" string in one of three lists; it then waits for init to report onVerify.
 * Assertions then poll those lists, the server's recorded calls, the files under the cache
 * directory and the download database. Static endpoint settings such as hold and cityVersions are
 * changed inside tests and reset in tearDown. The view tests switch the network off first, so any
 * download they trigger fails, and the failure is detected from its error output.
 */
package com.amap.api.mapcore.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.yijie.fjqyyhjy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import amap.AmapServer;
import amap.OfflineEndpoint;

/** The offline map data (issue 17 job 1) and its UI (job 2), against the AMap stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    /**
     * BASE is the data version the endpoint serves by default; NEWER is put on a single city so
     * that checkUpdate finds newer data for it.
     */
    private static final String BASE = OfflineEndpoint.BASE_VERSION, NEWER = "3_18_02_01_00";
    private AmapServer server;
    private Context context;
    private OfflineDownloadManager manager;
    /**
     * Callback events as "city:state" strings, with ":percent" appended for updates; copy-on-write
     * lists let the polling test thread read while callbacks add entries.
     */
    private final List<String> updates = new CopyOnWriteArrayList<>(), checked = new CopyOnWriteArrayList<>(),
            removed = new CopyOnWriteArrayList<>();
    /**
     * Set only by onVerify; volatile so that waitFor on the test thread sees the write.
     */
    private volatile boolean verified;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so its recorded calls start empty.
        server = new AmapServer().start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The listener must be set before init; otherwise the onVerify that ends the wait could be
     * missed and startManager would time out.
     */
    private void startManager() throws Exception {
        // The static flag is cleared before getInstance because tearDown destroys the manager at
        // the end of each test.
        OfflineDownloadManager.destroyed = false;
        manager = OfflineDownloadManager.getInstance(context);
        manager.setListener(new OfflineDownloadManager.DownloadCallback() {
            public void onCityUpdated(OfflineCity c) { updates.add(name(c) + ":" + c.getcompleteCode()); }
            public void onCheckFinished(OfflineCity c) { checked.add(name(c)); }
            public void onCityRemoved(OfflineCity c) { removed.add(name(c)); }
            public void onVerify() { verified = true; }
        });
        manager.init();
        waitFor(() -> verified);
    }

    @After
    public void tearDown() {
        // Tests that never call startManager leave manager null.
        if (manager != null) manager.destroy();
        server.stop();
        // Clears static endpoint settings such as hold and cityVersions so that one test's values
        // do not reach the next.
        OfflineEndpoint.reset();
    }

    /**
     * A null city becomes the literal "null"; that is how callbacks for names missing from the
     * list show up in unknownCitiesAndNoNetworkFail.
     */
    private static String name(OfflineCity c) { return c == null ? "null" : c.getCity() + ":" + c.getState(); }

    /**
     * Polls up to 500 times at 20 ms, about 10 s in all, and idles the main looper each round so
     * that callbacks posted to it run; fails with "timed out" if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The path is appended to cacheDirPath by plain string concatenation, exactly as given, e.g.
     * "hefei/a102.dat".
     */
    private static File data(String path) { return new File(OfflineDownloadManager.cacheDirPath + path); }

    /**
     * Gives the opertype and mapver of the latest config request; an empty mapver leaves a
     * trailing space, as in "015 ".
     */
    private String lastConfigCall() {
        AmapServer.Call call = server.last("/v3/iasdkauth");
        return call.params.get("opertype") + " " + call.params.get("mapver");
    }

    /**
     * Blocks until the city reports state 4 at 100 percent, the update that marks a finished
     * download in these tests.
     */
    private void download(String name) throws Exception {
        manager.startDownloadByName(name);
        waitFor(() -> updates.contains(name + ":4:100"));
    }

    @Test
    public void initLoadsTheBundledCityList() throws Exception {
        startManager();
        // The bundled list gives three provinces, and a fresh start reports BASE as the local
        // version.
        assertEquals(3, manager.offlineStore.getProvinces().size());
        assertTrue(manager.hasCity("合肥市"));
        assertEquals("340200", manager.getCityAdcode("芜湖市"));
        assertEquals(BASE, OfflineDownloadManager.localVersion);
    }

    @Test
    public void downloadsByNameAndByCode() throws Exception {
        startManager();
        manager.startDownloadByName("合肥市");
        // Only two downloads are started and the wait below needs 芜湖市, so code 0553 is the one
        // that leads to Wuhu, whose files are checked as wuhu.
        manager.startDownloadByCode("0553");
        waitFor(() -> updates.contains("合肥市:4:100") && updates.contains("芜湖市:4:100"));
        // waiting, loading, each percent, unzip, success
        assertTrue(updates.stream().filter(u -> u.startsWith("合肥市:")).count() > 10);
        // A plain download sends opertype 016 with the current version.
        assertEquals("016 " + BASE, lastConfigCall());
        // 48 * 1024 = 49152 bytes is the expected length of the finished Hefei data file.
        assertEquals(48 * 1024, data("hefei/a102.dat").length());
        assertTrue(data("wuhu/a103.dat").exists());
        // The database keeps the finished state 4 under the city code 0551.
        assertEquals(4, DownloadDatabase.getInstance(context).findRecord("0551").state);
    }

    @Test
    public void pauseStopsTheTransferAndDownloadingAgainResumes() throws Exception {
        startManager();
        // While this latch is set, the endpoint keeps the zip request waiting until it is counted
        // down.
        OfflineEndpoint.hold = new CountDownLatch(1);
        // The pinyin name is accepted as well as the Chinese one; the updates still come as 合肥市.
        manager.startDownloadByName("hefei");
        waitFor(() -> server.calls.stream().anyMatch(c -> c.path.endsWith("/a102.zip")));
        OfflineCity hefei = manager.cityList.get(0);
        // State 0 is the in-progress state, which the list adapter shows as 下载中.
        waitFor(() -> hefei.getState() == 0);
        manager.resumeDownloading();
        // The city must reach state 3 at 0 percent while the transfer is still held.
        waitFor(() -> updates.contains("合肥市:3:0"));
        OfflineEndpoint.hold.countDown();
        // Cleared so that the repeated download below is not held.
        OfflineEndpoint.hold = null;
        // Gives the released transfer time to run, so the checks below show that it wrote nothing
        // and the state stayed 3.
        Thread.sleep(200);
        assertEquals(3, hefei.getState());
        assertFalse(data("hefei").exists());
        assertEquals(3, DownloadDatabase.getInstance(context).findRecord("0551").state);

        download("合肥市");
        // No partial file was kept, so the new request asks for the whole file from byte 0.
        assertEquals("bytes=0-", server.calls.get(server.calls.size() - 1).headers.get("range"));
    }

    @Test
    public void checkUpdateMarksOnlyTheCityWithNewerData() throws Exception {
        startManager();
        download("合肥市");
        // Only a102, the Hefei data, gets a newer version on the server.
        OfflineEndpoint.cityVersions.put("a102", NEWER);
        manager.checkUpdate("合肥市");
        waitFor(() -> !checked.isEmpty());
        // State 7 marks the city that has newer data.
        assertEquals("合肥市:7", checked.get(0));
        // The update check sends opertype 015 with an empty mapver; afterwards localVersion is
        // NEWER and offlinemapv4.png is in the cache.
        assertEquals("015 ", lastConfigCall());
        assertEquals(NEWER, OfflineDownloadManager.localVersion);
        assertTrue(data("offlinemapv4.png").exists());

        // Wuhu is downloaded after the version change, so its check finds nothing newer and it
        // keeps state 4; that download request carries NEWER.
        download("芜湖市");
        manager.checkUpdate("芜湖市");
        waitFor(() -> checked.size() == 2);
        assertEquals("芜湖市:4", checked.get(1));
        assertEquals("016 " + NEWER, lastConfigCall());
    }

    @Test
    public void recordWithoutVersionIsRestored() throws Exception {
        // A saved record with no version, at state 3 and 40 percent, must come back onto the
        // matching city of the bundled list once the manager starts.
        DownloadRecord record = new DownloadRecord();
        record.code = "0551";
        record.cityName = "合肥市";
        record.key = "340100";
        record.pinyin = "hefei";
        record.state = 3;
        record.completeCode = 40;
        DownloadDatabase.getInstance(context).saveRecord(record);
        startManager();
        // Province 0, city 0 is the Hefei entry that the record with code 0551 is restored onto.
        OfflineMapCity hefei = manager.offlineStore.getProvinces().get(0).getCityList().get(0);
        assertEquals(3, hefei.getState());
        assertEquals(40, hefei.getcompleteCode());
    }

    /** A task that finishes before execute has recorded it can still be run again. */
    @Test
    public void fastTaskCanRunAgain() throws Exception {
        // A count of two, so both executions must run the task.
        CountDownLatch ran = new CountDownLatch(2);
        ThreadTask task = new ThreadTask() {
            public void runTask() { ran.countDown(); }
        };
        // The instance initializer swaps in an executor whose submit returns only after the task
        // has run, or after 300 ms, which produces the order named above.
        TaskExecutor pool = new TaskExecutor() {
            {
                executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
                    final Semaphore done = new Semaphore(0);
                    // Runs on the worker after each task and lets the blocked submit continue.
                    protected void afterExecute(Runnable r, Throwable t) { done.release(); }
                    public Future<?> submit(Runnable r) {
                        Future<?> future = super.submit(r);
                        // The timeout keeps submit from hanging if a task never finishes; an
                        // interrupt is ignored and the future is returned anyway.
                        try { done.tryAcquire(300, TimeUnit.MILLISECONDS); } catch (InterruptedException ignored) { }
                        return future;
                    }
                };
            }
        };
        pool.execute(task);
        // Leaves time for the first run to end before the second execute.
        Thread.sleep(100);
        pool.execute(task);
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        pool.destroy();
    }

    @Test
    public void removeDeletesTheFiles() throws Exception {
        startManager();
        download("合肥市");
        manager.remove("合肥市");
        waitFor(() -> !removed.isEmpty());
        // A removed city reports state 6, the state the list test renders with the download icon.
        assertEquals("合肥市:6", removed.get(0));
        assertFalse(data("hefei").exists());
        // The database record is deleted too, not just reset.
        assertNull(DownloadDatabase.getInstance(context).findRecord("0551"));
    }

    @Test
    public void unknownCitiesAndNoNetworkFail() throws Exception {
        startManager();
        // A name missing from the list is refused at once with an exception, not through a
        // callback.
        assertEquals("无效的参数 - IllegalArgumentException",
                assertThrows(AMapException.class, () -> manager.startDownloadByName("东京")).getErrorMessage());
        // Unknown names passed to remove and checkUpdate come back through the callbacks with a
        // null city.
        manager.remove("东京");
        manager.checkUpdate("东京");
        waitFor(() -> !checked.isEmpty());
        assertEquals("null", removed.get(0));
        assertEquals("null", checked.get(0));
        // no data for Xiamen on the stand-in
        manager.startDownloadByName("厦门市");
        // State 101 at 0 percent is the state the list adapter shows as 下载失败.
        waitFor(() -> updates.contains("厦门市:101:0"));
        assertFalse(data("xiamen").exists());

        // With no active network, starting a download is refused with a connection exception.
        networkOff();
        assertEquals("http连接失败 - ConnectionException",
                assertThrows(AMapException.class, () -> manager.startDownloadByName("合肥市")).getErrorMessage());
    }

    // The UI (job 2), over the served SDK's OfflineMapManager with the network off.

    private void networkOff() {
        // Robolectric's connectivity shadow then reports no active network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The network goes off before the SDK manager is built and its listener is null, so downloads
     * started from the views fail and leave only error output.
     */
    private OfflineMapManager sdkManager() {
        networkOff();
        return new OfflineMapManager(context, null);
    }

    private static OfflineMapCity city(String name, int state, long size) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(name);
        city.setState(state);
        city.setSize(size);
        return city;
    }

    private static OfflineMapProvince province(String name, OfflineMapCity... cities) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.setProvinceName(name);
        province.setCityList(new ArrayList<>(Arrays.asList(cities)));
        return province;
    }

    private static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    /**
     * Gives the resource id the drawable was created from, as recorded by Robolectric's shadow;
     * this tells which icon an ImageView shows.
     */
    private static int drawableRes(ImageView view) { return shadowOf(view.getDrawable()).getCreatedFromResId(); }

    /** Whether the SDK manager was asked for a download (and refused it: no network). */
    private static boolean started(Runnable action) {
        // Swaps System.err for a buffer while the action runs, then puts the old stream back.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        action.run();
        System.setErr(err);
        // True only when the output holds both the connection failure text and the name
        // downloadByCityName.
        return out.toString().contains("http连接失败") && out.toString().contains("downloadByCityName");
    }

    @Test
    public void cityListRowsShowEachStateAndTheIconStartsTheDownload() {
        CityListAdapter adapter = new CityListAdapter(sdkManager(), Robolectric.buildActivity(OfflineMapActivity.class).get());
        adapter.setCities(Arrays.asList(city("合肥市", 6, 1500000), city("a", 0, 0), city("b", 2, 0),
                city("c", 3, 0), city("d", 4, 0), city("e", 101, 0)));
        FrameLayout parent = new FrameLayout(context);
        // Expected status text per row; index 0 is null because the loop starts at row 1.
        String[] status = {null, "下载中", "等待下载", "暂停中", "已下载", "下载失败"};
        // Rows 1 to 5 hold states 0, 2, 3, 4 and 101; each row shows its status text and hides the
        // icon.
        for (int i = 1; i < 6; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(status[i], text(row, R.id.amap_map3d_download_progress_status));
            assertEquals(View.GONE, row.findViewById(R.id.amap_map3d_download_status_image).getVisibility());
        }
        View row = adapter.getView(0, null, parent);
        assertEquals("合肥市", text(row, R.id.amap_map3d_name));
        // 1500000 / 1048576 = 1.4305..., shown to two decimals as 1.43 M.
        assertEquals("1.43 M", text(row, R.id.amap_map3d_name_size));
        TextView statusView = row.findViewById(R.id.amap_map3d_download_progress_status);
        ImageView icon = row.findViewById(R.id.amap_map3d_download_status_image);
        // State 6 shows no status text, only the download icon.
        assertEquals(View.GONE, statusView.getVisibility());
        assertEquals(R.drawable.amap_map3d_down, drawableRes(icon));

        // The click must reach the SDK's downloadByCityName; without a network that call fails,
        // yet the row switches to 下载中 and hides the icon.
        assertTrue(started(icon::performClick));
        assertEquals("下载中", statusView.getText());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void provinceGroupsAndTheirIndicator() {
        // Two provinces: 安徽省 with two cities and 福建省 with one.
        ProvinceExpandableAdapter adapter = new ProvinceExpandableAdapter(Arrays.asList(province("安徽省",
                city("合肥市", 4, 0), city("芜湖市", 6, 0)), province("福建省", city("厦门市", 6, 0))), sdkManager(), context);
        FrameLayout parent = new FrameLayout(context);
        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        View group = adapter.getGroupView(0, false, null, parent);
        assertEquals("安徽省", text(group, R.id.amap_map3d_group_text));
        ImageView indicator = group.findViewById(R.id.amap_map3d_group_image);
        // A collapsed group shows the expand drawable.
        assertEquals(R.drawable.amap_map3d_group_expand, drawableRes(indicator));
        adapter.onGroupExpand(0);
        // After onGroupExpand, binding again with the same view flips the same ImageView to the
        // collapse drawable.
        adapter.getGroupView(0, true, group, parent);
        assertEquals(R.drawable.amap_map3d_group_collapse, drawableRes(indicator));

        View child = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("合肥市", text(child, R.id.amap_map3d_name));
        // The first child view is passed back as convertView, so the reused row must show the
        // second city's name.
        child = adapter.getChildView(0, 1, true, child, parent);
        assertEquals("芜湖市", text(child, R.id.amap_map3d_name));
        assertTrue(started(child.findViewById(R.id.amap_map3d_download_status_image)::performClick));

        // the search mode hides every group; clearing it shows them again
        adapter.selectFirstGroup();
        assertEquals(0, adapter.getGroupCount());
        adapter.clearSelection();
        assertEquals(2, adapter.getGroupCount());
    }

    @Test
    public void operationDialogButtonsInEachState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadOperationDialog dialog = new DownloadOperationDialog(activity, sdkManager());
        TextView title = dialog.findViewById(R.id.amap_map3d_dialog_title);
        TextView pause = dialog.findViewById(R.id.amap_map3d_dialog_status);
        TextView cancel = dialog.findViewById(R.id.amap_map3d_dialog_delete);
        TextView close = dialog.findViewById(R.id.amap_map3d_dialog_cancle);

        // For each state, the expected string is the pause button's text (or "-" when it is
        // hidden) followed by the cancel button's text: 0 offers pause, 2 hides pause, 3 and 102
        // offer resume, and 4 turns cancel into delete.
        int[] states = {0, 2, 3, 102, 4};
        String[] shown = {"暂停下载 取消下载", "- 取消下载", "继续下载 取消下载", "继续下载 取消下载", "- 删除"};
        for (int i = 0; i < states.length; i++) {
            dialog.updateState(states[i], "合肥市");
            assertEquals(shown[i], (pause.getVisibility() == View.VISIBLE ? pause.getText() : "-") + " " + cancel.getText());
        }
        assertEquals("合肥市", title.getText());
        // Both close and cancel dismiss a dialog that is showing.
        for (TextView button : new TextView[]{close, cancel}) {
            dialog.show();
            button.performClick();
            assertFalse(dialog.isShowing());
        }

        dialog.updateState(0, "合肥市");
        dialog.show();
        // At state 0 the pause button flips to 继续下载 and closes the dialog.
        pause.performClick();
        assertEquals("继续下载", pause.getText());
        assertFalse(dialog.isShowing());

        dialog.updateState(3, "合肥市");
        dialog.show();
        // At state 3 the same button asks the SDK manager to download, flips to 暂停下载 and closes
        // the dialog.
        assertTrue(started(pause::performClick));
        assertEquals("暂停下载", pause.getText());
        assertFalse(dialog.isShowing());
    }
}
