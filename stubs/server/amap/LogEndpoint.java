// Log-upload endpoint of the AMap stand-in: takes the zipped log batches the SDK sends, unpacks
// each, keeps it, and answers {"code":1} for a well-formed batch.
package amap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LogEndpoint {

    /** One uploaded batch: its query, the unzipped JSON, and each record as it arrived. */
    public static class Batch {
        public final Map<String, String> params = new LinkedHashMap<>();
        public String json;
        public String pinfo;
        public final List<String> logs = new ArrayList<>();
        /** The sealed bytes under each record's Base64 and gzip layers. */
        public final List<byte[]> sealed = new ArrayList<>();
        public boolean accepted;
    }

    /** Every batch received, in order. */
    public static final List<Batch> batches = new CopyOnWriteArrayList<>();
    /** When set, well-formed batches are refused too. */
    public static volatile boolean refuse;

    static void register(AmapServer server) {
        batches.clear();
        refuse = false;
        server.route("/ws/log/upload", LogEndpoint::upload);
    }

    /** {"code":1} when the batch is well formed and not refused, else {"code":0}. */
    static byte[] upload(AmapServer.Call call) throws IOException {
        Batch batch = new Batch();
        batch.params.putAll(call.params);
        batches.add(batch);
        batch.accepted = read(call, batch) && !refuse;
        return ("{\"code\":" + (batch.accepted ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A well-formed batch: a zip whose entry "log" holds {"pinfo":..,"els":[{"log":..},..]} with
     * each text Base64 over gzip, the query naming product, type, platform and channel, and the
     * sign matching the body.
     */
    private static boolean read(AmapServer.Call call, Batch batch) {
        try {
            for (String name : new String[] {"product", "type", "platform", "channel"}) {
                if (call.params.getOrDefault(name, "").isEmpty()) {
                    return false;
                }
            }
            if (!md5(Arrays.copyOf(call.body, Math.min(50, call.body.length))).equals(call.params.get("sign"))) {
                return false;
            }
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(call.body))) {
                ZipEntry entry = zip.getNextEntry();
                if (entry == null || !entry.getName().equals("log")) {
                    return false;
                }
                batch.json = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject object = JsonParser.parseString(batch.json).getAsJsonObject();
            batch.pinfo = object.get("pinfo").getAsString();
            unseal(batch.pinfo);
            JsonArray els = object.getAsJsonArray("els");
            for (JsonElement el : els) {
                String log = el.getAsJsonObject().get("log").getAsString();
                batch.logs.add(log);
                batch.sealed.add(unseal(log));
            }
            return !els.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] unseal(String text) throws IOException {
        byte[] zipped = Base64.getDecoder().decode(text);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return in.readAllBytes();
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
