/*
 * Keeps offline download state in two tables of offlineDbV4.db: record, one row per city code, and
 * file, rows of finished file names grouped by the record's key. Every public method is
 * synchronized on the helper, and getInstance keeps one helper per context object. saveRecord
 * replaces a city's row whole, while deleteRecord looks the row up first to reach its files by
 * key.
 */
package com.amap.api.mapcore.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline download records in offlineDbV4.db: one row per city (by code) and the names of the
 * finished files under each record's key.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper, replaced when a different context is passed.
     */
    private static DownloadDatabase instance;
    private final Context context;

    private DownloadDatabase(Context context) {
        // Schema version 1; onUpgrade does nothing, so a higher version would keep the old tables.
        super(context, "offlineDbV4.db", null, 1);
        this.context = context;
    }

    /** One database for the application context it is asked with. */
    public static synchronized DownloadDatabase getInstance(Context context) {
        // Contexts are compared by reference, so callers must pass the same object, such as the
        // application context, to keep one helper.
        if (instance == null || instance.context != context) {
            instance = new DownloadDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key, which lets saveRecord replace an existing city row.
        db.execSQL("CREATE TABLE record (code TEXT PRIMARY KEY, city TEXT, key TEXT, pinyin TEXT,"
                + " version TEXT, state INTEGER, complete INTEGER)");
        // No key constraint, so one key can list several names; saveCompleteFiles clears before
        // inserting.
        db.execSQL("CREATE TABLE file (key TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The version of the data downloaded for the city, or null. */
    public synchronized String getVersion(String pinyin) {
        try (Cursor c = getReadableDatabase().query("record", new String[]{"version"}, "pinyin=?",
                new String[]{pinyin}, null, null, null)) {
            // When several records share the pinyin, the first one found answers.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public synchronized List<DownloadRecord> getAllRecords() {
        List<DownloadRecord> records = new ArrayList<DownloadRecord>();
        // All columns are read, since read looks up each one by name.
        try (Cursor c = getReadableDatabase().query("record", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                records.add(read(c));
            }
        }
        return records;
    }

    public synchronized List<String> getCompleteFiles(String key) {
        List<String> names = new ArrayList<String>();
        try (Cursor c = getReadableDatabase().query("file", new String[]{"name"}, "key=?",
                new String[]{key}, null, null, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    public synchronized DownloadRecord findRecord(String code) {
        try (Cursor c = getReadableDatabase().query("record", null, "code=?", new String[]{code},
                null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** Deletes the record and its file list. */
    public synchronized void deleteRecord(String code) {
        // File rows are keyed by the record's key, not its code, so the record is read before it
        // is deleted.
        DownloadRecord record = findRecord(code);
        SQLiteDatabase db = getWritableDatabase();
        if (record != null && record.key != null) {
            db.delete("file", "key=?", new String[]{record.key});
        }
        db.delete("record", "code=?", new String[]{code});
    }

    public synchronized void saveRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("code", record.code);
        values.put("city", record.cityName);
        values.put("key", record.key);
        values.put("pinyin", record.pinyin);
        values.put("version", record.version);
        values.put("state", record.state);
        values.put("complete", record.completeCode);
        // With an existing code the old row is removed and this one inserted, so every column
        // takes the new value, nulls included.
        getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the list of finished files under the key. */
    synchronized void saveCompleteFiles(String key, List<String> names) {
        SQLiteDatabase db = getWritableDatabase();
        // Old names are deleted first, so an empty list leaves the key with no files.
        db.delete("file", "key=?", new String[]{key});
        for (String name : names) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("name", name);
            db.insert("file", null, values);
        }
    }

    private static DownloadRecord read(Cursor c) {
        DownloadRecord record = new DownloadRecord();
        // getColumnIndexOrThrow fails if a column is absent, so the cursor must hold all seven
        // columns.
        record.code = c.getString(c.getColumnIndexOrThrow("code"));
        record.cityName = c.getString(c.getColumnIndexOrThrow("city"));
        record.key = c.getString(c.getColumnIndexOrThrow("key"));
        record.pinyin = c.getString(c.getColumnIndexOrThrow("pinyin"));
        record.version = c.getString(c.getColumnIndexOrThrow("version"));
        record.state = c.getInt(c.getColumnIndexOrThrow("state"));
        record.completeCode = c.getInt(c.getColumnIndexOrThrow("complete"));
        return record;
    }
}
