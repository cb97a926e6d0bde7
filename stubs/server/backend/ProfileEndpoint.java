// Part of the backend stand-in (see BackendServer): editing one's profile and home page, the film
// and song catalogue, and feedback with its conversation with customer service.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the given server for editing a profile, uploading a cover picture,
 * searching films by title, listing songs, submitting feedback, and reading and sending
 * customer-service messages. Each handler takes the request form and session and, where it needs
 * the user, looks up the account through sessionAccount. Handlers update that account or add to
 * the server's shared lists of feedback and messages, and return the result. The message list
 * returns only entries whose owner uid matches the caller.
 */
public final class ProfileEndpoint {
    /** The uid that customer service's messages carry. */
    public static final int CUSTOMER_SERVICE = 0;

    /** A feedback as the server keeps it. */
    public static class Feedback {
        public int uid;
        public String content;
        public List<String> pictureUrls = new ArrayList<>();
    }

    /** A message of a user's conversation with customer service, as the app reads it. */
    public static class FeedbackMessage {
        public int ownerUid;
        public int usersId;
        public int msgType;
        public String content;
        public String fileUrl;
        public int imgW;
        public int imgH;
        public long createTime;
    }

    private ProfileEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/users/info/update", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            me.nickname = BackendServer.required(form, "nickname").trim();
            if (me.nickname.isEmpty()) {
                throw new BackendServer.ApiError(400, "昵称不能为空");
            }
            me.birthday = Long.parseLong(form.getOrDefault("birthday", String.valueOf(me.birthday)));
            if (form.containsKey("avatar")) {
                me.avatarUrl = server.storeFile(form.get("avatar"));
            }
            me.loveMovies.clear();
            me.loveMovies.addAll(chosen(server.movies, "movieId", "movie", form.get("movieIds")));
            me.loveMusic.clear();
            me.loveMusic.addAll(chosen(server.songs, "musicId", "music", form.get("musicIds")));
            return server.loginModel(me, session).get("users");
        });
        server.route("/users/cover/upload", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            me.coverUrl = server.storeFile(BackendServer.required(form, "picture"));
            return me.coverUrl;
        });
        server.route("/catalogue/movies/search", (form, session) -> {
            String keywords = BackendServer.required(form, "keywords").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> movie : server.movies) {
                if (((String) movie.get("title")).contains(keywords)) {
                    found.add(movie);
                }
            }
            return found;
        });
        server.route("/catalogue/music", (form, session) -> server.songs);
        server.route("/feedback/submit", (form, session) -> {
            Feedback feedback = new Feedback();
            feedback.uid = server.sessionAccount(session).uid;
            feedback.content = BackendServer.required(form, "content").trim();
            if (feedback.content.isEmpty()) {
                throw new BackendServer.ApiError(400, "请填写反馈内容");
            }
            if (form.containsKey("pictures")) {
                for (String picture : form.get("pictures").split(",")) {
                    feedback.pictureUrls.add(server.storeFile(picture));
                }
            }
            server.feedbacks.add(feedback);
            return true;
        });
        server.route("/feedback/messages", (form, session) -> {
            int uid = server.sessionAccount(session).uid;
            List<FeedbackMessage> messages = new ArrayList<>();
            for (FeedbackMessage message : server.feedbackMessages) {
                if (message.ownerUid == uid) {
                    messages.add(message);
                }
            }
            return messages;
        });
        server.route("/feedback/messages/send", (form, session) -> {
            FeedbackMessage message = new FeedbackMessage();
            message.ownerUid = server.sessionAccount(session).uid;
            message.usersId = message.ownerUid;
            message.content = form.get("content");
            if (form.containsKey("picture")) {
                message.msgType = 1;
                message.fileUrl = server.storeFile(form.get("picture"));
                message.imgW = Integer.parseInt(form.getOrDefault("imgW", "0"));
                message.imgH = Integer.parseInt(form.getOrDefault("imgH", "0"));
            } else if (message.content == null || message.content.trim().isEmpty()) {
                throw new BackendServer.ApiError(400, "请输入内容");
            }
            message.createTime = System.currentTimeMillis();
            server.feedbackMessages.add(message);
            return message;
        });
    }

    /** The catalogue items whose ids are listed (comma-separated), each wrapped as the app keeps it. */
    private static List<Object> chosen(List<Map<String, Object>> catalogue, String idName, String wrapper, String ids) {
        List<Object> chosen = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                for (Map<String, Object> item : catalogue) {
                    if (String.valueOf(item.get(idName)).equals(id.trim())) {
                        chosen.add(Collections.singletonMap(wrapper, item));
                    }
                }
            }
        }
        return chosen;
    }

    static Map<String, Object> catalogueItem(String idName, int id, String titleName, String title, String image) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put(idName, id);
        item.put(titleName, title);
        item.put("image", image);
        return item;
    }
}
