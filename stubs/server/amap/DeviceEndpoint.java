// Device-id endpoint of the AMap stand-in (adiu.amap.com/ws/device/adius): the body a device
// sends names it, and each device gets one id, the same on every later request.
package amap;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceEndpoint {

    /** Every device-id request, in order. */
    public static final List<AmapServer.Call> requests = new CopyOnWriteArrayList<>();
    /** The id issued per device, the device being named by the body it sends. */
    public static final Map<String, String> issued = new LinkedHashMap<>();

    static void register(AmapServer server) {
        requests.clear();
        synchronized (issued) {
            issued.clear();
        }
        server.route("/ws/device/adius", DeviceEndpoint::deviceId);
    }

    /** Answers {"code":1,"adiu":"adiu-<n>"}, n counting the devices seen. */
    static byte[] deviceId(AmapServer.Call call) {
        requests.add(call);
        String device = new String(call.body, StandardCharsets.UTF_8);
        String adiu;
        synchronized (issued) {
            adiu = issued.computeIfAbsent(device, d -> "adiu-" + (issued.size() + 1));
        }
        return ("{\"code\":1,\"adiu\":\"" + adiu + "\"}").getBytes(StandardCharsets.UTF_8);
    }
}
