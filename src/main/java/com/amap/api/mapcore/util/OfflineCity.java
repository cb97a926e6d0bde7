/*
 * Wraps one offline-map city in a download state machine driven by OfflineDownloadManager.
 * beginDownload marks the city waiting and queues it; the scheduler then calls download, which
 * writes the zip into a temporary file at the offsets the transfer reports and posts percent
 * progress. When the transfer finishes, finish unpacks the zip into the city's data directory and
 * saves a record with the unpacked file names. changeState is the single path for state changes
 * and keeps the CityState object and the inherited int state in step. The running DownloadTask
 * sits in a volatile field so cancelTransfer can stop it from another thread.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One city's offline data and its download: waiting (2) → loading (0) → unzip (1) → success (4),
 * or pause (3), error (-1, 101 network) and new version (7); 6 is nothing downloaded. The zip is
 * fetched into "&lt;name&gt;.zip.tmp" under the data directory, resuming from what is already
 * there, and unpacked into a directory named after the city's pinyin.
 */
public class OfflineCity extends OfflineMapCity {

    /** A state of the city, equal to another of the same code. */
    static final class CityState {
        final int code;

        CityState(int code) {
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CityState && ((CityState) o).code == code;
        }

        @Override
        public int hashCode() {
            return code;
        }
    }

    /**
     * Shared instances for the codes changeState maps most often; other codes get a fresh
     * CityState, which still equals any other of the same code.
     */
    final CityState loadingState = new CityState(0);
    final CityState processingState = new CityState(1);
    final CityState waitingState = new CityState(2);
    final CityState defaultState = new CityState(6);

    private final Context context;
    private CityState cityState = defaultState;
    private String completeFiles = "";
    private String zipName = "";
    /**
     * Assigned by download and read by cancelTransfer from another thread; volatile makes the
     * latest value visible there.
     */
    private volatile DownloadTask task;

    public OfflineCity(Context context, OfflineMapCity city) {
        this.context = context;
        // The state goes through changeState so cityState matches it, and refreshUrl runs after
        // setUrl because the zip name comes from the URL.
        setCity(city.getCity());
        setCode(city.getCode());
        setAdcode(city.getAdcode());
        setPinyin(city.getPinyin());
        setJianpin(city.getJianpin());
        setUrl(city.getUrl());
        setVersion(city.getVersion());
        setSize(city.getSize());
        setCompleteCode(city.getcompleteCode());
        changeState(city.getState());
        refreshUrl();
    }

    public CityState getCityState() {
        return cityState;
    }

    public void changeState(int state) {
        // Example: changeState(2) reuses waitingState, so download's check passes; changeState(3)
        // builds a new CityState(3), equal to any other CityState(3).
        switch (state) {
            case 0: cityState = loadingState; break;
            case 1: cityState = processingState; break;
            case 2: cityState = waitingState; break;
            case 6: cityState = defaultState; break;
            default: cityState = new CityState(state);
        }
        // The inherited state is set too, so getState, read by save and the store, agrees with
        // cityState.
        setState(state);
    }

    public void markNewVersion() {
        changeState(7);
    }

