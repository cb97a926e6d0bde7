// AMap's offline map services: the SDK config service's city list (feature "015") and update
// check (feature "016") at /v3/iasdkauth, and the per-city data zips under /amap/offlinemap/.
// The data version of each city can be raised by a test (cityVersions); the list's version is the
// newest of them, and the update check compares it with the "mapver" the device sends.
package amap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfflineEndpoint {
    public static final String BASE_VERSION = "3_18_01_08_00";
    /** name, pinyin, jianpin, adcode, citycode, zip file, of province 安徽省 and of "others". */
    static final String[][] CITIES = {
            {"合肥市", "hefei", "hf", "340100", "0551", "a102"},
            {"芜湖市", "wuhu", "wh", "340200", "0553", "a103"},
            {"全国概要图", "quanguogaiyaotu", "qggyt", "100000", "000", "a0"},
    };
    /** The data version of each zip file; a test raises one to publish newer data. */
    public static final Map<String, String> cityVersions = new ConcurrentHashMap<>();
    /** While set, a zip is answered only once it is counted down (a transfer held open). */
    public static volatile CountDownLatch hold;

    static void register(AmapServer server) {
        reset();
        server.route("/v3/iasdkauth", call -> {
            try {
                return config(call);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        server.route("/amap/offlinemap/", call -> {
            String[] parts = call.path.split("/");
            String file = parts[parts.length - 1].replace(".zip", "");
            String version = parts[parts.length - 2].replace("0TO", "");
            String[] city = find(file);
            if (city == null) {
                throw new IllegalArgumentException("no offline data " + file);
            }
            CountDownLatch latch = hold;
            if (latch != null) {
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            byte[] zip = zip(city, version);
            String range = call.headers.get("range");
            int start = 0;
            int end = zip.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                start = Integer.parseInt(bounds[0]);
                if (bounds[1].length() > 0) {
                    end = Math.min(end, Integer.parseInt(bounds[1]));
                }
            }
            byte[] part = new byte[Math.max(0, end - start + 1)];
            System.arraycopy(zip, Math.min(start, zip.length), part, 0, part.length);
            return part;
        });
    }

    /** The update check (016) against the newest version, or the city list (015). */
    private static byte[] config(AmapServer.Call call) throws IOException, JSONException {
        String feature = call.params.get("opertype");
        String mapver = call.params.get("mapver");
        JSONObject answer = new JSONObject().put("status", "1");
        if ("016".equals(feature)) {
            boolean newer = mapver == null || latestVersion().compareTo(mapver) > 0;
            answer.put("016", new JSONObject().put("update", newer ? "1" : "0").put("version", latestVersion()));
        } else if ("015".equals(feature)) {
            answer.put("015", cityList());
        } else {
            throw new IllegalArgumentException("unknown opertype " + feature);
        }
        return answer.toString().getBytes("UTF-8");
    }

    public static void reset() {
        hold = null;
        for (String[] city : CITIES) {
            cityVersions.put(city[5], BASE_VERSION);
        }
    }

    static String latestVersion() {
        String latest = BASE_VERSION;
        for (String v : cityVersions.values()) {
            if (v.compareTo(latest) > 0) {
                latest = v;
            }
        }
        return latest;
    }

    static String[] find(String file) {
        for (String[] city : CITIES) {
            if (city[5].equals(file)) {
                return city;
            }
        }
        return null;
    }

    /** The city's data: one file of bytes that depend on the city and the version. */
    public static byte[] zip(String[] city, String version) throws IOException {
        byte[] data = new byte[48 * 1024];
        new Random((city[5] + version).hashCode()).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(city[5] + ".dat"));
            zip.write(data);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((city[0] + " " + version).getBytes("UTF-8"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static JSONObject cityList() throws IOException, JSONException {
        JSONArray cities = new JSONArray();
        for (int i = 0; i < 2; i++) {
            cities.put(entry(CITIES[i]));
        }
        JSONObject province = new JSONObject().put("name", "安徽省").put("pinyin", "anhuisheng")
                .put("jianpin", "ahs").put("adcode", "340000").put("citycode", "").put("url", "")
                .put("version", latestVersion()).put("size", "0").put("cities", cities);
        JSONObject info = new JSONObject().put("version", latestVersion())
                .put("provinces", new JSONArray().put(province))
                .put("others", new JSONArray().put(entry(CITIES[2]).put("cities", new JSONArray())));
        return new JSONObject().put("result", new JSONObject().put("offlinemap_with_province_vfour",
                new JSONObject().put("offlinemapinfo_with_province", info)));
    }

    private static JSONObject entry(String[] city) throws IOException, JSONException {
        String version = cityVersions.get(city[5]);
        return new JSONObject().put("name", city[0]).put("pinyin", city[1]).put("jianpin", city[2])
                .put("adcode", city[3]).put("citycode", city[4])
                .put("url", "http://offlinedata.alicdn.com/amap/offlinemap/poi/unifyCompile/0TO" + version + "/" + city[5] + ".zip")
                .put("version", version).put("size", String.valueOf(zip(city, version).length));
    }
}
