package com.amap.api.mapcore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Byte helpers for the SDK's records and uploads.
 */
public final class ByteUtil {

    /** The string's UTF-8 bytes; an empty array for null or "". */
    public static byte[] stringToBytes(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** One length byte, then the string's UTF-8 bytes, cut at 255; a single 0 for null or "". */
    public static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = stringToBytes(text);
        int length = Math.min(bytes.length, 255);
        out.write(length);
        out.write(bytes, 0, length);
    }

    /** The bytes zipped as one entry named "log"; null if zipping fails. */
    public static byte[] process(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("log"));
            zip.write(data);
            zip.closeEntry();
        } catch (IOException e) {
            ErrorReporter.report(e, "ByteUtil", "process");
            return null;
        }
        return bos.toByteArray();
    }

    /** GZIP of the bytes; null if compressing fails. */
    public static byte[] packBytes(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            ErrorReporter.report(e, "ByteUtil", "packBytes");
            return null;
        }
        return bos.toByteArray();
    }

    /** TEMP stand-in for helper "location"'s ByteUtil.lengthToBytes: a length as two big-endian bytes. */
    public static byte[] lengthToBytes(int length) {
        return new byte[] {(byte) (length >> 8), (byte) length};
    }
}
