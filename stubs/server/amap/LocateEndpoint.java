// AMap's network locating server (apilocate.amap.com/mobile/binary): it knows where some Wi-Fi
// access points stand and answers a "PANDORA$" request with the signal-weighted centre of the
// known ones it was sent.
package amap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocateEndpoint {

    /** One locating request: the platform field of its body and the APs of its raw section, in order. */
    public static class Request {
        public String platform;
        public final Map<String, Integer> aps = new LinkedHashMap<>();
    }

    /** Access point BSSID to {lat, lon}; tests add the ones the server knows. */
    public static final Map<String, double[]> knownAps = new ConcurrentHashMap<>();
    /** Every locating request received, in order. */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();

    static void register(AmapServer server) {
        server.route("/mobile/binary", call -> locate(read(call.body)));
    }

    /** Header "PANDORA$", 1, flags; body 3 and three length-prefixed fields; raw section "bssid,signal" lines. */
    static Request read(byte[] entity) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(entity));
        byte[] tag = new byte[8];
        in.readFully(tag);
        if (!"PANDORA$".equals(new String(tag, StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("not a PANDORA$ entity");
        }
        in.skipBytes(2);
        in.skipBytes(1);
        Request request = new Request();
        for (int field = 0; field < 3; field++) {
            byte[] value = new byte[in.readUnsignedShort()];
            in.readFully(value);
            if (field == 2) {
                request.platform = new String(value, StandardCharsets.UTF_8);
            }
        }
        if (in.readByte() == 1) {
            byte[] raw = new byte[in.readUnsignedShort()];
            in.readFully(raw);
            for (String line : new String(raw, StandardCharsets.UTF_8).split("\n")) {
                String[] ap = line.split(",");
                if (ap.length == 2) {
                    request.aps.put(ap[0].toLowerCase(Locale.ROOT), Integer.parseInt(ap[1].trim()));
                }
            }
        }
        requests.add(request);
        return request;
    }

    /** Weight 100 + signal (dBm), at least 1; accuracy is the farthest known AP from the centre, at least 30 m. */
    static byte[] locate(Request request) {
        double lat = 0;
        double lon = 0;
        double total = 0;
        for (Map.Entry<String, Integer> ap : request.aps.entrySet()) {
            double[] position = knownAps.get(ap.getKey());
            if (position != null) {
                double weight = Math.max(1, 100 + ap.getValue());
                lat += position[0] * weight;
                lon += position[1] * weight;
                total += weight;
            }
        }
        if (total == 0) {
            return "{\"status\":\"0\",\"info\":\"no known access point\"}".getBytes(StandardCharsets.UTF_8);
        }
        lat /= total;
        lon /= total;
        double accuracy = 30;
        for (String bssid : request.aps.keySet()) {
            double[] position = knownAps.get(bssid);
            if (position != null) {
                accuracy = Math.max(accuracy, metres(lat, lon, position[0], position[1]));
            }
        }
        return String.format(Locale.ROOT, "{\"status\":\"1\",\"lat\":%.7f,\"lon\":%.7f,\"accuracy\":%.1f}", lat, lon, accuracy)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
