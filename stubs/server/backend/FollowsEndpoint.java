// Part of the backend stand-in (see BackendServer): who follows whom, the follow list and the
// friends (accounts that follow each other).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FollowsEndpoint {
    /** A follow as the server keeps it. */
    public static class Follow {
        public long id;
        public int fromUid;
        public int toUid;
        public long createTime;
    }

    private FollowsEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/users/follow/list", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Follow follow : newestFirst(server, me.uid)) {
                Map<String, Object> model = profile(server.accounts.get(follow.toUid), follow);
                model.put("isFollow", true);
                list.add(model);
            }
            return list;
        });
        server.route("/users/friend/list", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Follow follow : newestFirst(server, me.uid)) {
                if (find(server, follow.toUid, me.uid) != null) {
                    list.add(profile(server.accounts.get(follow.toUid), follow));
                }
            }
            return list;
        });
    }

    /** Records that from follows to, once. */
    public static synchronized Follow follow(BackendServer server, BackendServer.Account from, BackendServer.Account to) {
        Follow follow = find(server, from.uid, to.uid);
        if (follow == null) {
            follow = new Follow();
            follow.id = server.follows.size() + 1;
            follow.fromUid = from.uid;
            follow.toUid = to.uid;
            follow.createTime = System.currentTimeMillis();
            server.follows.add(follow);
        }
        return follow;
    }

    static Follow find(BackendServer server, int fromUid, int toUid) {
        for (Follow follow : server.follows) {
            if (follow.fromUid == fromUid && follow.toUid == toUid) {
                return follow;
            }
        }
        return null;
    }

    private static List<Follow> newestFirst(BackendServer server, int fromUid) {
        List<Follow> list = new ArrayList<>();
        for (Follow follow : server.follows) {
            if (follow.fromUid == fromUid) {
                list.add(0, follow);
            }
        }
        return list;
    }

    /** The followed account as FollowModel and FriendModel show it. */
    private static Map<String, Object> profile(BackendServer.Account account, Follow follow) {
        Map<String, Object> model = ContactsEndpoint.profile(account);
        model.put("id", follow.id);
        model.put("createTime", follow.createTime);
        model.put("signature", account.signature);
        return model;
    }
}
