// Part of the loopback stand-in server for the app's API: the personal cloud agent "claw" (/api/v1/claw/*).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * The personal cloud agent ("claw"): the agent itself and its provisioning, profile, memory, quota,
 * channel binding, attachments, conversations and messages with the replies streamed over SSE,
 * automations and share links. Everything is kept per user; the agent's replies are worked out from
 * what the user sent and what the agent holds (profile name, memory).
 */
public final class ClawRoutes implements StubServer.Area {

    static final int ERR_NOT_CREATED = 9601;
    static final int ERR_NOT_READY = 9602;
    static final int ERR_INVALID_STATE = 9603;
    static final int ERR_CONVERSATION = 9615;
    static final int ERR_INVALID_PARAM = 9617;
    static final int ERR_BIND_FAILED = 9618;
    static final int ERR_AUTOMATION_GONE = 9624;
    static final int ERR_PREMIUM_REQUIRED = 9629;
    static final int ERR_INSUFFICIENT_BALANCE = 9630;
    static final int ERR_SHARE_TOO_MANY = 9642;
    static final int ERR_SHARE_MESSAGE_NOT_FOUND = 9640;
    static final int ERR_SHARE_TURN_NOT_FINISHED = 9641;

    /** How long provisioning takes before the agent is READY. */
    static final long PROVISION_MS = 1500;
    /** How long the agent takes to write a file it sends back. */
    static final long WRITE_MS = 1500;
    /** Messages a premium member may send a day; the quota is shown as the percent left. */
    static final int DAILY_MESSAGES = 100;
    static final long BIND_SESSION_MS = 120_000;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final String DEFAULT_MODEL = "modrouter/deepseek-v4-flash";
    static final String[][] MODELS = {
            {"modrouter/deepseek-v4-flash", "deepseek-v4-flash", "modrouter", "1"},
            {"modrouter/qwen3-max", "qwen3-max", "modrouter", "2"},
            {"modrouter/kimi-k2", "kimi-k2", "modrouter", "1.5"},
    };

    static final class Agent {
        long agentId;
        String status = "PROVISIONING";
        long createdAt;
        long provisionTaskId;
        String taskType = "CREATE";
        String commandType;
        long readyAt;
    }

    static final class Channel {
        String status = "idle";
        String accountId;
        String sessionId;
        long expiresAt;
        boolean scanned;
    }

    static final class Attachment {
        String id;
        String direction;
        String fileName;
        String mimeType;
        Long sizeBytes;
        String url;
        /** When an attachment the agent writes is ready (0: at once); until then it is pending, without a url. */
        long readyAt;
        byte[] content;
    }

    static final class Message {
        String id;
        String conversationId;
        String clientMessageId;
        String senderType;
        String body = "";
        String contentType = "markdown";
        String status = "sent";
        String taskStatus;
        boolean streaming;
        long createdAt;
        long seq;
        String modelRef;
        String replyToMessageId;
        List<Attachment> attachments = new ArrayList<>();
    }

    static final class Conversation {
        long id;
        String conversationId;
        String channel = "app";
        String title = "";
        long createdAt;
        long lastMessageAt;
        boolean running;
        int unreadCount;
        boolean automation;
        final List<Message> messages = new ArrayList<>();
    }

    static final class Automation {
        long id;
        String jobId;
        String name;
        String prompt;
        JsonObject schedule;
        String channel;
        String conversationId;
        boolean enabled = true;
        String disabledReason;
        boolean running;
        Long lastRunAt;
        String lastRunStatus;
        int runCount;
        int unread;
        String idempotencyKey;
        long createdAt;
    }

    /** One user's claw data; every route locks it while reading or changing it. */
    static final class Space {
        Agent agent;
        String name = "";
        String defaultModelRef = DEFAULT_MODEL;
        String userPrompt = "";
        String identityPrompt = "";
        String rolePrompt = "";
        String workflowPrompt = "";
        String memory = "";
        /** Day (yyyy-MM-dd in ZONE) of the counted messages. */
        String quotaDay = "";
        int sentToday;
        final Map<String, Channel> channels = new LinkedHashMap<>();
        final Map<String, Attachment> attachments = new LinkedHashMap<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<Long, Automation> automations = new LinkedHashMap<>();
        final Map<String, String> shares = new LinkedHashMap<>();
        final List<BlockingQueue<String>> listeners = new CopyOnWriteArrayList<>();
    }

