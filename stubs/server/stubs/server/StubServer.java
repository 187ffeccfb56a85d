// Stand-in for the app's backends (app API, login API, pay and report hosts): one loopback HTTP server for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Core of the stand-in server: routing, the reply envelope and the shared state. Each area of the
 * app registers its own routes from its own file (see {@link #AREAS}).
 */
public final class StubServer {

    /** One area file per part of the app; a new part adds its class here. */
    private static final Area[] AREAS = {
            new StaticRoutes(),
            new HomeRoutes(),
            new UserRoutes(),
            new PptRoutes(),
            new SlidesRoutes(),
            new AgentRoutes(),
            new ClawRoutes(),
            new ChatRoutes(),
            new LoginRoutes(),
            new PayRoutes(),
            new PayChannelRoutes(),
            new SyncRoutes(),
            new ImageRoutes(),
            new MineRoutes(),
            new VideoRoutes(),
            new HotReplicaRoutes(),
            new ReportRoutes(),
    };

    /** A route's answer: the envelope's result, or {@link #HANDLED} when it wrote the reply itself. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An area registers its routes on the server when the server is built. */
    public interface Area {
        void register(StubServer server);
    }

    public static final Object HANDLED = new Object();

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    params.put(seg.substring(1, seg.length() - 1), path[i]);
                } else if (!seg.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    public final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public synchronized String baseUrl() {
        if (http == null) throw new IllegalStateException("server not started");
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    // ---- test controls: state the app cannot set through its own calls ----

    /** Adds a user and returns its id. */
    public long addUser(String nickname) {
        return state.addUser(nickname).id;
    }

    /** A bearer token that signs the given user in. */
    public String issueToken(long userId) {
        return state.issueToken(userId);
    }

    /** Paid membership; every user is unpaid until a test calls this. */
    public void setVip(long userId, boolean vip) {
        setVip(userId, vip, 1);
    }

    /** Level 2 or more makes a premium member. */
    public void setVip(long userId, boolean vip, int level) {
        State.User user = state.requireUser(userId);
        synchronized (user) {
            user.vip = vip;
            user.membershipLevel = vip ? level : null;
            user.membershipType = vip ? 0 : -1;
            user.subscribeStatus = vip ? "ACTIVE" : user.membershipExpiresAt > 0 ? "CANCELLED" : "NONE";
            if (vip) {
                user.membershipExpiresAt = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
            } else if (user.membershipExpiresAt > 0) {
                user.membershipExpiresAt = System.currentTimeMillis();
            }
        }
    }

    public void setPoints(long userId, long points) {
        State.User user = state.requireUser(userId);
        synchronized (user) {
            user.points = points;
        }
    }

    /** Turns a gray-release code on or off for every user. */
    public void setGray(String code, boolean on) {
        state.setGray(code, on);
    }

    /**
     * A chat round the user had on another device: the question and one model's answer are stored
     * in the user's synced history under the session (created with the question as its title).
     */
    public void chatElsewhere(long userId, String sessionId, String question, String model, String answer) {
        chatElsewhere(userId, sessionId, question, model, answer, null);
    }

    /** The same, with photos (their urls) sent along with the question. */
    public void chatElsewhere(long userId, String sessionId, String question, String model, String answer, List<String> images) {
        state.requireUser(userId);
        String messageId = java.util.UUID.randomUUID().toString();
        SyncRoutes.recordUserInput(this, userId, sessionId, "", messageId, messageId, question, List.of(model), images);
        SyncRoutes.recordAnswer(this, userId, sessionId, messageId, messageId, model, answer, "", false, "SUCCESS");
    }

    /** Titles of the user's sessions the server holds and has not deleted, oldest change first. */
    public List<String> syncedSessionTitles(long userId) {
        return SyncRoutes.liveTitles(this, userId);
    }

    /** The questions of the session's rounds the server still holds, in order. */
    public List<String> syncedQuestions(long userId, String sessionId) {
        return SyncRoutes.liveQuestions(this, userId, sessionId);
    }

    /** The reports on generated images the server got, oldest first (the body sent, plus userId and time). */
    public List<JsonObject> imageReports() {
        ImageRoutes.Store store = ImageRoutes.store(this);
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    /** Puts every client in plan {@code code} of a functional plan type; a null code takes the type out. */
    public void setPlan(String planType, String code) {
        Map<String, String> plans = PayRoutes.store(this).plans;
        if (code == null) plans.remove(planType);
        else plans.put(planType, code);
    }

    /**
     * What the report SDK has posted so far, in order: "report:KEY" (report host), "behavior:KEY"
     * (event host) and "strategy:einit" / "strategy:jinit" (strategy fetches).
     */
    public List<String> reportedEvents() {
        List<ReportRoutes.Event> events = ReportRoutes.events(this);
        List<String> names = new ArrayList<>();
        synchronized (events) {
            for (ReportRoutes.Event e : events) names.add(e.kind + ":" + e.key);
        }
        return names;
    }

    /** The SMS code last sent to the number and not yet used, or null. */
    public String smsCode(String phoneNumber) {
        return LoginRoutes.store(this).smsCodes.get(phoneNumber);
    }

    /** A one-tap sign-in token for the number, as the carrier SDK would hand it to the app. */
    public String issueOneClickToken(String phoneNumber) {
        String token = "oc_" + Long.toHexString(new java.security.SecureRandom().nextLong());
        LoginRoutes.store(this).oneClickTokens.put(token, phoneNumber);
        return token;
    }

    /** Lifetimes of the access and refresh tokens issued from now on. */
    public void setLoginTtl(long accessMillis, long refreshMillis) {
        LoginRoutes.Store store = LoginRoutes.store(this);
        store.accessTtl = accessMillis;
        store.refreshTtl = refreshMillis;
    }

    /** Pays an order as the channel would; every order is unpaid until a test calls this. */
    public boolean payOrder(String payOrderId) {
        return PayRoutes.markPaid(this, payOrderId);
    }

    /** The pay backend sells its subscription plans on this pay channel too (e.g. 1, Alipay). */
    public void offerPayChannel(int payChannel) {
        PayRoutes.offerChannel(this, payChannel);
    }

    // ---- dispatch and replies ----

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String[] path = split(exchange.getRequestURI().getRawPath());
            String method = exchange.getRequestMethod().toUpperCase();
            for (Route route : routes) {
                Map<String, String> params = route.match(method, path);
                if (params == null) continue;
                Call call = new Call(this, exchange, params);
                Object result;
                try {
                    result = route.handler.handle(call);
                } catch (ApiError e) {
                    reply(exchange, 200, e.code, e.getMessage(), null);
                    return;
                }
                if (result != HANDLED) {
                    reply(exchange, 200, 200, "success", Json.GSON.toJsonTree(result));
                }
                return;
            }
            reply(exchange, 404, 404, "no such endpoint: " + method + " " + exchange.getRequestURI().getPath(), null);
        } catch (Exception e) {
            reply(exchange, 500, 500, String.valueOf(e), null);
        } finally {
            exchange.close();
        }
    }

    /** The envelope every host answers in: {"message":{code,messageInfo,serverTime},"ret":code,"result":...}. */
    static JsonObject envelope(int code, String messageInfo, JsonElement result) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("messageInfo", messageInfo);
        message.addProperty("serverTime", System.currentTimeMillis());
        JsonObject root = new JsonObject();
        root.add("message", message);
        root.addProperty("ret", code);
        if (result != null) root.add("result", result);
        return root;
    }

    private static void reply(HttpExchange exchange, int status, int code, String info, JsonElement result)
            throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                Json.GSON.toJson(envelope(code, info, result)).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(Call.decode(s));
        }
        return parts.toArray(new String[0]);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }
}
