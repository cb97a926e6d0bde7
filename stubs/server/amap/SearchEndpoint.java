// Search endpoints of the AMap stand-in: bus stations by name, route distance, nearby upload and
// device id. Each answers from what it is sent and what it holds.
package amap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

public class SearchEndpoint {

    /** One bus station the stand-in holds. */
    public static class Station {
        public final String id;
        public final String name;
        public final String city;
        public final String citycode;
        public final String adcode;
        public final double lng;
        public final double lat;

        Station(String id, String name, String city, String citycode, String adcode, double lng, double lat) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.citycode = citycode;
            this.adcode = adcode;
            this.lng = lng;
            this.lat = lat;
        }
    }

    /** One nearby point as uploaded. */
    public static class NearbyPoint {
        public String key;
        public String userid;
        public String location;
        public String coordtype;
    }

    /** One device-id request as it arrived: its query fields and its body. */
    public static class DeviceRequest {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public byte[] body;
        public String adiu;
    }

    public static final List<Station> STATIONS = List.of(
            new Station("BV10001", "天安门东", "北京", "010", "110101", 116.401394, 39.907536),
            new Station("BV10002", "天安门西", "北京", "010", "110102", 116.391083, 39.907462),
            new Station("BV10003", "西单路口东", "北京", "010", "110102", 116.378515, 39.907112),
            new Station("BV10004", "王府井", "北京", "010", "110101", 116.411047, 39.909160),
            new Station("BV20001", "人民广场", "上海", "021", "310101", 121.475164, 31.228816),
            new Station("BV20002", "南京东路", "上海", "021", "310101", 121.484270, 31.238015));

    private static final Gson GSON = new Gson();

    /** Every nearby point uploaded, in order. */
    public static final List<NearbyPoint> nearby = new CopyOnWriteArrayList<>();
    /** Every device-id request, in order. */
    public static final List<DeviceRequest> devices = new CopyOnWriteArrayList<>();
    /** The id issued per device, the device being named by the body it sends. */
    private static final Map<String, String> issued = new LinkedHashMap<>();

    static void register(AmapServer server) {
        nearby.clear();
        devices.clear();
        synchronized (issued) {
            issued.clear();
        }
        server.route("/v3/bus/stopname", SearchEndpoint::busStations);
        server.route("/v3/distance", SearchEndpoint::distance);
        server.route("/nearby/data/create", SearchEndpoint::nearbyCreate);
        server.route("/ws/device/adius", SearchEndpoint::deviceId);
    }

    /** Stations whose name holds the keywords, in the city if one is given; 1-based pages of offset. */
    static byte[] busStations(AmapServer.Call call) {
        String keywords = call.params.getOrDefault("keywords", "");
        String city = call.params.get("city");
        if (keywords.isEmpty()) {
            return error("INVALID_PARAMS", 20000);
        }
        List<Station> found = new ArrayList<>();
        for (Station station : STATIONS) {
            boolean inCity = city == null || city.isEmpty() || city.equals(station.city)
                    || city.equals(station.citycode) || city.equals(station.adcode);
            if (inCity && station.name.contains(keywords)) {
                found.add(station);
            }
        }
        int offset = Integer.parseInt(call.params.getOrDefault("offset", "20"));
        int page = Integer.parseInt(call.params.getOrDefault("page", "1"));
        List<Object> stops = new ArrayList<>();
        for (int i = (page - 1) * offset; i >= 0 && i < found.size() && i < page * offset; i++) {
            Station station = found.get(i);
            // "buslines" is always an empty list in this stub, whereas AMap's bus-stop search
            // lists the lines that serve each stop.
            stops.add(json("id", station.id, "name", station.name, "location", station.lng + "," + station.lat,
                    "citycode", station.citycode, "adcode", station.adcode, "buslines", List.of()));
        }
        return reply(ok("count", String.valueOf(found.size()), "busstops", stops));
    }

    /**
     * Great-circle distance from each origin to the destination; the duration is that distance
     * at driving (type 1) or walking (type 3) speed, 0 for the straight line (type 0).
     */
    static byte[] distance(AmapServer.Call call) {
        String origins = call.params.get("origins");
        String destination = call.params.get("destination");
        if (origins == null || destination == null) {
            return error("MISSING_REQUIRED_PARAMS", 20001);
        }
        int type = Integer.parseInt(call.params.getOrDefault("type", "1"));
        double[] dest = point(destination);
        List<Object> results = new ArrayList<>();
        String[] list = origins.split("\\|");
        for (int i = 0; i < list.length; i++) {
            double[] origin = point(list[i]);
            // Every type gets the great-circle distance in this stub, whereas AMap measures the
            // driving route for type 1 and the walking route for type 3.
            long metres = Math.round(haversine(origin[1], origin[0], dest[1], dest[0]));
            long seconds = type == 1 ? Math.round(metres / 11.1) : type == 3 ? Math.round(metres / 1.2) : 0;
            results.add(json("origin_id", String.valueOf(i + 1), "dest_id", "1",
                    "distance", String.valueOf(metres), "duration", String.valueOf(seconds)));
        }
        return reply(ok("count", String.valueOf(list.length), "results", results));
    }

    static byte[] nearbyCreate(AmapServer.Call call) {
        NearbyPoint point = new NearbyPoint();
        point.key = call.params.get("key");
        point.userid = call.params.get("userid");
        point.location = call.params.get("location");
        point.coordtype = call.params.get("coordtype");
        if (point.userid == null || point.location == null) {
            return error("MISSING_REQUIRED_PARAMS", 20001);
        }
        nearby.add(point);
        return reply(ok());
    }

    /** Issues one id per device: the same body gets the id it got before. */
    static byte[] deviceId(AmapServer.Call call) {
        DeviceRequest request = new DeviceRequest();
        request.fields.putAll(call.params);
        request.body = call.body;
        String device = new String(call.body, StandardCharsets.ISO_8859_1);
        synchronized (issued) {
            request.adiu = issued.computeIfAbsent(device, d -> "adiu-" + (issued.size() + 1));
        }
        devices.add(request);
        return reply(json("code", 1, "adiu", request.adiu));
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A success reply with the given fields after status, info and infocode. */
    private static Map<String, Object> ok(Object... fields) {
        Map<String, Object> reply = json("status", "1", "info", "OK", "infocode", "10000");
        reply.putAll(json(fields));
        return reply;
    }

    private static byte[] error(String info, int infocode) {
        return reply(json("status", "0", "info", info, "infocode", String.valueOf(infocode)));
    }

    private static Map<String, Object> json(Object... fields) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            object.put((String) fields[i], fields[i + 1]);
        }
        return object;
    }

    private static byte[] reply(Map<String, Object> object) {
        return GSON.toJson(object).getBytes(StandardCharsets.UTF_8);
    }
}
