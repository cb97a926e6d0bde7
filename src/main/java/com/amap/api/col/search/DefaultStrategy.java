package com.amap.api.col.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Last step of a log batch: packs it as the one entry "log" of a zip archive.
 */
public final class DefaultStrategy {

    public DefaultStrategy() {
    }

    /** The zip archive, or null for no data. */
    byte[] zip(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("log"));
            zip.write(data);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
