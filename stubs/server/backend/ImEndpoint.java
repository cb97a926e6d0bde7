// Part of the backend stand-in (see BackendServer): the IM server, which cannot be had. It takes
// messages between stored accounts and keeps each in the receiver's inbox until the receiver's
// client fetches it with a long poll, which waits as long as the client asks.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ImEndpoint {
    /** A message as the IM server keeps and delivers it (the fields of the app's IMessageTable). */
    public static class Message {
        public String msgId;
        public int sender_uid;
        public int realToAccount;
        public int msgType;
        public String content;
        public String fileUrl;
        public int duration;
        public double latitude;
        public double longitude;
        public String address;
        public long sendTime;
        /** Fetched by the receiver. */
        public transient boolean fetched;
    }

    private ImEndpoint() {
    }

    static void register(BackendServer server, HttpServer http) {
        server.route("/im/send", (form, session) -> {
            BackendServer.Account from = server.sessionAccount(session);
            BackendServer.Account to = server.accounts.get(Integer.parseInt(BackendServer.required(form, "to")));
            if (to == null) {
                throw new BackendServer.ApiError(404, "对方账号不存在");
            }
            Message message = new Message();
            message.msgId = UUID.randomUUID().toString();
            message.sender_uid = from.uid;
            message.realToAccount = to.uid;
            message.msgType = Integer.parseInt(BackendServer.required(form, "msgType"));
            message.content = form.get("content");
            message.duration = Integer.parseInt(form.getOrDefault("duration", "0"));
            message.latitude = Double.parseDouble(form.getOrDefault("latitude", "0"));
            message.longitude = Double.parseDouble(form.getOrDefault("longitude", "0"));
            message.address = form.get("address");
            message.sendTime = System.currentTimeMillis();
            if (form.containsKey("file")) {
                message.fileUrl = server.storeFile(form.get("file"));
            }
            synchronized (server.messages) {
                server.messages.add(message);
                server.messages.notifyAll();
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("msgId", message.msgId);
            answer.put("sendTime", message.sendTime);
            answer.put("fileUrl", message.fileUrl);
            return answer;
        });
        server.route("/im/poll", (form, session) -> {
            int uid = server.sessionAccount(session).uid;
            // The client says how many seconds to wait for a message (0 answers at once).
            long end = System.currentTimeMillis() + 1000 * Long.parseLong(form.getOrDefault("timeout", "0"));
            synchronized (server.messages) {
                List<Message> inbox = inbox(server, uid);
                while (inbox.isEmpty() && System.currentTimeMillis() < end) {
                    try {
                        server.messages.wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        break;
                    }
                    inbox = inbox(server, uid);
                }
                for (Message message : inbox) {
                    message.fetched = true;
                }
                return inbox;
            }
        });
        http.createContext("/file", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] file = query == null ? null : server.files.get(query.substring(query.indexOf('=') + 1));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
        });
    }

    private static List<Message> inbox(BackendServer server, int uid) {
        List<Message> inbox = new ArrayList<>();
        for (Message message : server.messages) {
            if (message.realToAccount == uid && !message.fetched) {
                inbox.add(message);
            }
        }
        return inbox;
    }
}
