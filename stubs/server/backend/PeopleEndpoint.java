// Part of the backend stand-in (see BackendServer): recommendations, follows, users' homes and
// their visitors, the help centre and the membership orders.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PeopleEndpoint {
    private static final int RECOMMEND_PAGE_SIZE = 10;

    /** A visit of one user's home by another. */
    public static class Visit {
        public int visitorUid;
        public int visitedUid;
        public long time;
    }

    /** A membership order; WeChat Pay's notice (played by tests alone) marks it paid. */
    public static class Order {
        public String orderId;
        public int uid;
        public boolean paid;
    }

    private PeopleEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/users/recommend", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            List<BackendServer.Account> others = new ArrayList<>();
            for (BackendServer.Account account : server.accounts.values()) {
                if (account.uid != me.uid && FollowsEndpoint.find(server, me.uid, account.uid) == null) {
                    others.add(account);
                }
            }
            others.sort(Comparator.comparingInt(account -> account.uid));
            int from = Integer.parseInt(BackendServer.required(form, "page")) * RECOMMEND_PAGE_SIZE;
            List<Map<String, Object>> page = new ArrayList<>();
            for (BackendServer.Account account : others.subList(Math.min(from, others.size()),
                    Math.min(from + RECOMMEND_PAGE_SIZE, others.size()))) {
                Map<String, Object> model = profile(account);
                model.put("isFollow", false);
                model.put("pictures", new ArrayList<>());
                page.add(model);
            }
            return page;
        });
        server.route("/users/follow", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            BackendServer.Account other = account(server, form, "uid");
            FollowsEndpoint.Follow follow = FollowsEndpoint.follow(server, me, other);
            Map<String, Object> model = profile(other);
            model.put("id", follow.id);
            model.put("createTime", follow.createTime);
            model.put("isFollow", true);
            return model;
        });
        server.route("/users/home", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            BackendServer.Account user = account(server, form, "uid");
            if (user.uid != me.uid) {
                Visit visit = new Visit();
                visit.visitorUid = me.uid;
                visit.visitedUid = user.uid;
                visit.time = System.currentTimeMillis();
                // A visitor is listed once, at the latest visit.
                server.visits.removeIf(v -> v.visitorUid == me.uid && v.visitedUid == user.uid);
                server.visits.add(visit);
            }
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("users", profile(user));
            home.put("loveBooks", user.loveBooks);
            home.put("loveMusic", user.loveMusic);
            home.put("loveMovies", user.loveMovies);
            home.put("gifts", user.gifts);
            return home;
        });
        server.route("/users/visitors", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            List<Map<String, Object>> visitors = new ArrayList<>();
            for (Visit visit : server.visits) {
                if (visit.visitedUid == me.uid) {
                    BackendServer.Account visitor = server.accounts.get(visit.visitorUid);
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("uid", visitor.uid);
                    model.put("avatarUrl", visitor.avatarUrl);
                    model.put("nickname", visitor.nickname);
                    model.put("visitTime", visit.time);
                    visitors.add(0, model);
                }
            }
            int size = Integer.parseInt(BackendServer.required(form, "pageSize"));
            int from = Integer.parseInt(BackendServer.required(form, "page")) * size;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isMember", me.isMember);
            data.put("visitorsNum", visitors.size());
            data.put("visitors", visitors.subList(Math.min(from, visitors.size()), Math.min(from + size, visitors.size())));
            return data;
        });
        server.route("/help/search", (form, session) -> {
            String keywords = BackendServer.required(form, "keywords").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> problem : server.helpProblems) {
                if (((String) problem.get("title")).contains(keywords)) {
                    found.add(problem);
                }
            }
            return found;
        });
        server.route("/member/order", (form, session) -> {
            Order order = new Order();
            order.orderId = UUID.randomUUID().toString();
            order.uid = server.sessionAccount(session).uid;
            server.orders.put(order.orderId, order);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("orderId", order.orderId);
            pay.put("partnerId", "1900000109");
            // In this stub the prepay id is made locally from the order id and the sign is only
            // the hex hash code of that id. WeChat Pay instead returns the prepay id from its own
            // order call, and the sign is computed over the payment fields with the merchant's
            // key.
            pay.put("prepayId", "wx" + order.orderId.replace("-", ""));
            pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("packageValue", "Sign=WXPay");
            pay.put("sign", Integer.toHexString(order.orderId.hashCode()));
            return pay;
        });
        server.route("/member/order/query", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            Order order = server.orders.get(BackendServer.required(form, "orderId"));
            if (order == null || order.uid != me.uid || !order.paid) {
                throw new BackendServer.ApiError(400, "订单未支付");
            }
            me.isMember = true;
            return server.loginModel(me, session).get("users");
        });
    }

    private static BackendServer.Account account(BackendServer server, Map<String, String> form, String name) {
        BackendServer.Account account = server.accounts.get(Integer.parseInt(BackendServer.required(form, name)));
        if (account == null) {
            throw new BackendServer.ApiError(404, "用户不存在");
        }
        return account;
    }

    /** The public profile of an account, with its signature. */
    private static Map<String, Object> profile(BackendServer.Account account) {
        Map<String, Object> model = ContactsEndpoint.profile(account);
        model.put("signature", account.signature);
        model.put("coverUrl", account.coverUrl);
        return model;
    }
}
