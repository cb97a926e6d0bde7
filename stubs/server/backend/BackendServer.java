// Stand-in for the app's own server, which cannot be had: accounts, sessions, SMS codes, follows,
// the IM server's messages, visits, the help centre, membership orders, a film and song catalogue,
// feedback, moods and posts in memory, one handler per endpoint the app calls, on the JDK's HTTP
// server. Used by the tests and the start command; it answers as the app expects:
// {"code": 200, "msg": "", "data": ...}.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    /** An account as the server keeps it. */
    public static class Account {
        public int uid;
        public String zone = "86";
        public String phone;
        public String password;
        public String nickname;
        public String avatarUrl;
        public boolean frozen;
        /** 0 normal, 1 deletion pending, 2 deleted. */
        public int destroyStatus;
        public int reviewStatus;
        public boolean isMember;
        public int chatPayModel;
        public int coinNum;
        public String wechatOpenid;
        public String wechatUnionid;
        public String alipayUserid;
        /** Epoch milliseconds. */
        public long birthday;
        /** 1 male, 0 female. */
        public int sex;
        public String signature;
        /** Whether the device allows the app's notifications, as the app last said. */
        public boolean notifEnabled = true;
        /** What the user keeps on their home page, as the app reads it. */
        public final List<Object> loveBooks = new ArrayList<>();
        public final List<Object> loveMusic = new ArrayList<>();
        public final List<Object> loveMovies = new ArrayList<>();
        public final List<Object> gifts = new ArrayList<>();
        public String coverUrl;
    }

    /** Thrown by a handler to answer with an error code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Map<String, String> form, String session);
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer http;

    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** The last SMS code sent to each number ("zone phone"): the stand-in's SMS gateway. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Object> appConfig = new ConcurrentHashMap<>();
    public final List<FollowsEndpoint.Follow> follows = new CopyOnWriteArrayList<>();
    /** Every message the IM server took, in order. */
    public final List<ImEndpoint.Message> messages = new CopyOnWriteArrayList<>();
    /** Uploaded files (pictures, voice), served back at /file?id=. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<PeopleEndpoint.Visit> visits = new CopyOnWriteArrayList<>();
    /** The help centre's questions: id, title and answer. */
    public final List<Map<String, Object>> helpProblems = new CopyOnWriteArrayList<>();
    public final Map<String, PeopleEndpoint.Order> orders = new ConcurrentHashMap<>();
    /** The catalogue users pick the films and songs they love from. */
    final List<Map<String, Object>> movies = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> songs = new CopyOnWriteArrayList<>();
    public final List<ProfileEndpoint.Feedback> feedbacks = new CopyOnWriteArrayList<>();
    public final List<ProfileEndpoint.FeedbackMessage> feedbackMessages = new CopyOnWriteArrayList<>();
    /** The moods a post can carry: id, mood and icon. */
    final List<Map<String, Object>> moods = new CopyOnWriteArrayList<>();
    public final List<DynamicEndpoint.Post> posts = new CopyOnWriteArrayList<>();
    /** The company the About screen names; each ask of it is counted. */
    public String companyName = "社交网络科技有限公司";
    public int companyAsks;
    /** Alipay authorizations the server signed: target id to the account asking. */
    final Map<String, Integer> alipayTargets = new ConcurrentHashMap<>();
    /** WeChat's side: profiles by the authorization codes and access tokens it handed out. */
    private final Map<String, Map<String, Object>> wechatCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> wechatTokens = new ConcurrentHashMap<>();
    private int nextUid = 10001;

    public BackendServer() {
        appConfig.put("kefuContact01", "");
        appConfig.put("kefuContact02", "");
        appConfig.put("msgCoinPrice", 10);
        addHelpProblem("如何修改昵称和头像？", "在我的主页点编辑资料，即可修改昵称和头像。");
        addHelpProblem("如何开通会员？", "在会员中心用微信支付开通，开通后可查看全部访客。");
        addHelpProblem("收不到消息通知怎么办？", "请在系统设置中允许本应用的通知。");
        String[][] films = {{"霸王别姬", "剧情 / 爱情", "1993-07-26"}, {"大话西游之大圣娶亲", "喜剧 / 爱情 / 奇幻", "1995-02-04"},
                {"大话西游之月光宝盒", "喜剧 / 奇幻", "1995-01-21"}, {"活着", "剧情 / 历史", "1994-05-18"}};
        for (String[] film : films) {
            Map<String, Object> movie = ProfileEndpoint.catalogueItem("movieId", movies.size() + 1, "title", film[0], "");
            movie.put("genres", film[1]);
            movie.put("pubdatesDescr", film[2]);
            movies.add(movie);
        }
        for (String song : new String[]{"晴天", "七里香", "夜曲"}) {
            songs.add(ProfileEndpoint.catalogueItem("musicId", songs.size() + 1, "songName", song, ""));
        }
        for (String mood : new String[]{"开心", "平静", "难过"}) {
            moods.add(ProfileEndpoint.catalogueItem("id", moods.size() + 1, "mood", mood, ""));
        }
    }

    private void addHelpProblem(String title, String answer) {
        Map<String, Object> problem = new LinkedHashMap<>();
        problem.put("id", helpProblems.size() + 1);
        problem.put("title", title);
        problem.put("answer", answer);
        helpProblems.add(problem);
    }

    /** Keeps an uploaded file (Base64) and answers the URL it is served at. */
    String storeFile(String base64) {
        String id = UUID.randomUUID().toString();
        files.put(id, Base64.getDecoder().decode(base64));
        return url() + "/file?id=" + id;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The IM server's long polls wait in their own threads
        http.setExecutor(Executors.newCachedThreadPool());
        route("/app/config", (form, session) -> appConfig);
        route("/users/login/session", (form, session) -> loginModel(sessionAccount(session), session));
        route("/users/destroy/cancel", this::cancelDestroy);
        route("/users/login/way", this::loginWay);
        route("/sms/send", this::sendSms);
        route("/users/login/sms", this::smsLogin);
        route("/users/login/password", this::passwordLogin);
        route("/users/register", this::register);
        route("/wechat/userinfo", this::wechatUserInfo);
        route("/users/login/wechat", this::wechatLogin);
        route("/users/register/wechat", this::wechatRegister);
        route("/users/push/notif/enabled", (form, session) -> {
            sessionAccount(session).notifEnabled = Boolean.parseBoolean(required(form, "notifEnabled"));
            return true;
        });
        ContactsEndpoint.register(this);
        FollowsEndpoint.register(this);
        ImEndpoint.register(this, http);
        PeopleEndpoint.register(this);
        ProfileEndpoint.register(this);
        DynamicEndpoint.register(this);
        SsoEndpoint.register(this);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized Account addAccount(String phone, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.phone = phone;
        account.password = password;
        account.nickname = "用户" + account.uid;
        accounts.put(account.uid, account);
        return account;
    }

    public String openSession(Account account) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account.uid);
        return session;
    }

    Account findByPhone(String zone, String phone) {
        for (Account account : accounts.values()) {
            if (zone.equals(account.zone) && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    Account findByWechat(String openid) {
        for (Account account : accounts.values()) {
            if (openid.equals(account.wechatOpenid)) {
                return account;
            }
        }
        return null;
    }

    Account sessionAccount(String session) {
        Integer uid = session == null ? null : sessions.get(session);
        if (uid == null || !accounts.containsKey(uid)) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        return accounts.get(uid);
    }

    /** The answer to every login, as UsersLoginModel. */
    Map<String, Object> loginModel(Account account, String session) {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("coinNum", account.coinNum);
        Map<String, Object> users = new LinkedHashMap<>();
        users.put("uid", account.uid);
        users.put("nickname", account.nickname);
        users.put("avatarUrl", account.avatarUrl);
        users.put("phone", account.phone);
        users.put("chatPayModel", account.chatPayModel);
        users.put("isMember", account.isMember);
        users.put("sex", account.sex);
        users.put("birthday", account.birthday);
        users.put("signature", account.signature);
        users.put("wallet", wallet);
        users.put("sso", SsoEndpoint.sso(account));
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("isFreeze", account.frozen);
        model.put("destroyStatus", account.destroyStatus);
        model.put("sessionId", session);
        model.put("reviewStatus", account.reviewStatus);
        model.put("users", users);
        return model;
    }

    private Object cancelDestroy(Map<String, String> form, String session) {
        String sessionId = required(form, "sessionId");
        Account account = sessionAccount(sessionId);
        if (account.destroyStatus != 1) {
            throw new ApiError(400, "该账户未在注销中");
        }
        account.destroyStatus = 0;
        return loginModel(account, sessionId);
    }

    static String checkPhone(Map<String, String> form) {
        String phone = required(form, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        return phone;
    }

    /** 0: code login, 1: code registration, 2: password login. */
    private Object loginWay(Map<String, String> form, String session) {
        Account account = findByPhone(required(form, "zone"), checkPhone(form));
        if (account == null) {
            return 1;
        }
        return account.password == null || account.password.isEmpty() ? 0 : 2;
    }

    private Object sendSms(Map<String, String> form, String session) {
        String phone = checkPhone(form);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(required(form, "zone") + " " + phone, code);
        return true;
    }

    /** Checks and uses up the SMS code last sent to the number. */
    private void useSmsCode(String zone, String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(zone + " " + phone))) {
            throw new ApiError(400, "验证码错误");
        }
        smsCodes.remove(zone + " " + phone);
    }

    private Object smsLogin(Map<String, String> form, String session) {
        String zone = required(form, "zone");
        String phone = checkPhone(form);
        if (!required(form, "code").equals(smsCodes.get(zone + " " + phone))) {
            throw new ApiError(400, "验证码错误");
        }
        Account account = findByPhone(zone, phone);
        if (account == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        useSmsCode(zone, phone, form.get("code"));
        return loginModel(account, openSession(account));
    }

    private Object passwordLogin(Map<String, String> form, String session) {
        Account account = findByPhone(required(form, "zone"), checkPhone(form));
        if (account == null || account.password == null || !account.password.equals(form.get("password"))) {
            throw new ApiError(400, "手机号或密码错误");
        }
        return loginModel(account, openSession(account));
    }

    /**
     * A new account for a verified number, with the WeChat account bound when its token is right;
     * without a number (WeChat registration) the WeChat account itself is what is verified.
     */
    private Object register(Map<String, String> form, String session) {
        String nickname = required(form, "nickname");
        String openid = form.get("openid");
        Map<String, Object> wechat = wechatProfile(openid, form.get("accessToken"));
        String zone = form.get("zone");
        String phone = form.get("phone");
        if (phone == null && openid != null) {
            if (wechat == null) {
                throw new ApiError(400, "微信授权已失效，请重新授权");
            }
            if (findByWechat(openid) != null) {
                throw new ApiError(400, "该微信已注册");
            }
        } else {
            zone = required(form, "zone");
            phone = checkPhone(form);
            if (findByPhone(zone, phone) != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            useSmsCode(zone, phone, form.get("smsCode"));
        }
        Account account = addAccount(phone, form.get("password"));
        account.zone = zone;
        account.nickname = nickname;
        account.sex = Integer.parseInt(required(form, "gender"));
        account.birthday = Long.parseLong(required(form, "birthday"));
        account.avatarUrl = form.containsKey("avatar") ? "data:image/*;base64," + form.get("avatar") : form.get("faceurl");
        if (wechat != null) {
            account.wechatOpenid = openid;
            account.wechatUnionid = form.get("unionid");
        }
        return loginModel(account, openSession(account));
    }

    /** WeChat's side of a login: the user agreed in WeChat, which hands the app this code. */
    public String issueWechatCode(String openid, String unionid, String nickname, int sex, String headimgurl) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("openid", openid);
        profile.put("unionid", unionid);
        profile.put("nickname", nickname);
        profile.put("sex", sex);
        profile.put("headimgurl", headimgurl);
        String code = UUID.randomUUID().toString();
        wechatCodes.put(code, profile);
        return code;
    }

    /** The WeChat profile a code was issued for; a code is good once. */
    Map<String, Object> takeWechatCode(String code) {
        Map<String, Object> profile = wechatCodes.remove(code);
        if (profile == null) {
            throw new ApiError(400, "微信授权已失效，请重新授权");
        }
        return profile;
    }

    /** Trades a WeChat code (once) for the profile and fresh tokens. */
    private Object wechatUserInfo(Map<String, String> form, String session) {
        Map<String, Object> profile = takeWechatCode(required(form, "code"));
        Map<String, Object> info = new LinkedHashMap<>(profile);
        String accessToken = UUID.randomUUID().toString();
        wechatTokens.put(accessToken, profile);
        info.put("access_token", accessToken);
        info.put("refresh_token", UUID.randomUUID().toString());
        return info;
    }

    private Object wechatLogin(Map<String, String> form, String session) {
        Account account = findByWechat(required(form, "openid"));
        if (account == null) {
            throw new ApiError(404, "该微信未注册");
        }
        return loginModel(account, openSession(account));
    }

    /** Registers the verified number with the WeChat account bound, and logs it in. */
    private Object wechatRegister(Map<String, String> form, String session) {
        String openid = required(form, "openid");
        Map<String, Object> profile = wechatProfile(openid, form.get("accessToken"));
        if (profile == null) {
            throw new ApiError(400, "微信授权已失效，请重新授权");
        }
        if (findByWechat(openid) != null) {
            throw new ApiError(400, "该微信已绑定其他账号");
        }
        String zone = required(form, "zone");
        String phone = checkPhone(form);
        if (findByPhone(zone, phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        useSmsCode(zone, phone, form.get("smsCode"));
        Account account = addAccount(phone, null);
        account.zone = zone;
        account.wechatOpenid = openid;
        account.wechatUnionid = form.get("unionid");
        account.nickname = (String) profile.get("nickname");
        // WeChat says 1 male, 2 female
        account.sex = (Integer) profile.get("sex") == 1 ? 1 : 0;
        account.avatarUrl = (String) profile.get("headimgurl");
        return loginModel(account, openSession(account));
    }

    /** The WeChat profile behind an access token, when the token was given for this openid. */
    private Map<String, Object> wechatProfile(String openid, String accessToken) {
        Map<String, Object> profile = accessToken == null ? null : wechatTokens.get(accessToken);
        return profile != null && profile.get("openid").equals(openid) ? profile : null;
    }

    static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return value;
    }

    void route(String path, Handler handler) {
        http.createContext(path, exchange -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data = handler.handle(readForm(exchange), exchange.getRequestHeaders().getFirst("session"));
                answer.put("code", 200);
                answer.put("msg", "");
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.url());
    }
}