    /** Takes the zip's file name from the URL. */
    public void refreshUrl() {
        String url = getUrl();
        // Example: a URL ending in "/city.zip" gives "city.zip"; with no slash, lastIndexOf is -1
        // and the whole URL is kept.
        zipName = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    public void setCompleteFiles(String files) {
        this.completeFiles = files;
    }

    /** Queues the download: the city waits until the scheduler reaches it. */
    public void beginDownload() {
        // The state goes to waiting before queueing because download proceeds only from waiting.
        changeState(2);
        manager().postCityUpdate(this);
        manager().queueCity(this);
    }

    /** Pauses the city: its transfer stops and what was fetched stays for a later resume. */
    public void pause() {
        // The manager pauses the city first; the state then becomes 3 and is saved without file
        // names, and the tmp file stays for the next download to resume from its length.
        manager().pauseCity(this);
        changeState(3);
        save(null);
        manager().postCityUpdate(this);
    }

    /** Stops the running transfer, if any. */
    void cancelTransfer() {
        DownloadTask running = task;
        if (running != null) {
            running.cancel();
        }
    }

    File tmpFile() {
        return new File(OfflineDownloadManager.cacheDirPath + zipName + ".tmp");
    }

    File dataDir() {
        return new File(OfflineDownloadManager.cacheDirPath + getPinyin());
    }

    /** Runs on the scheduler's thread: fetches the rest of the zip, then unpacks it. */
    void download() {
        // A city whose state changed after queueing, such as one paused or removed, is skipped
        // when its turn comes.
        if (!cityState.equals(waitingState)) {
            return;
        }
        changeState(0);
        manager().postCityUpdate(this);
        final File tmp = tmpFile();
        // The tmp file's current length is the start offset, so a resumed download continues from
        // there; a missing file has length 0 and starts from the beginning.
        task = new DownloadTask(new ZipRequest(getUrl()), tmp.length(), -1, false);
        task.start(new DownloadTask.DownloadListener() {
            private int lastCode = -1;

            @Override
            public void onDownload(byte[] data, long position) {
                // Each chunk is written at its reported position through a fresh RandomAccessFile;
                // a write failure is rethrown unchecked.
                try (RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
                    out.seek(position);
                    out.write(data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (getSize() > 0) {
                    // Progress is capped at 99, leaving 100 for a finished unzip; example: 512000
                    // bytes of a 1024000-byte city give 50. Only a change of percent is posted,
                    // and a size of 0 skips progress entirely.
                    int code = (int) Math.min(99, (position + data.length) * 100 / getSize());
                    if (code != lastCode) {
                        lastCode = code;
                        setCompleteCode(code);
                        manager().postCityUpdate(OfflineCity.this);
                    }
                }
            }

            @Override
            public void onException(Throwable t) {
                // A transfer failure is recorded as 101 and saved, and the tmp file is kept so a
                // later download can resume.
                changeState(101);
                save(null);
                manager().postCityUpdate(OfflineCity.this);
            }

            @Override
            public void onFinish() {
                finish(tmp);
            }

            @Override
            public void onStop() {
            }
        });
        task = null;
    }

    private void finish(File tmp) {
        // The unzip state is posted before extraction starts, so listeners see it while the files
        // are written.
        changeState(1);
        manager().postCityUpdate(this);
        List<String> names = new ArrayList<String>();
        try {
            unzip(tmp, dataDir(), names);
            // The zip is deleted on success and on failure alike, so a failed unpack means the
            // next download starts from zero.
            tmp.delete();
            setCompleteCode(100);
            changeState(4);
        } catch (Exception e) {
            ExceptionReporter.report(e, "OfflineCity", "unzip");
            tmp.delete();
            changeState(-1);
        }
        // Names are saved even after a failure and then hold the entries fully written before it.
        save(names);
        manager().postCityUpdate(this);
    }

    private static void unzip(File zip, File dir, List<String> names) throws Exception {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[4096];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Entry names are joined to the data directory as given, and the directories they
                // need are created on the way.
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream file = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        file.write(buffer, 0, n);
                    }
                }
                // Only file entries are listed, under their names inside the zip; directory
                // entries are not.
                names.add(entry.getName());
            }
        }
    }

    /** Writes the city's record; finished file names too when given. */
    private void save(List<String> names) {
        DownloadDatabase db = DownloadDatabase.getInstance(context.getApplicationContext());
        DownloadRecord record = new DownloadRecord();
        record.code = getCode();
        record.cityName = getCity();
        record.key = getAdcode();
        record.pinyin = getPinyin();
        // A null version is stored as empty text.
        record.version = getVersion() == null ? "" : getVersion();
        record.state = getState();
        record.completeCode = getcompleteCode();
        db.saveRecord(record);
        if (names != null) {
            // The file names are keyed by the adcode, the same value the record's key holds.
            db.saveCompleteFiles(record.key, names);
        }
    }

    private OfflineDownloadManager manager() {
        return OfflineDownloadManager.getInstance(context);
    }

    /** The GET of the city's zip. */
    static final class ZipRequest extends EncryptedPayload {
        private final String url;

        ZipRequest(String url) {
            this.url = url;
        }

        @Override
        public String getURL() {
            return url;
        }

        @Override
        public Map<String, String> getRequestHead() {
            // No extra headers and, below, no parameters: the URL alone identifies the zip.
            return new HashMap<String, String>();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }
}
