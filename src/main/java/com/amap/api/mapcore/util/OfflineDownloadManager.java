/*
 * Manages offline map city data: it builds an in-memory city list, checks for newer data versions,
 * starts, queues, pauses and deletes city downloads, and reports progress to a single registered
 * callback. The instance comes from getInstance and must have init called before other methods,
 * because init creates the database helper, main-thread handler, store, scheduler and city list
 * that the rest of the code reads. Version checks, downloads and deletions each run on their own
 * lazily created named pool. Worker threads report progress through postCityUpdate, which writes
 * to the store and relays the city to the callback on the main looper. destroy shuts the pools and
 * threads down and permanently blocks creation of a new instance.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.City;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public class OfflineDownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OfflineDownloadManager instance = null;

    OfflineFileRemover fileRemover;
    /**
     * Set from the map data path during init; static, so it is shared by every user of the class.
     */
    public static String cacheDirPath = "";//下载离线文件的根目录
    /**
     * Once destroy sets this, getInstance never builds a new instance again, for the life of the
     * process.
     */
    public static boolean destroyed = false;
    private boolean enabled = true;
    /**
     * Compared against city and record versions by isNewerVersion; while it is empty, the version
     * checks in checkUpdate and updateCityList are skipped.
     */
    public static String localVersion = "";
    private DownloadCallback listener;

    public OfflineMapStore offlineStore;
    private Context context;
    /**
     * Makes startDownload ask the server for updates only until a check returns a non-null result;
     * destroy sets it back to true.
     */
    private boolean needsRefresh = true;

    OfflineMapLoadThread loadThread = null;

    private GlobalThreadPool checkUpdateExecutor = null;
    private GlobalThreadPool removeExecutor = null;
    private GlobalThreadPool downloadExecutor = null;
    private OfflineTaskScheduler taskScheduler;

    private DownloadDatabase dbManager;
    /**
     * A Vector, but every iteration here is also wrapped in synchronized on the list, because
     * Vector does not lock across an iteration.
     */
    List<OfflineCity> cityList = new Vector<OfflineCity>();
    UiHandler uiHandler = null;

    /**
     * Double-checked locking: the unsynchronized null test avoids locking once the instance
     * exists. After destroy this returns null, because the destroyed flag stops construction.
     */
    public static OfflineDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineDownloadManager.class) {
                if (instance == null && !destroyed) {
                    // The application context is kept so that the singleton does not hold on to an
                    // Activity.
                    instance = new OfflineDownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private OfflineDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The order matters: markBadCase needs dbManager, and the city list is filled from
     * offlineStore only after loadCityData has had a chance to replace its provinces.
     */
    public final void init() {
        // 创建下载数据库管理实例
        this.dbManager = DownloadDatabase.getInstance(this.context.getApplicationContext());

        // 修正数据库中错误的城市记录
        this.markBadCase();

        Looper looper = context.getMainLooper();

        this.uiHandler = new UiHandler(looper);
        this.offlineStore = new OfflineMapStore(context);

        this.taskScheduler = OfflineTaskScheduler.getInstance();
        OfflineDownloadManager.setCacheDir(MapUtil.getMapDataPath(context));
        try {
            // A failure while loading the stored city data is only printed, so init still builds
            // the list from whatever the store already holds.
            loadCityData();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        synchronized (this.cityList) {
            for (OfflineMapProvince offlineMapProvince : this.offlineStore
                    .getProvinces()) {
                List<OfflineMapCity> offlineCityList = offlineMapProvince.getCityList();
                for (OfflineMapCity offlineCity : offlineCityList) {
                    if (offlineCity != null) {
                        this.cityList.add(new OfflineCity(this.context, offlineCity));
                    }
                }
            }
        }
        // Started last, after the city list and cache directory are ready.
        this.loadThread = new OfflineMapLoadThread(context);
        this.loadThread.start();

    }

    /**
     * Notifies the callback with null for a null name. Otherwise it hands the work to the
     * check-update pool and returns at once.
     */
    public final void checkUpdate(final String cityName) {
        try {
            // 检查城市名称是否为空
            if (cityName == null) {
                if (this.listener != null) {
                    this.listener.onCheckFinished(null);
                }
                return;
            }
            if (this.checkUpdateExecutor == null) {
                this.checkUpdateExecutor = ExecutorFactory.getPool("AMapOfflineCheckUpdate");
            }
            // The finally block inside the task calls onCheckFinished on every path, including the
            // early return for a city that is downloading and any swallowed exception.
            this.checkUpdateExecutor.execute(new ThreadTask() {
                @Override
                public final void runTask() {
                    final OfflineCity city = OfflineDownloadManager.this.findCityByName(cityName);
                    try {
                        // 检查城市是否存在
                        if (city != null) {
                            // 当前正在下载这个城市
                            if (city.getCityState().equals(city.loadingState)
                                    || city.getCityState().equals(city.processingState)) {
                                // This return still runs the finally block, so the callback is
                                // told the check has finished.
                                return;
                            }

                            // 检查版本信息
                            String pinyin = city.getPinyin();
                            if (pinyin.length() > 0) {
                                String version = OfflineDownloadManager.this.dbManager.getVersion(pinyin);
                                if (version == null) {
                                    version = city.getVersion();
                                }
                                if (OfflineDownloadManager.localVersion.length() > 0 && null != version) {
                                    // Marks a new version when the first differing character of
                                    // localVersion is greater. For example, localVersion "12"
                                    // against a stored "11" marks it.
                                    if ((OfflineDownloadManager.isNewerVersion(OfflineDownloadManager.localVersion, version))) {
                                        city.markNewVersion();
                                    }
                                }
                            }

                        }

                        // Throws AMapException when there is no network. The empty catch swallows
                        // it, and the finally block still reports completion.
                        checkNetwork();
                        CheckUpdateRequest request = new CheckUpdateRequest(
                                OfflineDownloadManager.this.context, OfflineDownloadManager.localVersion);
                        CheckResult result = (CheckResult) request.sendRequest();
                        if (OfflineDownloadManager.this.listener != null) {
                            if (result != null) {
                                if (result.isHasUpdate()) {
                                    // 当有离线新标志时
                                    OfflineDownloadManager.this.updateCityList();
                                }

                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (OfflineDownloadManager.this.listener != null) {
                            // Locks on this so that the call cannot run while clearListener is
                            // nulling the field.
                            synchronized (OfflineDownloadManager.this) {
                                try {
                                    OfflineDownloadManager.this.listener.onCheckFinished(city);
                                } catch (Throwable e1) {
                                    ExceptionReporter.report(e1, "OfflineDownloadManager", "checkUpdatefinally");
                                }
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.report(e, "OfflineDownloadManager", "checkUpdate");
        }
    }

    /**
     * An unknown name is still reported through onCityRemoved, with a null city, so that the UI
     * can refresh. A known city is first removed from the scheduler, so that no running task keeps
     * writing files while they are deleted.
     */
    public final void remove(String cityName) {
        OfflineCity city = this.findCityByName(cityName);
        if (city == null) {
            /**
             * 通知界面刷新
             */
            if (this.listener != null) {
                try {
                    this.listener.onCityRemoved(city);
                } catch (Throwable e) {
                    ExceptionReporter.report(e, "OfflineDownloadManager", "remove");
                }
            }
            return;
        }
        // 停止当前的任务
        this.cancelCity(city);
        this.requestDelete(city, true);
    }

    /**
     * 验证数据库中的离线数据，并同步至城市列表
     */
    public final void verify() {
        this.applyDownloadRecords();
        if (this.listener != null) {
            try {
                this.listener.onVerify();
            } catch (Throwable e) {
                ExceptionReporter.report(e, "OfflineDownloadManager", "verifyCallBack");
            }
        }
    }

    /*
     * 在删除线程中删除城市数据，并通知删除回调
     */
    private void requestDelete(final OfflineCity city, final boolean update) {

        // The remover and the pool are created on first use and then reused.
        if (this.fileRemover == null) {
            this.fileRemover = new OfflineFileRemover(this.context);
        }

        if (this.removeExecutor == null) {
            this.removeExecutor = ExecutorFactory.getPool("AMapOfflineRemove");
        }
        try {
            this.removeExecutor.execute(new ThreadTask() {
                @Override
                public final void runTask() {

                    try {
                        // A city in its default state has nothing to delete, so only the callback
                        // is notified.
                        if (city.getCityState().equals(city.defaultState)) {

                            if (OfflineDownloadManager.this.listener != null) {
                                OfflineDownloadManager.this.listener.onCityRemoved(city);
                            }
                            return;
                        }
                        // For states 7 and -1, files are removed but the callback runs only when
                        // update is true. remove passes true and deleteCity passes false. Every
                        // other state always notifies.
                        if (city.getState() == 7 || city.getState() == -1) {
                            OfflineDownloadManager.this.fileRemover.remove(city);
                            if (update) {
                                if (OfflineDownloadManager.this.listener != null) {
                                    OfflineDownloadManager.this.listener.onCityRemoved(city);
                                }
                            }
                        } else {
                            OfflineDownloadManager.this.fileRemover.remove(city);
                            if (OfflineDownloadManager.this.listener != null) {
                                OfflineDownloadManager.this.listener.onCityRemoved(city);
                            }
                        }

                    } catch (Throwable e) {
                        ExceptionReporter.report(e, "requestDelete", "removeExcecRunnable");
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.report(e, "requestDelete", "removeExcecRunnable");

        }
    }

    /**
     * 解析json文件
     */

    private void parseProvinces(String json) throws JSONException {
        // An empty or null parse result leaves the store's current provinces in place instead of
        // clearing them.
        List<OfflineMapProvince> newProvinceList = OfflineMapFileUtil.parseProvinceList(json, context.getApplicationContext());
        if (newProvinceList == null || newProvinceList.size() == 0) {
            return;
        }
        if (this.offlineStore != null) {
            this.offlineStore.updateProvinces(newProvinceList);
        }
    }

    private void loadCityData() {
        // Without a map data path there is nowhere to look for a downloaded file, so the built-in
        // data is not loaded either.
        if ("".equals(MapUtil.getMapDataPath(context))) {
            return;
        }
        File file = new File(MapUtil.getMapDataPath(context) + "offlinemapv4.png");
        String json = null;
        // Prefers a file already saved under the data path, and falls back to the copy bundled in
        // the app's assets.
        if (!file.exists()) {
            json = OfflineMapFileUtil.readAsset(this.context, "offlinemapv4.png");
        } else {
            json = OfflineMapFileUtil.readFile(file);
        }
        if (json == null) {
            return;
        }
        try {
            this.parseProvinces(json);
        } catch (JSONException e) {
            // A file that fails to parse is deleted, so the next load falls back to the asset
            // copy.
            if (file.exists()) {
                file.delete();
            }
            ExceptionReporter.report(e, "MapDownloadManager", "paseJson io");
            e.printStackTrace();
        }
    }

    /**
     * 和所有的下载记录比较，看是否有同名的任务， 如果有则配置其相关的参数
     */
    private void applyDownloadRecords() {
        Iterator<DownloadRecord> dbDownloadRecordItemIter = this.dbManager.getAllRecords().iterator();
        while (dbDownloadRecordItemIter.hasNext()) {
            DownloadRecord dbDownloadRecordItem = dbDownloadRecordItemIter.next();
            if (dbDownloadRecordItem != null) {
                if (dbDownloadRecordItem.getCityName() == null) {
                    continue;
                }
            } else {
                continue;
            }

            if (dbDownloadRecordItem.getKey().length() > 0) {
                // Any state other than 4 or 7 that is zero or above is reset to 3. For example, 1
                // becomes 3, 4 stays 4, and -1 stays -1. Only the in-memory record object is
                // changed here.
                if (dbDownloadRecordItem.state != 4 && dbDownloadRecordItem.state != 7
                        && dbDownloadRecordItem.state >= 0) {
                    dbDownloadRecordItem.state = 3;
                }

                OfflineCity city = this.findCityByName(dbDownloadRecordItem.getCityName());
                if (city == null) {
                    continue;
                }
                String version = dbDownloadRecordItem.getVersion();
                if (version != null) {
                    // When localVersion is ahead of the recorded version, the city is put in state
                    // 7 and the recorded progress is not copied.
                    if ((isNewerVersion(localVersion, version))) {
                        city.changeState(7);
                    } else {
                        city.changeState(dbDownloadRecordItem.state);
                        city.setCompleteCode(dbDownloadRecordItem.getCompleteCode());
                    }
                } else {
                    city.changeState(dbDownloadRecordItem.state);
                    city.setCompleteCode(dbDownloadRecordItem.getCompleteCode());
                }
                if (version != null && version.length() > 0) {
                    city.setVersion(dbDownloadRecordItem.getVersion());
                }
                List<String> completeFileList = this.dbManager.getCompleteFiles(dbDownloadRecordItem.getKey());
                // The file names are joined with a trailing separator. For example, ["a", "b"]
                // gives "a;b;".
                StringBuffer completeFiles = new StringBuffer();

                Iterator<String> completeFileIter = completeFileList.iterator();
                while (completeFileIter.hasNext()) {
                    String completeFile = completeFileIter.next();
                    completeFiles.append(completeFile);
                    completeFiles.append(";");
                }
                city.setCompleteFiles(completeFiles.toString());

                if (this.offlineStore != null) {
                    this.offlineStore.updateCity(city);
                }
            }
        }
    }

    /**
     * Fetches a fresh province list from the server, pushes it into the store, then matches cities
     * to the list entries by pinyin. Throws AMapException from the fetch.
     */
    protected final void updateCityList()
            throws AMapException {

        if (this.offlineStore == null) {
            return;
        }
        OfflineMapFetcher fetcher = new OfflineMapFetcher(this.context, "");
        fetcher.setContext(this.context);
        List<OfflineMapProvince> newProvinceList = (List<OfflineMapProvince>) fetcher.sendRequest();

        if (this.cityList != null) {
            this.offlineStore.updateProvinces(newProvinceList);
        }

        if (this.cityList != null) {
            synchronized (cityList) {
                // The nested loops compare every store city with every list city, so the cost
                // grows with the product of the two counts.
                for (OfflineMapProvince offlineMapProvince : this.offlineStore
                        .getProvinces()) {
                    List<OfflineMapCity> offlineCityList = offlineMapProvince.getCityList();
                    for (OfflineMapCity offlineCity : offlineCityList) {
                        for (OfflineCity city : cityList) {
                            if (offlineCity.getPinyin()
                                    .equals(city.getPinyin())) {
                                String version = city.getVersion();
                                // A city in state 4 that localVersion ranks as newer keeps its
                                // metadata and only gets the new URL plus a new-version mark.
                                // Every other match has all its fields overwritten from the server
                                // entry.
                                if (city.getState() == 4
                                        && localVersion.length() > 0
                                        && (isNewerVersion(
                                        localVersion, version))) {
                                    city.markNewVersion();
                                    city.setUrl(offlineCity.getUrl());
                                    city.refreshUrl();
                                } else {
                                    city.setCity(offlineCity.getCity());
                                    city.setUrl(offlineCity.getUrl());
                                    city.refreshUrl();
                                    city.setAdcode(offlineCity.getAdcode());
                                    city.setVersion(offlineCity.getVersion());
                                    city.setSize(offlineCity.getSize());
                                    city.setCode(offlineCity.getCode());
                                    city.setJianpin(offlineCity.getJianpin());
                                    city.setPinyin(offlineCity.getPinyin());
                                }
                            }

                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * Compares the strings character by character up to newVersion's length, and returns true at
     * the first position where oldVersion's character is greater. Equal prefixes give false, for
     * example "12" against "12". An oldVersion shorter than newVersion makes charAt throw, which
     * is caught and gives false, for example "1" against "12".
     */
    private static boolean isNewerVersion(String oldVersion, String newVersion) {
        try {
            for (int i = 0; i < newVersion.length(); ++i) {
                if (oldVersion.charAt(i) > newVersion.charAt(i)) {
                    return true;
                } else if (oldVersion.charAt(i) < newVersion.charAt(i)) {
                    return false;
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /*
     * 执行一个开始下载的请求
     */
    private void startDownload(final OfflineCity city)
            throws AMapException {
        this.checkNetwork();
        if (city == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        // 启动下载线程
        if (this.downloadExecutor == null) {
            this.downloadExecutor = ExecutorFactory.getPool("AMapOfflineDownload");
        }
        try {
            this.downloadExecutor.execute(new ThreadTask() {
                @Override
                public final void runTask() {
                    try {
                        // 需要更新最新版本号
                        if (OfflineDownloadManager.this.needsRefresh) {
                            // The update check runs on the download thread before the download
                            // itself. needsRefresh is cleared only when the server returned a
                            // result, so a failed check is retried on the next download.
                            OfflineDownloadManager.this.checkNetwork();
                            CheckUpdateRequest request = new CheckUpdateRequest(
                                    OfflineDownloadManager.this.context, OfflineDownloadManager.localVersion);
                            CheckResult result = (CheckResult) request.sendRequest();
                            if (result != null) {
                                OfflineDownloadManager.this.needsRefresh = false;
                                if (result.isHasUpdate()) {
                                    OfflineDownloadManager.this.updateCityList();
                                }
                            }
                        }
                        // The city is stamped with localVersion before beginDownload starts
                        // transferring data.
                        city.setVersion(OfflineDownloadManager.localVersion);
                        city.beginDownload();
                    } catch (AMapException e) {
                        e.printStackTrace();
                        // On a network or server error the city is set to state 101 and published
                        // through postCityUpdate, so that the UI sees the failure.
                        city.changeState(101);
                        OfflineDownloadManager.this.postCityUpdate(city);
                    } catch (Throwable e1) {
                        ExceptionReporter.report(e1, "OfflineDownloadManager", "startDownloadRunnable");
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.report(e, "startDownload", "downloadExcecRunnable");

        }
    }

    /**
     * 修正错误的数据
     */
    private void markBadCase() {
        try {
            // Any record stored under the first code is deleted and saved again under the second
            // one. A failure is reported but does not stop init.
            DownloadRecord record = this.dbManager.findRecord("000001");
            if (record != null) {
                this.dbManager.deleteRecord("000001");
                record.setCode("100000");
                this.dbManager.saveRecord(record);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e, "OfflineDownloadManager", "changeBadCase");
        }
    }

    private void checkNetwork()
            throws AMapException {
        if (!MapUtil.isNetworkAvailable(this.context)) {
            throw new AMapException("http连接失败 - ConnectionException");
        }
    }

    /**
     * Returns the first city whose code equals the given one, or null for a null, empty or
     * unmatched code.
     */
    private OfflineCity findCityByCode(String cityCode) {
        if (cityCode == null || cityCode.length() <= 0) {
            return null;
        }
        OfflineCity city = null;
        synchronized (this.cityList) {

            Iterator<OfflineCity> cityIter = this.cityList.iterator();
            while (cityIter.hasNext()) {
                OfflineCity tmpCity = cityIter.next();

                String tmpCode = tmpCity.getCode();
                if (cityCode.equals(tmpCode)) {
                    city = tmpCity;
                    break;
                }
            }
            return city;
        }
    }

    private static void clearInstance() {
        instance = null;
        destroyed = true;
    }

    private static void setCacheDir(String dir) {
        cacheDirPath = dir;
    }

    /**
     * Destroys the pools, stops the load thread and drops pending handler messages. It then clears
     * the static instance and sets the destroyed flag, so getInstance returns null afterwards. The
     * listener is dropped last, so no callback runs after this.
     */
    public final void destroy() {
        if (this.checkUpdateExecutor != null) {
            this.checkUpdateExecutor.destroy();
        }
        if (this.downloadExecutor != null) {
            this.downloadExecutor.destroy();
        }
        if (this.removeExecutor != null) {
            this.removeExecutor.destroy();
        }
        if (this.loadThread != null) {
            if (this.loadThread.isAlive()) {
                this.loadThread.interrupt();
            }
            this.loadThread = null;
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
        if (this.taskScheduler != null) {
            this.taskScheduler.destroy();
        }
        if (this.offlineStore != null) {
            this.offlineStore.destroy();
        }
        OfflineDownloadManager.clearInstance();
        this.needsRefresh = true;
        this.clearListener();
    }

    private void clearListener() {
        // Synchronized on this, to match the lock that checkUpdate holds while calling
        // onCheckFinished.
        synchronized (this) {
            this.listener = null;
        }
    }

    /**
     * A city matches when either its display name or its pinyin equals the given name, and the
     * first match in list order wins.
     */
    private OfflineCity findCityByName(String name) {
        // 检查城市名称
        if (name == null || name.length() <= 0) {
            return null;
        }
        OfflineCity city = null;

        // 检查城市信息是否存在
        // 存在则获取
        synchronized (this.cityList) {
            Iterator<OfflineCity> cityIter = this.cityList.iterator();
            while (cityIter.hasNext()) {
                OfflineCity tmpCity = cityIter.next();

                String tmpPinyin = tmpCity.getPinyin();
                if (name.equals(tmpCity.getCity()) || name.equals(tmpPinyin)) {
                    city = tmpCity;
                    break;
                }
            }
            return city;
        }
    }

    /**
     * Can be called from any thread. The store is updated at once, but the callback runs later on
     * the main looper through UiHandler.
     */
    public final void postCityUpdate(OfflineCity city) {
        /**
         * 更新城市状态
         */
        if (this.offlineStore != null) {
            this.offlineStore.updateCity(city);
        }
        /**
         * 通知主线程刷新UI
         */
        if (this.uiHandler != null) {
            Message msg = this.uiHandler.obtainMessage();
            msg.obj = city;
            this.uiHandler.sendMessage(msg);
        }
    }

    public final boolean hasCity(String cityName) {
        // 检查城市信息是否存在
        return this.findCityByName(cityName) != null;
    }

    /**
     * Returns "" when the name is null or no city matches.
     */
    public final String getCityAdcode(String cityName) {
        if (cityName == null) {
            return "";
        }
        City city = this.findCityByName(cityName);
        if (city == null) {
            return "";
        }
        return city.getAdcode();
    }

    public final void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public final void pauseCity(OfflineCity city) {
        if (this.taskScheduler != null) {
            this.taskScheduler.pauseTask(city);
        }
    }

    public final void deleteCity(OfflineCity city) {
        this.requestDelete(city, false);
    }

    public final void queueCity(OfflineCity city) {
        try {
            if (this.taskScheduler != null) {
                this.taskScheduler.addTask(city, context);

            }
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    public final void cancelCity(OfflineCity city) {
        if (this.taskScheduler != null) {
            this.taskScheduler.removeTask(city);
        }
    }

    /**
     * The city is looked up before the name is validated, which is harmless because findCityByName
     * returns null for a null or empty name.
     */
    public final void startDownloadByName(String name) throws AMapException {
        OfflineCity city = this.findCityByName(name);
        if (name == null || name.length() <= 0) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        } else if (city == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        } else {
            this.startDownload(city);
        }
    }

    public final void startDownloadByCode(String code) throws AMapException {
        OfflineCity city = this.findCityByCode(code);
        if (city == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        } else {
            this.startDownload(city);
        }
    }

    /**
     * 停止所有添加或正在执行的任务
     */
    public final void stopWaitingCities() {
        // Cities that are loading or waiting are removed from the scheduler and then paused, and
        // both happen while the list is locked.
        synchronized (this.cityList) {

            Iterator<OfflineCity> cityIter = this.cityList.iterator();
            while (cityIter.hasNext()) {
                OfflineCity tmpCity = cityIter.next();
                if (tmpCity.getCityState().equals(tmpCity.loadingState)
                        || tmpCity.getCityState().equals(tmpCity.waitingState)) {
                    this.cancelCity(tmpCity);
                    tmpCity.pause();
                }

            }
        }
    }

    /**
     * 继续下载中的任务
     */
    public final void resumeDownloading() {
        synchronized (this.cityList) {

            Iterator<OfflineCity> cityIter = this.cityList.iterator();
            while (cityIter.hasNext()) {
                OfflineCity tmpCity = cityIter.next();
                if (tmpCity.getCityState().equals(tmpCity.loadingState)) {
                    tmpCity.pause();
                    break;
                }

            }
        }
    }

    /**
     * 监听下载进度接口
     */
    public interface DownloadCallback {

        void onCityUpdated(OfflineCity city);

        void onCheckFinished(OfflineCity city);

        void onCityRemoved(OfflineCity city);

        void onVerify();

    }

    /**
     * Runs on the main looper given in init, so onCityUpdated is always called on the UI thread.
     * Messages whose payload is not an OfflineCity are ignored.
     */
    final class UiHandler extends Handler {
        public UiHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                Object object = msg.obj;
                if (object instanceof OfflineCity) {
                    OfflineCity tempCity = (OfflineCity) object;
                    if (listener != null) {
                        listener.onCityUpdated(tempCity);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


        }


    }

}
