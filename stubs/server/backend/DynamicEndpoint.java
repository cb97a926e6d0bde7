// Part of the backend stand-in (see BackendServer): the moods a post can carry and the posts
// users publish.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class DynamicEndpoint {
    /** A published post as the server keeps it. */
    public static class Post {
        public String publishId;
        public int uid;
        public String content;
        public int moodId;
        public List<String> pictureUrls = new ArrayList<>();
        public String address;
        public String city;
        public double longitude;
        public double latitude;
        public long createTime;
    }

    private DynamicEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/dynamic/moods", (form, session) -> server.moods);
        server.route("/dynamic/publish", (form, session) -> {
            Post post = new Post();
            post.uid = server.sessionAccount(session).uid;
            post.publishId = BackendServer.required(form, "publishId");
            for (Post published : server.posts) {
                if (published.publishId.equals(post.publishId)) {
                    // The same post sent again (a retry) is kept once.
                    return true;
                }
            }
            post.content = form.get("content");
            if (form.containsKey("pictures")) {
                for (String picture : form.get("pictures").split(",")) {
                    post.pictureUrls.add(server.storeFile(picture));
                }
            }
            if ((post.content == null || post.content.trim().isEmpty()) && post.pictureUrls.isEmpty()) {
                throw new BackendServer.ApiError(400, "动态内容不能为空");
            }
            post.moodId = Integer.parseInt(form.getOrDefault("moodId", "0"));
            post.address = form.get("address");
            post.city = form.get("city");
            post.longitude = Double.parseDouble(form.getOrDefault("longitude", "0"));
            post.latitude = Double.parseDouble(form.getOrDefault("latitude", "0"));
            post.createTime = System.currentTimeMillis();
            server.posts.add(post);
            return true;
        });
    }
}