    /** Keyed by the user object, so each server's users (ids restart per server) keep their own data. */
    private static final Map<State.User, Space> SPACES = Collections.synchronizedMap(new WeakHashMap<>());
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong seqs = new AtomicLong(1);
    private final ScheduledExecutorService replies = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "claw-replies");
        t.setDaemon(true);
        return t;
    });
    @Override
    public void register(StubServer server) {
        server.get("/api/v1/claw/models", this::models);
        server.get("/api/v1/claw/agent", c -> agentBean(space(c)));
        server.post("/api/v1/claw/agent/create", this::createAgent);
        server.post("/api/v1/claw/agent/restart", this::restartAgent);
        server.post("/api/v1/claw/agent/destroy", this::destroyAgent);
        server.get("/api/v1/claw/agent/provision/{taskId}", this::provisionTask);
        server.get("/api/v1/claw/profile", c -> profile(space(c)));
        server.post("/api/v1/claw/profile/user", c -> saveProfile(c, "user"));
        server.post("/api/v1/claw/profile/identity", c -> saveProfile(c, "identity"));
        server.post("/api/v1/claw/profile/soul", c -> saveProfile(c, "soul"));
        server.post("/api/v1/claw/profile/workflow", c -> saveProfile(c, "workflow"));
        server.post("/api/v1/claw/profile/prefs", this::savePrefs);
        server.get("/api/v1/claw/quota", this::quota);
        server.get("/api/v1/claw/channels/{channel}", this::channel);
        server.post("/api/v1/claw/channels/{channel}/bind/start", this::bindStart);
        server.post("/api/v1/claw/channels/{channel}/bind/wait", this::bindWait);
        server.post("/api/v1/claw/channels/{channel}/bind/cancel", this::bindCancel);
        server.post("/api/v1/claw/channels/{channel}/unbind", this::unbind);
        server.get("/api/v1/claw/memory", c -> memory(space(c)));
        server.post("/api/v1/claw/memory", this::saveMemory);
        server.post("/api/v1/claw/memory/clear", this::clearMemory);
        server.post("/api/v1/claw/attachments", this::bindAttachment);
        server.get("/api/v1/claw/attachments/{attachmentId}", this::attachment);
        server.get("/api/v1/claw/attachments/{attachmentId}/content", this::attachmentContent);
        server.get("/api/v1/claw/conversations", this::conversations);
        server.post("/api/v1/claw/conversations", this::createConversation);
        server.post("/api/v1/claw/conversations/read", this::readConversation);
        server.post("/api/v1/claw/conversations/share", this::share);
        server.post("/api/v1/claw/conversations/delete", this::deleteConversation);
        server.post("/api/v1/claw/conversations/stop", this::stopConversation);
        server.get("/api/v1/claw/chat/messages", this::messages);
        server.post("/api/v1/claw/chat/messages", this::send);
        server.get("/api/v1/claw/chat/events", this::events);
        server.get("/api/v1/claw/automations", this::automations);
        server.post("/api/v1/claw/automations", this::createAutomation);
        server.get("/api/v1/claw/automations/{id}", c -> automationBean(automation(c)));
        server.post("/api/v1/claw/automations/{id}/update", this::updateAutomation);
        server.post("/api/v1/claw/automations/{id}/enabled", this::enableAutomation);
        server.post("/api/v1/claw/automations/{id}/run", this::runAutomation);
        server.post("/api/v1/claw/automations/{id}/delete", this::deleteAutomation);
    }

    // ---- test controls ----

    /** The other side of a channel bind: the user scanned the code shown for the session. */
    public static boolean confirmChannelScan(StubServer server, long userId, String channel) {
        Space s = SPACES.get(server.state.requireUser(userId));
        if (s == null) return false;
        synchronized (s) {
            Channel ch = s.channels.get(channel);
            if (ch == null || !"awaiting".equals(ch.status)) return false;
            ch.scanned = true;
            s.notifyAll();
            return true;
        }
    }

    // ---- helpers ----

    /** The user's claw data, or null before any claw call (ChatRoutes shares a claw conversation from it). */
    static Space spaceOf(State.User user) {
        return SPACES.get(user);
    }

    /** The message [id] of the conversation, read under the space's lock; null when it has none. */
    static Message message(Space s, Conversation c, String id) {
        synchronized (s) {
            for (Message m : c.messages) if (id.equals(m.id)) return m;
        }
        return null;
    }

    private Space space(Call call) throws ApiError {
        return SPACES.computeIfAbsent(call.user(), u -> new Space());
    }

    /** A premium member is a VIP of level 2 or more (the app's AppUserInfo.isPremiumMember). */
    private static void requirePremium(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            if (!u.vip || u.membershipLevel == null || u.membershipLevel < 2) {
                throw new ApiError(ERR_PREMIUM_REQUIRED, "premium membership required");
            }
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject body, String key) throws ApiError {
        String v = string(body, key);
        if (v == null || v.isBlank()) throw new ApiError(ERR_INVALID_PARAM, key + " is required");
        return v;
    }

    /** The agent's status now: provisioning and restarting end PROVISION_MS after they began. */
    private static void settle(Agent a) {
        if (("PROVISIONING".equals(a.status) || "WAKING".equals(a.status))
                && System.currentTimeMillis() >= a.readyAt) {
            a.status = "READY";
        }
    }

    private Agent readyAgent(Space s) throws ApiError {
        if (s.agent == null) throw new ApiError(ERR_NOT_CREATED, "agent not created");
        settle(s.agent);
        if (!"READY".equals(s.agent.status)) throw new ApiError(ERR_NOT_READY, "agent not ready");
        return s.agent;
    }

    private static JsonObject agentBean(Space s) {
        synchronized (s) {
            Agent a = s.agent;
            if (a == null) return Json.obj("status", "INIT", "ready", false);
            settle(a);
            boolean ready = "READY".equals(a.status);
            long left = Math.max(0, a.readyAt - System.currentTimeMillis());
            return Json.obj("agentId", a.agentId, "status", a.status, "ready", ready, "provider", "modlib",
                    "providerInstanceId", "inst-" + a.agentId, "currentSandboxId", a.agentId,
                    "provisionTaskId", a.provisionTaskId, "stage", ready ? "done" : "starting",
                    "estimatedWaitSeconds", (left + 999) / 1000, "lastActiveAt", a.createdAt,
                    "pluginVersion", "1.0.0", "pluginOnline", ready, "sandboxStatus", ready ? "RUNNING" : "STARTING");
        }
    }

    private static String today() {
        return LocalDate.now(ZONE).toString();
    }

    private static int remainingPercent(Space s) {
        if (!today().equals(s.quotaDay)) {
            s.quotaDay = today();
            s.sentToday = 0;
        }
        return Math.max(0, (DAILY_MESSAGES - s.sentToday) * 100 / DAILY_MESSAGES);
    }

    // ---- agent ----

    private JsonObject models(Call call) throws ApiError {
        Space s = space(call);
        JsonArray list = new JsonArray();
        String current;
        synchronized (s) {
            current = s.defaultModelRef;
        }
        for (String[] m : MODELS) {
            list.add(Json.obj("id", m[0], "code", m[0], "label", m[1], "name", m[1], "provider", m[2],
                    "source", "system", "available", true, "multiplier", Double.parseDouble(m[3]),
                    "isDefault", m[0].equals(current), "factoryDefault", m[0].equals(DEFAULT_MODEL), "icon", ""));
        }
        return Json.obj("models", list, "defaultModelCode", current, "billingBaseModelCode", DEFAULT_MODEL);
    }

    private JsonObject createAgent(Call call) throws Exception {
        requirePremium(call);
        Space s = space(call);
        synchronized (s) {
            if (s.agent != null) {
                settle(s.agent);
                if (!"FAILED".equals(s.agent.status)) throw new ApiError(ERR_INVALID_STATE, "agent exists");
            }
            Agent a = new Agent();
            a.agentId = ids.incrementAndGet();
            a.createdAt = System.currentTimeMillis();
            a.readyAt = a.createdAt + PROVISION_MS;
            a.provisionTaskId = ids.incrementAndGet();
            s.agent = a;
        }
        return agentBean(s);
    }

    private JsonObject restartAgent(Call call) throws Exception {
        requirePremium(call);
        Space s = space(call);
        synchronized (s) {
            if (s.agent == null) throw new ApiError(ERR_NOT_CREATED, "agent not created");
            settle(s.agent);
            if ("PROVISIONING".equals(s.agent.status)) throw new ApiError(ERR_INVALID_STATE, "agent is starting");
            s.agent.status = "WAKING";
            s.agent.readyAt = System.currentTimeMillis() + PROVISION_MS;
            s.agent.provisionTaskId = ids.incrementAndGet();
            s.agent.taskType = "COMMAND";
            s.agent.commandType = "RESTART";
            for (Conversation c : s.conversations.values()) c.running = false;
        }
        return agentBean(s);
    }

    private JsonObject destroyAgent(Call call) throws ApiError {
        Space s = space(call);
        synchronized (s) {
            if (s.agent == null) throw new ApiError(ERR_NOT_CREATED, "agent not created");
            s.agent = null;
            s.conversations.clear();
            s.automations.clear();
            s.attachments.clear();
            s.memory = "";
        }
        return Json.obj("status", "DESTROYED", "ready", false);
    }

    private JsonObject provisionTask(Call call) throws ApiError {
        Space s = space(call);
        long taskId;
        try {
            taskId = Long.parseLong(call.path("taskId"));
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_INVALID_PARAM, "bad task id");
        }
        synchronized (s) {
            Agent a = s.agent;
            if (a == null || a.provisionTaskId != taskId) throw new ApiError(404, "no such task");
            settle(a);
            boolean done = "READY".equals(a.status);
            return Json.obj("taskId", taskId, "taskType", a.taskType, "commandType", a.commandType,
                    "status", done ? "SUCCESS" : "RUNNING", "stage", done ? "done" : "starting", "attemptCount", 1,
                    "sandboxInstanceId", a.agentId, "providerInstanceId", "inst-" + a.agentId);
        }
    }

    // ---- profile, memory, quota ----

    private static JsonObject profile(Space s) {
        synchronized (s) {
            return Json.obj("name", s.name, "defaultModelRef", s.defaultModelRef, "rolePrompt", s.rolePrompt,
                    "workflowPrompt", s.workflowPrompt, "identityPrompt", s.identityPrompt, "userPrompt", s.userPrompt);
        }
    }

    private JsonObject saveProfile(Call call, String field) throws Exception {
        Space s = space(call);
        String content = string(call.body(), "content");
        if (content == null) throw new ApiError(ERR_INVALID_PARAM, "content is required");
        if (content.length() > 4000) throw new ApiError(ERR_INVALID_PARAM, "content too long");
        synchronized (s) {
            switch (field) {
                case "user": s.userPrompt = content; break;
                case "identity": s.identityPrompt = content; break;
                case "soul": s.rolePrompt = content; break;
                default: s.workflowPrompt = content; break;
            }
        }
        return profile(s);
    }

    private JsonObject savePrefs(Call call) throws Exception {
        Space s = space(call);
        JsonObject body = call.body();
        String name = string(body, "name");
        String model = string(body, "defaultModelRef");
        if (model != null && !knownModel(model)) throw new ApiError(ERR_INVALID_PARAM, "unknown model " + model);
        synchronized (s) {
            if (name != null) s.name = name.trim();
            if (model != null) s.defaultModelRef = model;
        }
        return profile(s);
    }

    private static boolean knownModel(String ref) {
        for (String[] m : MODELS) if (m[0].equals(ref)) return true;
        return false;
    }

    private static JsonObject memory(Space s) {
        synchronized (s) {
            return Json.obj("content", s.memory);
        }
    }

    private JsonObject saveMemory(Call call) throws Exception {
        Space s = space(call);
        String content = string(call.body(), "content");
        synchronized (s) {
            readyAgent(s);
            s.memory = content == null ? "" : content;
        }
        return memory(s);
    }

    private JsonObject clearMemory(Call call) throws ApiError {
        Space s = space(call);
        synchronized (s) {
            s.memory = "";
        }
        return memory(s);
    }

    private JsonObject quota(Call call) throws ApiError {
        requirePremium(call);
        Space s = space(call);
        synchronized (s) {
            long next = LocalDate.now(ZONE).plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
            return Json.obj("remainingPercent", remainingPercent(s), "nextUpdateAt", next);
        }
    }

    // ---- channels ----

    private static String channelName(Call call) throws ApiError {
        String ch = call.path("channel");
        if (!"weixin".equals(ch) && !"feishu".equals(ch)) throw new ApiError(ERR_INVALID_PARAM, "unknown channel " + ch);
        return ch;
    }

    /** ClawChannelBindBean of the channel now; an awaiting session past its time has failed. */
    private static JsonObject channelBean(String name, Channel ch) {
        if ("awaiting".equals(ch.status) && !ch.scanned && System.currentTimeMillis() > ch.expiresAt) {
            ch.status = "failed";
        }
        JsonObject o = Json.obj("channel", name, "status", ch.status, "channelStatus", ch.status);
        if ("bound".equals(ch.status)) {
            o.addProperty("accountId", ch.accountId);
            o.addProperty("next", "done");
        } else if ("awaiting".equals(ch.status)) {
            o.addProperty("next", "show_qr");
            o.addProperty("sessionId", ch.sessionId);
            o.addProperty("expiresAt", ch.expiresAt);
            o.addProperty("qrDataUrl", qrDataUrl(ch.sessionId));
            o.addProperty("verificationUriComplete", "https://bind.example/" + name + "?session=" + ch.sessionId);
        } else if ("failed".equals(ch.status)) {
            o.addProperty("errorCode", "qr_expired");
            o.addProperty("next", "none");
        } else {
            o.addProperty("next", "none");
        }
        return o;
    }

    /** A PNG of the session id's bits, as a data URL the app shows as the code to scan. */
    private static String qrDataUrl(String sessionId) {
        int cells = 21;
        int cell = 8;
        BufferedImage img = new BufferedImage(cells * cell, cells * cell, BufferedImage.TYPE_INT_RGB);
        int hash = sessionId.hashCode();
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                boolean dark = ((hash >>> ((x * 7 + y * 13) % 31)) & 1) == 1 || x == 0 || y == 0;
                for (int dy = 0; dy < cell; dy++) {
                    for (int dx = 0; dx < cell; dx++) {
                        img.setRGB(x * cell + dx, y * cell + dy, dark ? 0x000000 : 0xFFFFFF);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private JsonObject channel(Call call) throws ApiError {
        Space s = space(call);
        String name = channelName(call);
        synchronized (s) {
            return channelBean(name, s.channels.computeIfAbsent(name, k -> new Channel()));
        }
    }

    private JsonObject bindStart(Call call) throws Exception {
        requirePremium(call);
        Space s = space(call);
        String name = channelName(call);
        String mode = required(call.body(), "mode");
        if (!"qr".equals(mode) && !"scan".equals(mode)) throw new ApiError(ERR_INVALID_PARAM, "unknown mode " + mode);
        synchronized (s) {
            readyAgent(s);
            Channel ch = s.channels.computeIfAbsent(name, k -> new Channel());
            if ("bound".equals(ch.status)) return channelBean(name, ch);
            ch.status = "awaiting";
            ch.sessionId = "bind_" + UUID.randomUUID().toString().replace("-", "");
            ch.expiresAt = System.currentTimeMillis() + BIND_SESSION_MS;
            ch.scanned = false;
            return channelBean(name, ch);
        }
    }

    /** Waits (up to a few seconds here) until the code is scanned or the session ends. */
    private JsonObject bindWait(Call call) throws Exception {
        Space s = space(call);
        String name = channelName(call);
        String sessionId = required(call.body(), "sessionId");
        long until = System.currentTimeMillis() + 3000;
        synchronized (s) {
            while (true) {
                Channel ch = s.channels.get(name);
                if (ch == null || !sessionId.equals(ch.sessionId)) {
                    throw new ApiError(ERR_BIND_FAILED, "no such bind session");
                }
                if (ch.scanned && "awaiting".equals(ch.status)) {
                    ch.status = "bound";
                    ch.accountId = name + "_" + call.user().id;
                    ch.scanned = false;
                    for (Automation a : s.automations.values()) {
                        if (name.equals(a.channel) && "channel_unbound".equals(a.disabledReason)) {
                            a.disabledReason = null;
                        }
                    }
                }
                JsonObject bean = channelBean(name, ch);
                long left = until - System.currentTimeMillis();
                if (!"awaiting".equals(ch.status) || left <= 0) return bean;
                s.wait(left);
            }
        }
    }

    private JsonObject bindCancel(Call call) throws ApiError {
        Space s = space(call);
        String name = channelName(call);
        synchronized (s) {
            Channel ch = s.channels.computeIfAbsent(name, k -> new Channel());
            if (!"bound".equals(ch.status)) {
                ch.status = "idle";
                ch.sessionId = null;
                ch.scanned = false;
            }
            s.notifyAll();
            return channelBean(name, ch);
        }
    }

    private JsonObject unbind(Call call) throws ApiError {
        Space s = space(call);
        String name = channelName(call);
        synchronized (s) {
            Channel ch = s.channels.computeIfAbsent(name, k -> new Channel());
            ch.status = "idle";
            ch.accountId = null;
            ch.sessionId = null;
            for (Automation a : s.automations.values()) {
                if (name.equals(a.channel)) {
                    a.enabled = false;
                    a.disabledReason = "channel_unbound";
                }
            }
            return channelBean(name, ch);
        }
    }

    // ---- attachments ----

    private static JsonObject attachmentBean(Attachment a) {
        boolean ready = System.currentTimeMillis() >= a.readyAt;
        return Json.obj("id", a.id, "direction", a.direction, "fileName", a.fileName, "mimeType", a.mimeType,
                "sizeBytes", a.sizeBytes, "url", ready ? a.url : null, "status", ready ? "ready" : "pending",
                "presignedUrl", ready ? a.url : null);
    }

    /** The file the agent wrote for a message with attachments: a summary naming them, ready after WRITE_MS. */
    private Attachment summaryFile(Call call, Space s, Message user) {
        StringBuilder b = new StringBuilder("# 摘要\n\n").append(user.body.trim()).append("\n");
        for (Attachment in : user.attachments) b.append("\n- ").append(in.fileName);
        return agentFile(call, s, "摘要-" + user.attachments.get(0).fileName + ".md", "text/markdown",
                b.toString().getBytes(StandardCharsets.UTF_8), WRITE_MS);
    }

    /** The picture the agent draws when asked to (画): a PNG whose colours come from the request, ready at once. */
    private Attachment pictureFile(Call call, Space s, Message user) {
        int hash = user.body.trim().hashCode();
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) img.setRGB(x, y, y < 128 ? hash & 0xFFFFFF : ~hash & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return agentFile(call, s, "画-" + Integer.toHexString(hash) + ".png", "image/png", out.toByteArray(), 0);
    }

    /**
     * The recording the agent makes when asked to read aloud (朗读): a WAV (8 kHz, 16-bit mono) of
     * 100 ms per character of the request, a tone whose pitch comes from it, ready at once.
     */
    private Attachment readingFile(Call call, Space s, Message user) {
        String text = user.body.trim();
        int rate = 8000;
        int samples = rate / 10 * text.length();
        double hz = 300 + Math.floorMod(text.hashCode(), 500);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return agentFile(call, s, "朗读-" + Integer.toHexString(text.hashCode()) + ".wav", "audio/wav", b.array(), 0);
    }

    private Attachment agentFile(Call call, Space s, String fileName, String mimeType, byte[] content, long writeMs) {
        Attachment a = new Attachment();
        a.id = "att_" + ids.incrementAndGet();
        a.direction = "outbound";
        a.fileName = fileName;
        a.mimeType = mimeType;
        a.content = content;
        a.sizeBytes = (long) content.length;
        // A presigned download URL: it carries its signature as a query, as the object store's do.
        a.url = call.server.baseUrl() + "api/v1/claw/attachments/" + a.id + "/content?signature="
                + java.util.UUID.randomUUID().toString().replace("-", "");
        a.readyAt = System.currentTimeMillis() + writeMs;
        s.attachments.put(a.id, a);
        return a;
    }

    private Object attachmentContent(Call call) throws Exception {
        // A presigned URL: its signature, not a signed-in user, grants the download.
        Attachment a = null;
        synchronized (SPACES) {
            for (Space s : SPACES.values()) {
                synchronized (s) {
                    if (a == null) a = s.attachments.get(call.path("attachmentId"));
                }
            }
        }
        if (a == null || a.content == null || System.currentTimeMillis() < a.readyAt) throw new ApiError(404, "no such file");
        if (!a.url.endsWith("?signature=" + call.query("signature"))) throw new ApiError(403, "signature does not match");
        StubServer.send(call.exchange, 200, a.mimeType, a.content);
        return StubServer.HANDLED;
    }

    private JsonObject bindAttachment(Call call) throws Exception {
        Space s = space(call);
        JsonObject body = call.body();
        Attachment a = new Attachment();
        a.url = required(body, "url");
        // Only a file the user put into the object store can be bound.
        if (!ChatRoutes.holdsUpload(a.url, call.user().id)) throw new ApiError(ERR_INVALID_PARAM, "nothing uploaded at " + a.url);
        a.fileName = string(body, "fileName");
        if (a.fileName == null || a.fileName.isBlank()) {
            a.fileName = a.url.substring(a.url.lastIndexOf('/') + 1);
        }
        a.mimeType = string(body, "mimeType");
        JsonElement size = body.get("sizeBytes");
        a.sizeBytes = size == null || size.isJsonNull() ? null : size.getAsLong();
        a.direction = "inbound";
        a.id = "att_" + ids.incrementAndGet();
        synchronized (s) {
            s.attachments.put(a.id, a);
        }
        return Json.obj("url", a.url, "fileName", a.fileName, "mimeType", a.mimeType, "sizeBytes", a.sizeBytes);
    }

    private JsonObject attachment(Call call) throws ApiError {
        Space s = space(call);
        synchronized (s) {
            Attachment a = s.attachments.get(call.path("attachmentId"));
            if (a == null) throw new ApiError(404, "no such attachment");
            return attachmentBean(a);
        }
    }

    // ---- conversations and messages ----

    private static JsonObject conversationBean(Conversation c) {
        return Json.obj("id", c.id, "conversationId", c.conversationId, "channel", c.channel, "title", c.title,
                "lastMessageAt", c.lastMessageAt, "createdAt", c.createdAt, "running", c.running,
                "unreadCount", c.unreadCount, "automation", c.automation);
    }

    private static JsonObject messageBean(Message m) {
        JsonArray atts = new JsonArray();
        for (Attachment a : m.attachments) atts.add(attachmentBean(a));
        JsonObject o = Json.obj("id", m.id, "conversationId", m.conversationId, "clientMessageId", m.clientMessageId,
                "senderType", m.senderType, "body", m.body, "contentType", m.contentType, "status", m.status,
                "streaming", m.streaming, "createdAt", m.createdAt, "seq", m.seq, "attachments", atts,
                "modelRef", m.modelRef, "replyToMessageId", m.replyToMessageId);
        if (m.taskStatus != null) o.addProperty("taskStatus", m.taskStatus);
        return o;
    }

    private Conversation newConversation(Space s, boolean automation) {
        Conversation c = new Conversation();
        c.id = ids.incrementAndGet();
        c.conversationId = "conv_" + c.id;
        c.createdAt = System.currentTimeMillis();
        c.lastMessageAt = c.createdAt;
        c.automation = automation;
        s.conversations.put(c.conversationId, c);
        return c;
    }

    private static Conversation conversation(Space s, String id) throws ApiError {
        Conversation c = id == null ? null : s.conversations.get(id);
        if (c == null) throw new ApiError(ERR_CONVERSATION, "no such conversation");
        return c;
    }

    private JsonObject createConversation(Call call) throws ApiError {
        requirePremium(call);
        Space s = space(call);
        synchronized (s) {
            readyAgent(s);
            return conversationBean(newConversation(s, false));
        }
    }

    /** Newest first by lastMessageAt; lastMessageAt (with start = id for ties) is the cursor. */
    private JsonObject conversations(Call call) throws ApiError {
        Space s = space(call);
        long start = call.queryLong("start", 0);
        long before = call.queryLong("lastMessageAt", 0);
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(ERR_INVALID_PARAM, "limit must be > 0");
        synchronized (s) {
            List<Conversation> all = new ArrayList<>(s.conversations.values());
            all.sort(Comparator.comparingLong((Conversation c) -> c.lastMessageAt).thenComparingLong(c -> c.id).reversed());
            JsonArray data = new JsonArray();
            int taken = 0;
            boolean more = false;
            long lastId = start;
            for (Conversation c : all) {
                if (before > 0 && (c.lastMessageAt > before || (c.lastMessageAt == before && start > 0 && c.id >= start))) {
                    continue;
                }
                if (taken == limit) {
                    more = true;
                    break;
                }
                data.add(conversationBean(c));
                lastId = c.id;
                taken++;
            }
            return Json.obj("start", lastId, "limit", limit, "hasMore", more, "data", data);
        }
    }

    /** after: messages with seq above it, oldest first; start: the page before that seq; else the newest page. */
    private JsonObject messages(Call call) throws ApiError {
        Space s = space(call);
        long after = call.queryLong("after", 0);
        long start = call.queryLong("start", 0);
        int limit = call.queryInt("limit", 50);
        if (limit <= 0) throw new ApiError(ERR_INVALID_PARAM, "limit must be > 0");
        synchronized (s) {
            Conversation c = conversation(s, call.query("conversationId"));
            List<Message> picked = new ArrayList<>();
            boolean more;
            if (after > 0) {
                for (Message m : c.messages) if (m.seq > after) picked.add(m);
                more = picked.size() > limit;
                if (more) picked = picked.subList(0, limit);
            } else {
                for (Message m : c.messages) if (start <= 0 || m.seq < start) picked.add(m);
                more = picked.size() > limit;
                if (more) picked = picked.subList(picked.size() - limit, picked.size());
            }
            JsonArray data = new JsonArray();
            for (Message m : picked) data.add(messageBean(m));
            long cursor = picked.isEmpty() ? start : after > 0 ? picked.get(picked.size() - 1).seq : picked.get(0).seq;
            return Json.obj("start", cursor, "limit", limit, "hasMore", more, "data", data);
        }
    }

    private JsonObject send(Call call) throws Exception {
        requirePremium(call);
        Space s = space(call);
        JsonObject body = call.body();
        String conversationId = required(body, "conversationId");
        String clientMessageId = required(body, "clientMessageId");
        String text = string(body, "body");
        List<String> urls = new ArrayList<>();
        JsonElement list = body.get("attachmentUrls");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) urls.add(e.getAsString());
        if ((text == null || text.isBlank()) && urls.isEmpty()) throw new ApiError(ERR_INVALID_PARAM, "empty message");
        String model = string(body, "modelRef");
        if (model != null && !model.isBlank() && !knownModel(model)) throw new ApiError(ERR_INVALID_PARAM, "unknown model");
        String contentType = string(body, "contentType");
        String delivery = string(body, "deliveryMode");
        Message user;
        Message reply;
        synchronized (s) {
            readyAgent(s);
            Conversation c = conversation(s, conversationId);
            if (c.running) throw new ApiError(ERR_INVALID_STATE, "a reply is still running");
            for (Message m : c.messages) {
                if (clientMessageId.equals(m.clientMessageId)) {
                    return Json.obj("conversationId", c.conversationId, "gatewayStatus", "duplicate",
                            "pluginOnline", true, "message", messageBean(m));
                }
            }
            if (remainingPercent(s) <= 0) throw new ApiError(ERR_INSUFFICIENT_BALANCE, "quota used up");
            s.sentToday++;
            long now = System.currentTimeMillis();
            user = new Message();
            user.id = "msg_" + ids.incrementAndGet();
            user.conversationId = c.conversationId;
            user.clientMessageId = clientMessageId;
            user.senderType = "user";
            user.body = text == null ? "" : text;
            if (contentType != null) user.contentType = contentType;
            user.createdAt = now;
            user.seq = seqs.incrementAndGet();
            user.modelRef = model == null || model.isBlank() ? s.defaultModelRef : model;
            for (String url : urls) {
                Attachment found = null;
                for (Attachment a : s.attachments.values()) if (url.equals(a.url)) found = a;
                if (found == null) throw new ApiError(ERR_INVALID_PARAM, "attachment not bound: " + url);
                user.attachments.add(found);
            }
            c.messages.add(user);
            if (c.title.isBlank()) {
                String t = user.body.isBlank() ? user.attachments.get(0).fileName : user.body.trim();
                c.title = t.length() > 20 ? t.substring(0, 20) : t;
            }
            c.lastMessageAt = now;
            c.running = true;

            reply = new Message();
            reply.id = "msg_" + ids.incrementAndGet();
            reply.conversationId = c.conversationId;
            reply.senderType = "agent";
            reply.status = "streaming";
            reply.taskStatus = "running";
            reply.streaming = true;
            reply.createdAt = now + 1;
            reply.seq = seqs.incrementAndGet();
            reply.modelRef = user.modelRef;
            reply.replyToMessageId = user.id;
            c.messages.add(reply);
        }
        long userId = call.user().id;
        String answer = composeReply(s, user);
        List<Attachment> written = new ArrayList<>();
        synchronized (s) {
            if (!user.attachments.isEmpty()) written.add(summaryFile(call, s, user));
            if (user.body.contains("画")) written.add(pictureFile(call, s, user));
            if (user.body.contains("朗读")) written.add(readingFile(call, s, user));
            reply.attachments.addAll(written);
        }
        streamReply(userId, s, reply, answer, "block".equals(delivery) ? 0 : 500, written);
        return Json.obj("conversationId", conversationId, "gatewayStatus", "accepted", "pluginOnline", true,
                "message", messageBean(user));
    }

    /** The stand-in agent answers from its profile, its memory and what was sent. */
    private static String composeReply(Space s, Message user) {
        StringBuilder b = new StringBuilder();
        synchronized (s) {
            if (!s.name.isBlank()) b.append("我是").append(s.name).append("。");
            b.append("收到你的消息");
            if (!user.body.isBlank()) b.append("：\n\n> ").append(user.body.trim().replace("\n", "\n> "));
            if (!user.attachments.isEmpty()) {
                b.append("\n\n附件：");
                for (Attachment a : user.attachments) b.append("\n- ").append(a.fileName);
            }
            if (!s.memory.isBlank()) b.append("\n\n我记得：").append(s.memory.trim());
        }
        return b.toString();
    }

    /**
     * response.created, the agent's thinking, its memory lookup (a tool step started and ended), the
     * text segment, then response.completed, stepDelay ms apart; a stop ends the chain.
     */
    private void streamReply(long userId, Space s, Message reply, String answer, long stepDelay, List<Attachment> written) {
        String memory;
        String asked;
        int files;
        synchronized (s) {
            memory = s.memory.trim();
            Message user = null;
            Conversation c = s.conversations.get(reply.conversationId);
            if (c != null) for (Message m : c.messages) if (m.id.equals(reply.replyToMessageId)) user = m;
            asked = user == null ? "" : user.body.trim();
            files = user == null ? 0 : user.attachments.size();
        }
        String thought = "用户发来" + asked.length() + "个字的消息" + (files > 0 ? "和" + files + "个附件" : "")
                + "，先查一下记忆再回答。";
        String stepId = reply.id + "-memory";
        List<JsonObject> frames = new ArrayList<>();
        frames.add(Json.obj("type", "response.created", "agentKey", "main", "taskStatus", "running",
                "createdAt", reply.createdAt));
        frames.add(Json.obj("type", "response.segment.updated", "taskStatus", "running", "segment",
                Json.obj("segmentId", reply.id + "-thinking", "seq", 1, "kind", "thinking", "bodyText", thought,
                        "streaming", false)));
        frames.add(Json.obj("type", "response.tool_use.step", "taskStatus", "running", "toolUse",
                Json.obj("stepId", stepId, "seq", 2, "phase", "start", "toolName", "memory_search",
                        "status", "running", "params", Json.obj("query", asked))));
        JsonArray content = new JsonArray();
        content.add(Json.obj("type", "text", "text", memory.isEmpty() ? "没有相关记忆" : memory));
        frames.add(Json.obj("type", "response.tool_use.step", "taskStatus", "running", "toolUse",
                Json.obj("stepId", stepId, "seq", 2, "phase", "end", "toolName", "memory_search",
                        "status", "success", "params", Json.obj("query", asked), "result", Json.obj("content", content))));
        frames.add(Json.obj("type", "response.segment.updated", "taskStatus", "running", "segment",
                Json.obj("segmentId", reply.id + "-text", "seq", 3, "deltaSeq", 1, "kind", "text",
                        "bodyText", answer, "bodyDelta", answer, "streaming", true)));
        if (!written.isEmpty()) {
            JsonArray atts = new JsonArray();
            for (Attachment a : written) atts.add(attachmentBean(a));
            frames.add(Json.obj("type", "response.attachments.updated", "taskStatus", "running", "attachments", atts));
        }
        for (JsonObject f : frames) {
            f.addProperty("responseId", reply.id);
            f.addProperty("replyToMessageId", reply.replyToMessageId);
            f.addProperty("conversationId", reply.conversationId);
        }
        publishInTurn(s, reply, frames, 0, answer, stepDelay);
    }

    /** Publishes frames[i] after stepDelay, then the rest in turn, then finishes the reply. */
    private void publishInTurn(Space s, Message reply, List<JsonObject> frames, int i, String answer, long stepDelay) {
        replies.schedule(() -> {
            if (i == frames.size()) {
                finishReply(s, reply, answer);
                return;
            }
            synchronized (s) {
                if (!reply.streaming) return;
                publish(s, frames.get(i));
            }
            publishInTurn(s, reply, frames, i + 1, answer, stepDelay);
        }, stepDelay, TimeUnit.MILLISECONDS);
    }

    private void finishReply(Space s, Message reply, String answer) {
        synchronized (s) {
            if (!reply.streaming) return;
            reply.body = answer;
            reply.streaming = false;
            reply.status = "sent";
            reply.taskStatus = "done";
            Conversation c = s.conversations.get(reply.conversationId);
            if (c == null) return;
            c.running = false;
            c.lastMessageAt = System.currentTimeMillis();
            c.unreadCount++;
            publish(s, Json.obj("type", "response.completed", "responseId", reply.id,
                    "replyToMessageId", reply.replyToMessageId, "conversationId", reply.conversationId,
                    "taskStatus", "done", "text", answer, "message", messageBean(reply),
                    "createdAt", reply.createdAt));
            publish(s, Json.obj("type", "conversation.updated", "conversationId", c.conversationId,
                    "title", c.title, "unreadCount", c.unreadCount));
        }
    }

    private Object readConversation(Call call) throws Exception {
        Space s = space(call);
        String id = required(call.body(), "conversationId");
        synchronized (s) {
            conversation(s, id).unreadCount = 0;
        }
        return true;
    }

    private Object stopConversation(Call call) throws Exception {
        Space s = space(call);
        String id = required(call.body(), "conversationId");
        synchronized (s) {
            Conversation c = conversation(s, id);
            boolean stopped = false;
            for (Message m : c.messages) {
                if (m.streaming) {
                    m.streaming = false;
                    m.status = "aborted";
                    m.taskStatus = "aborted";
                    stopped = true;
                    publish(s, Json.obj("type", "response.aborted", "responseId", m.id,
                            "replyToMessageId", m.replyToMessageId, "conversationId", c.conversationId,
                            "taskStatus", "aborted", "message", messageBean(m)));
                }
            }
            c.running = false;
            return stopped;
        }
    }

    private Object deleteConversation(Call call) throws Exception {
        Space s = space(call);
        String id = required(call.body(), "conversationId");
        synchronized (s) {
            Conversation c = conversation(s, id);
            for (Message m : c.messages) m.streaming = false;
            s.conversations.remove(id);
            for (Automation a : s.automations.values()) {
                if (id.equals(a.conversationId)) a.conversationId = null;
            }
        }
        return true;
    }

    private JsonObject share(Call call) throws Exception {
        Space s = space(call);
        JsonObject body = call.body();
        String id = required(body, "conversationId");
        JsonElement list = body.get("messageIds");
        List<String> messageIds = new ArrayList<>();
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) messageIds.add(e.getAsString());
        if (messageIds.isEmpty()) throw new ApiError(ERR_INVALID_PARAM, "messageIds is required");
        if (messageIds.size() > 50) throw new ApiError(ERR_SHARE_TOO_MANY, "too many messages");
        synchronized (s) {
            Conversation c = conversation(s, id);
            for (String mid : messageIds) {
                Message found = null;
                for (Message m : c.messages) if (mid.equals(m.id)) found = m;
                if (found == null) throw new ApiError(ERR_SHARE_MESSAGE_NOT_FOUND, "no such message " + mid);
                if (found.streaming) throw new ApiError(ERR_SHARE_TURN_NOT_FINISHED, "reply still running");
            }
            String shareId = "sh_" + Long.toString(ids.incrementAndGet(), 36);
            s.shares.put(shareId, id);
            return Json.obj("shareId", shareId, "shareUrl", call.server.baseUrl() + "share/claw/" + shareId);
        }
    }

    // ---- SSE ----

    private static void publish(Space s, JsonObject payload) {
        String type = payload.get("type").getAsString();
        String frame = "event: " + type + "\ndata: " + Json.GSON.toJson(payload) + "\n\n";
        for (BlockingQueue<String> q : s.listeners) q.offer(frame);
    }

    /** text/event-stream of the user's claw events; a ping every 15 s keeps it open. */
    private Object events(Call call) throws Exception {
        Space s = space(call);
        HttpExchange ex = call.exchange;
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        s.listeners.add(queue);
        try {
            ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write("event: ping\ndata: {}\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                String frame = queue.poll(15, TimeUnit.SECONDS);
                if (frame == null) frame = "event: ping\ndata: {}\n\n";
                out.write(frame.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            return StubServer.HANDLED;
        } finally {
            s.listeners.remove(queue);
        }
    }

    // ---- automations ----

    private Automation automation(Call call) throws ApiError {
        Space s = space(call);
        long id;
        try {
            id = Long.parseLong(call.path("id"));
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_AUTOMATION_GONE, "no such automation");
        }
        synchronized (s) {
            Automation a = s.automations.get(id);
            if (a == null) throw new ApiError(ERR_AUTOMATION_GONE, "no such automation");
            return a;
        }
    }

    private JsonObject automationBean(Automation a) {
        Long next = a.enabled ? nextRun(a.schedule, System.currentTimeMillis()) : null;
        boolean completed = "once".equals(string(a.schedule, "kind")) && a.runCount > 0;
        return Json.obj("id", a.id, "jobId", a.jobId, "name", a.name, "prompt", a.prompt, "schedule", a.schedule,
                "channel", a.channel, "conversationId", a.conversationId, "enabled", a.enabled,
                "disabledReason", a.disabledReason, "running", a.running, "completed", completed,
                "historyAvailable", a.conversationId != null, "nextRunAt", completed ? null : next,
                "lastRunAt", a.lastRunAt, "lastRunStatus", a.lastRunStatus, "runCount", a.runCount,
                "unread", a.unread, "source", "app", "createdAt", a.createdAt);
    }

    /** Next run time in Asia/Shanghai for daily/weekly/monthly/once/interval; cron is not worked out. */
    static Long nextRun(JsonObject schedule, long nowMs) {
        String kind = string(schedule, "kind");
        ZonedDateTime now = Instant.ofEpochMilli(nowMs).atZone(ZONE);
        if ("interval".equals(kind)) {
            JsonElement every = schedule.get("everyMs");
            return every == null ? null : nowMs + every.getAsLong();
        }
        if ("once".equals(kind)) {
            JsonElement atMs = schedule.get("atMs");
            if (atMs != null && !atMs.isJsonNull() && atMs.getAsLong() > 0) return atMs.getAsLong();
            String at = string(schedule, "at");
            if (at == null) return null;
            try {
                return OffsetDateTime.parse(at).toInstant().toEpochMilli();
            } catch (RuntimeException e) {
                return LocalDateTime.parse(at).atZone(ZONE).toInstant().toEpochMilli();
            }
        }
        String time = string(schedule, "time");
        if (time == null) return null;
        LocalTime t = LocalTime.parse(time);
        for (int d = 0; d <= 62; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            ZonedDateTime at = day.atTime(t).atZone(ZONE);
            if (!at.isAfter(now)) continue;
            boolean fits;
            if ("weekly".equals(kind)) {
                int weekday = day.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : day.getDayOfWeek().getValue();
                fits = false;
                for (JsonElement w : schedule.getAsJsonArray("weekdays")) fits |= w.getAsInt() == weekday;
            } else if ("monthly".equals(kind)) {
                fits = day.getDayOfMonth() == schedule.get("dayOfMonth").getAsInt();
            } else {
                fits = true;
            }
            if (fits) return at.toInstant().toEpochMilli();
        }
        return null;
    }

    private static void checkSchedule(JsonObject schedule) throws ApiError {
        String kind = string(schedule, "kind");
        try {
            switch (String.valueOf(kind)) {
                case "daily":
                    LocalTime.parse(string(schedule, "time"));
                    return;
                case "weekly":
                    LocalTime.parse(string(schedule, "time"));
                    JsonArray days = schedule.getAsJsonArray("weekdays");
                    if (days == null || days.isEmpty()) break;
                    for (JsonElement d : days) if (d.getAsInt() < 0 || d.getAsInt() > 6) throw new ApiError(ERR_INVALID_PARAM, "bad weekday");
                    return;
                case "monthly":
                    LocalTime.parse(string(schedule, "time"));
                    int dom = schedule.get("dayOfMonth").getAsInt();
                    if (dom < 1 || dom > 31) break;
                    return;
                case "interval":
                    if (schedule.get("everyMs").getAsLong() < 60_000) break;
                    return;
                case "once":
                    Long at = nextRun(schedule, 0);
                    if (at == null || at <= System.currentTimeMillis()) break;
                    return;
                case "cron":
                    if (string(schedule, "expr") == null || string(schedule, "expr").isBlank()) break;
                    return;
                default:
                    break;
            }
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new ApiError(ERR_INVALID_PARAM, "bad schedule");
    }

    private static void checkChannel(Space s, Automation a) throws ApiError {
        if ("modlib".equals(a.channel)) return;
        if (!"weixin".equals(a.channel) && !"feishu".equals(a.channel)) throw new ApiError(ERR_INVALID_PARAM, "unknown channel");
        Channel ch = s.channels.get(a.channel);
        if (ch == null || !"bound".equals(ch.status)) {
            a.enabled = false;
            a.disabledReason = "channel_unbound";
        } else if ("channel_unbound".equals(a.disabledReason)) {
            a.disabledReason = null;
        }
    }

    /** Newest first by id; start is the last id of the previous page. */
    private JsonObject automations(Call call) throws ApiError {
        Space s = space(call);
        long start = call.queryLong("start", 0);
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(ERR_INVALID_PARAM, "limit must be > 0");
        synchronized (s) {
            List<Automation> all = new ArrayList<>(s.automations.values());
            all.sort(Comparator.comparingLong((Automation a) -> a.id).reversed());
            JsonArray data = new JsonArray();
            boolean more = false;
            long last = start;
            for (Automation a : all) {
                if (start > 0 && a.id >= start) continue;
                if (data.size() == limit) {
                    more = true;
                    break;
                }
                data.add(automationBean(a));
                last = a.id;
            }
            return Json.obj("start", last, "limit", limit, "hasMore", more, "data", data);
        }
    }

    private JsonObject createAutomation(Call call) throws Exception {
        requirePremium(call);
        Space s = space(call);
        JsonObject body = call.body();
        String key = required(body, "idempotencyKey");
        Automation a = new Automation();
        a.name = required(body, "name");
        a.prompt = required(body, "prompt");
        a.channel = required(body, "channel");
        JsonElement schedule = body.get("schedule");
        if (schedule == null || !schedule.isJsonObject()) throw new ApiError(ERR_INVALID_PARAM, "schedule is required");
        a.schedule = schedule.getAsJsonObject();
        checkSchedule(a.schedule);
        synchronized (s) {
            readyAgent(s);
            for (Automation old : s.automations.values()) {
                if (key.equals(old.idempotencyKey)) return automationBean(old);
            }
            a.id = ids.incrementAndGet();
            a.jobId = "job_" + a.id;
            a.idempotencyKey = key;
            a.createdAt = System.currentTimeMillis();
            checkChannel(s, a);
            s.automations.put(a.id, a);
            return automationBean(a);
        }
    }

    private JsonObject updateAutomation(Call call) throws Exception {
        Automation a = automation(call);
        Space s = space(call);
        JsonObject body = call.body();
        String name = string(body, "name");
        String prompt = string(body, "prompt");
        String channel = string(body, "channel");
        JsonElement schedule = body.get("schedule");
        if (schedule != null && schedule.isJsonObject()) checkSchedule(schedule.getAsJsonObject());
        if ((name != null && name.isBlank()) || (prompt != null && prompt.isBlank())) {
            throw new ApiError(ERR_INVALID_PARAM, "name and prompt may not be blank");
        }
        synchronized (s) {
            if (name != null) a.name = name;
            if (prompt != null) a.prompt = prompt;
            if (schedule != null && schedule.isJsonObject()) a.schedule = schedule.getAsJsonObject();
            if (channel != null) {
                a.channel = channel;
                checkChannel(s, a);
            }
            return automationBean(a);
        }
    }

    private JsonObject enableAutomation(Call call) throws Exception {
        Automation a = automation(call);
        Space s = space(call);
        JsonElement enabled = call.body().get("enabled");
        if (enabled == null || enabled.isJsonNull()) throw new ApiError(ERR_INVALID_PARAM, "enabled is required");
        synchronized (s) {
            if (enabled.getAsBoolean()) {
                Channel ch = s.channels.get(a.channel);
                if (!"modlib".equals(a.channel) && (ch == null || !"bound".equals(ch.status))) {
                    throw new ApiError(ERR_INVALID_PARAM, "channel not bound");
                }
                a.disabledReason = null;
            }
            a.enabled = enabled.getAsBoolean();
            return automationBean(a);
        }
    }

    /** Runs the automation now: its prompt goes to the agent in the automation's own conversation. */
    private JsonObject runAutomation(Call call) throws ApiError {
        requirePremium(call);
        Automation a = automation(call);
        Space s = space(call);
        Message reply;
        String answer;
        synchronized (s) {
            readyAgent(s);
            if (a.running) throw new ApiError(ERR_INVALID_STATE, "already running");
            Conversation c = a.conversationId == null ? null : s.conversations.get(a.conversationId);
            if (c == null) {
                c = newConversation(s, true);
                c.title = a.name;
                a.conversationId = c.conversationId;
            }
            Message prompt = new Message();
            prompt.id = "msg_" + ids.incrementAndGet();
            prompt.conversationId = c.conversationId;
            prompt.senderType = "user";
            prompt.body = a.prompt;
            prompt.createdAt = System.currentTimeMillis();
            prompt.seq = seqs.incrementAndGet();
            prompt.modelRef = s.defaultModelRef;
            c.messages.add(prompt);
            reply = new Message();
            reply.id = "msg_" + ids.incrementAndGet();
            reply.conversationId = c.conversationId;
            reply.senderType = "agent";
            reply.status = "streaming";
            reply.taskStatus = "running";
            reply.streaming = true;
            reply.createdAt = prompt.createdAt + 1;
            reply.seq = seqs.incrementAndGet();
            reply.modelRef = prompt.modelRef;
            reply.replyToMessageId = prompt.id;
            c.messages.add(reply);
            c.running = true;
            a.running = true;
            a.runCount++;
            a.lastRunAt = prompt.createdAt;
            answer = "定时任务「" + a.name + "」已执行。\n\n" + composeReply(s, prompt);
            publish(s, Json.obj("type", "automation.updated", "automationId", a.id, "conversationId", c.conversationId));
        }
        replies.schedule(() -> {
            finishReply(s, reply, answer);
            synchronized (s) {
                a.running = false;
                a.lastRunStatus = "ok";
                a.unread++;
                publish(s, Json.obj("type", "automation.updated", "automationId", a.id, "conversationId", a.conversationId));
            }
        }, 300, TimeUnit.MILLISECONDS);
        synchronized (s) {
            return automationBean(a);
        }
    }

    private Object deleteAutomation(Call call) throws ApiError {
        Automation a = automation(call);
        Space s = space(call);
        synchronized (s) {
            s.automations.remove(a.id);
        }
        return true;
    }
}
