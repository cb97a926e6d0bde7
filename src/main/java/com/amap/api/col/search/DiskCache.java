package com.amap.api.col.search;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A directory of entries, one file "<key>.0" each, bounded in total size and in count: when
 * either is passed, the least recently written entries are dropped. An edit is written to
 * "<key>.tmp" and takes the entry's name on commit.
 */
public final class DiskCache {
    private final File directory;
    private final long maxSize;
    private int maxCount = 10000;
    private final List<DiskEditor> editors = new ArrayList<>();

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Opens the cache in the directory, creating it if needed. */
    public static DiskCache open(File directory, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, maxSize);
    }

    public File getDirectory() {
        return directory;
    }

    /** The cache's version, which also caps how many entries it keeps (at least 10, at most 10000). */
    public void setAppVersion(int version) {
        maxCount = Math.max(10, Math.min(10000, version));
    }

    public synchronized DiskEditor edit(String key) {
        DiskEditor editor = new DiskEditor(key);
        editors.add(editor);
        return editor;
    }

    /** Drops the oldest entries until the size and count limits hold. */
    public synchronized void flush() {
        File[] files = entries();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        for (int i = 0; i < files.length && (size > maxSize || count > maxCount); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }

    /** Deletes the entry; true if there was one. */
    public synchronized boolean remove(String key) {
        return new File(directory, key + ".0").delete();
    }

    /** Deletes every entry and the directory. */
    public synchronized void clear() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        if (!directory.delete() && directory.exists()) {
            throw new IOException("cannot delete " + directory);
        }
    }

    /** Drops the edits not committed and applies the limits. */
    public synchronized void close() {
        for (DiskEditor editor : new ArrayList<>(editors)) {
            editor.abort();
        }
        flush();
    }

    private File[] entries() {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".0"));
        return files == null ? new File[0] : files;
    }

    /** One edit of an entry. */
    public final class DiskEditor {
        private final String key;
        private final File temp;
        private OutputStream out;

        DiskEditor(String key) {
            this.key = key;
            this.temp = new File(directory, key + ".tmp");
        }

        public OutputStream newOutputStream() throws IOException {
            out = new FileOutputStream(temp);
            return out;
        }

        /** Makes what was written the entry's value. */
        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                if (out != null) {
                    out.close();
                }
                File entry = new File(directory, key + ".0");
                entry.delete();
                if (!temp.renameTo(entry)) {
                    throw new IOException("cannot commit " + key);
                }
                editors.remove(this);
            }
        }

        void abort() {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            temp.delete();
            editors.remove(this);
        }
    }
}
