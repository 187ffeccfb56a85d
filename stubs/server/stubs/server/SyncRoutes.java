// Stand-in for the chat-sync backend (/api/v2/ai/chat/sync/*) and the home prompt suggestions, kept per signed-in user.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Chat history sync. Every change a user makes (a new session, a dialog, a title, a delete) takes
 * the next number of that user's sync sequence; the list endpoints page by that number, so a
 * client that passes back the "start" it was given sees only what changed since, deleted rows
 * included (deleted = 1). Dialogs come from {@link #recordUserInput} and {@link #recordAnswer}
 * (the chat stream's stand-in or a test) and sessions also from the app's bootstrap upload.
 */
final class SyncRoutes implements StubServer.Area {

    /** One dialog row of a session: a user_input, assistant_answer or artifact event. */
    static final class Dialog {
        final String id;
        final String sessionId;
        final String messageId;
        String requestId = "";
        int seq;
        String role = "";
        String businessCode = "";
        String event = "";
        String artifactType = "";
        String source = "";
        String artifactId = "";
        String status = "";
        JsonObject data = new JsonObject();
        boolean hasMedia;
        long syncSeq;
        boolean deleted;
        long createTime;
        long updateTime;

        Dialog(String id, String sessionId, String messageId) {
            this.id = id;
            this.sessionId = sessionId;
            this.messageId = messageId;
        }
    }

    static final class Session {
        final String id;
        String title = "";
        String businessCode = "";
        String agentId;
        int currentRound;
        /** Sequence number of the session's last change of any kind; the session list pages by it. */
        long changeSeq;
        boolean deleted;
        long createTime;
        long updateTime;
        /** Message ids in the order they came, uploaded ones included. */
        final List<String> messageIds = new ArrayList<>();
        final List<Dialog> dialogs = new ArrayList<>();

        Session(String id) {
            this.id = id;
        }

        /** Highest sync seq of the session's dialogs, 0 without any: what the app compares with its own. */
        long dialogSyncSeq() {
            long max = 0;
            for (Dialog d : dialogs) max = Math.max(max, d.syncSeq);
            return max;
        }
    }

    /** One user's history. */
    static final class Store {
        long lastSeq;
        long nextDialogId = 1;
        final Map<String, Session> sessions = new LinkedHashMap<>();

        long nextSeq() {
            return ++lastSeq;
        }

        Session session(String sessionId, long now) {
            Session s = sessions.get(sessionId);
            if (s == null) {
                s = new Session(sessionId);
                s.createTime = now;
                s.updateTime = now;
                sessions.put(sessionId, s);
            }
            return s;
        }
    }

    /** Prompt suggestion catalogue: title, description, preset text; "modlib://" presets are business entries. */
    private static final String[][] SUGGESTIONS = {
            {"周末去哪玩", "出行灵感", "帮我规划一个适合周末两天的城市周边游行程"},
            {"写一封请假邮件", "职场写作", "帮我写一封因家中有事请假两天的邮件，语气礼貌"},
            {"解释一个概念", "知识问答", "用通俗的话解释一下什么是复利"},
            {"今晚吃什么", "生活助手", "推荐三道半小时内能做好的家常菜，并给出做法"},
            {"英文润色", "翻译", "帮我把这段话润色成地道的英文："},
            {"一键生成PPT", "AI PPT", "modlib://ai_ppt_v2"},
            {"拍照解题", "学习", "modlib://problem_solving"},
    };

    /** Per server, per user; static so that the chat stream's stand-in can write through the helpers below. */
    private static final Map<StubServer, Map<Long, Store>> stores = new WeakHashMap<>();

    @Override
    public void register(StubServer server) {
        synchronized (stores) {
            stores.put(server, new LinkedHashMap<>());
        }
        server.get("/api/v1/homepage/prompt/suggestions", this::promptSuggestions);
        server.post("/api/v2/ai/chat/sync/dialog/bootstrap", this::bootstrap);
        server.post("/api/v2/ai/chat/sync/delete", this::batchDelete);
        server.get("/api/v2/ai/chat/sync/session/list", this::sessionList);
        server.get("/api/v2/ai/chat/sync/dialog/list", this::dialogList);
        server.get("/api/v2/ai/chat/sync/message/detail", this::messageDetail);
        server.post("/api/v2/ai/chat/sync/session/title", this::sessionTitle);
        server.post("/api/v2/ai/chat/sync/session/delete", this::sessionDelete);
        server.post("/api/v2/ai/chat/sync/message/delete", this::messageDelete);
    }

    /** The user's store on that server (created on first use). */
    private static Store store(StubServer server, long userId) {
        synchronized (stores) {
            Map<Long, Store> byUser = stores.computeIfAbsent(server, k -> new LinkedHashMap<>());
            return byUser.computeIfAbsent(userId, k -> new Store());
        }
    }

    // ---- what the chat stream (or a test) writes ----

    /**
     * Stores the user's question of one round; the session is created on its first question and
     * takes the first line of it as title. Returns the dialog's sync seq.
     */
    static long recordUserInput(StubServer server, long userId, String sessionId, String businessCode,
                                String messageId, String requestId, String text, List<String> models,
                                List<String> images) {
        Store store = store(server, userId);
        synchronized (store) {
            long now = System.currentTimeMillis();
            Session s = store.session(sessionId, now);
            if (s.title.isEmpty() && text != null) {
                String line = text.strip().split("\n", 2)[0];
                s.title = line.length() > 30 ? line.substring(0, 30) : line;
            }
            if (businessCode != null && !businessCode.isEmpty()) s.businessCode = businessCode;
            if (!s.messageIds.contains(messageId)) {
                s.messageIds.add(messageId);
                s.currentRound++;
            }
            Dialog d = new Dialog(String.valueOf(store.nextDialogId++), sessionId, messageId);
            d.requestId = requestId == null ? "" : requestId;
            d.seq = s.currentRound;
            d.role = "user";
            d.businessCode = s.businessCode;
            d.event = "user_input";
            d.status = "SUCCESS";
            d.data.addProperty("text", text == null ? "" : text);
            if (models != null && !models.isEmpty()) d.data.add("models", Json.GSON.toJsonTree(models));
            if (images != null && !images.isEmpty()) d.data.add("images", Json.GSON.toJsonTree(images));
            d.hasMedia = images != null && !images.isEmpty();
            return add(store, s, d, now);
        }
    }

    /** Stores one model's answer to a round; status is SUCCESS or FAILED. Returns the dialog's sync seq. */
    static long recordAnswer(StubServer server, long userId, String sessionId, String messageId, String requestId,
                             String model, String text, String thinking, boolean webSearch, String status) {
        Store store = store(server, userId);
        synchronized (store) {
            long now = System.currentTimeMillis();
            Session s = store.session(sessionId, now);
            if (!s.messageIds.contains(messageId)) {
                s.messageIds.add(messageId);
                s.currentRound++;
            }
            Dialog d = new Dialog(String.valueOf(store.nextDialogId++), sessionId, messageId);
            d.requestId = requestId == null ? "" : requestId;
            d.seq = s.messageIds.indexOf(messageId) + 1;
            d.role = "assistant";
            d.businessCode = s.businessCode;
            d.event = "assistant_answer";
            d.status = status;
            JsonObject answer = Json.obj("model", model, "status", status, "webSearch", webSearch,
                    "text", text == null ? "" : text, "thinkingContent", thinking == null ? "" : thinking);
            d.data.add("answers", Json.arr(answer));
            d.data.addProperty("model", model);
            return add(store, s, d, now);
        }
    }

    /** Stores the artifact (e.g. "problem_solving": the problems and their answers) a round produced. */
    static long recordArtifact(StubServer server, long userId, String sessionId, String messageId, String requestId,
                               String artifactType, JsonObject artifact) {
        Store store = store(server, userId);
        synchronized (store) {
            long now = System.currentTimeMillis();
            Session s = store.session(sessionId, now);
            if (!s.messageIds.contains(messageId)) {
                s.messageIds.add(messageId);
                s.currentRound++;
            }
            Dialog d = new Dialog(String.valueOf(store.nextDialogId++), sessionId, messageId);
            d.requestId = requestId == null ? "" : requestId;
            d.seq = s.messageIds.indexOf(messageId) + 1;
            d.role = "assistant";
            d.businessCode = s.businessCode;
            d.event = "artifact";
            d.artifactType = artifactType;
            d.artifactId = artifactType;
            d.status = "SUCCESS";
            d.data.add("artifact", artifact);
            return add(store, s, d, now);
        }
    }

    /** Whether the user deleted the session [sessionId] (documents made in it go with it). */
    static boolean sessionDeleted(StubServer server, long userId, String sessionId) {
        Store store = store(server, userId);
        synchronized (store) {
            Session s = store.sessions.get(sessionId);
            return s != null && s.deleted;
        }
    }

    /** Titles of the user's live (not deleted) sessions, in the order of their last change. */
    static List<String> liveTitles(StubServer server, long userId) {
        Store store = store(server, userId);
        synchronized (store) {
            List<Session> live = new ArrayList<>();
            for (Session s : store.sessions.values()) if (!s.deleted) live.add(s);
            live.sort((a, b) -> Long.compare(a.changeSeq, b.changeSeq));
            List<String> titles = new ArrayList<>();
            for (Session s : live) titles.add(s.title);
            return titles;
        }
    }

    /** The user_input texts of the session's live dialogs, in the order they came. */
    static List<String> liveQuestions(StubServer server, long userId, String sessionId) {
        Store store = store(server, userId);
        synchronized (store) {
            List<String> questions = new ArrayList<>();
            Session s = store.sessions.get(sessionId);
            if (s == null) return questions;
            for (Dialog d : s.dialogs) {
                if (!d.deleted && d.event.equals("user_input")) questions.add(d.data.get("text").getAsString());
            }
            return questions;
        }
    }

    private static long add(Store store, Session s, Dialog d, long now) {
        d.createTime = now;
        d.updateTime = now;
        d.syncSeq = store.nextSeq();
        s.dialogs.add(d);
        s.deleted = false;
        s.updateTime = now;
        s.changeSeq = d.syncSeq;
        return d.syncSeq;
    }

    // ---- routes ----

    /** List of RecommendBean. */
    private JsonArray promptSuggestions(Call call) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < SUGGESTIONS.length; i++) {
            String[] s = SUGGESTIONS[i];
            out.add(Json.obj("id", i + 1, "title", s[0], "description", s[1], "presetContent", s[2],
                    "presetImageUrl", StaticRoutes.imageUrl(call, String.format("%06X", (0x3A7BFF + i * 0x1F3D) & 0xFFFFFF)),
                    "agentCode", ""));
        }
        return out;
    }

    /**
     * SyncBootstrapResult. Uploads sessions kept only on the device: new sessions and message ids
     * are taken in (insertedCount), ids already held are left as they are, and entries without an
     * id are skipped (skippedCount), so the app keeps those sessions for another try.
     */
    private JsonObject bootstrap(Call call) throws Exception {
        State.User user = call.user();
        JsonArray sessions = array(call.body(), "sessions");
        Store store = store(call.server, user.id);
        int inserted = 0;
        int skipped = 0;
        JsonArray results = new JsonArray();
        synchronized (store) {
            for (JsonElement e : sessions) {
                if (!e.isJsonObject()) continue;
                JsonObject in = e.getAsJsonObject();
                String sessionId = string(in, "sessionId");
                JsonArray messages = array(in, "messages");
                int sIns = 0;
                int sSkip = 0;
                if (sessionId.isBlank()) {
                    sSkip = Math.max(1, messages.size());
                } else {
                    long now = System.currentTimeMillis();
                    boolean isNew = !store.sessions.containsKey(sessionId);
                    Session s = store.session(sessionId, now);
                    if (isNew) {
                        s.title = string(in, "title");
                        s.businessCode = string(in, "businessCode");
                        s.agentId = in.has("agentId") && !in.get("agentId").isJsonNull() ? string(in, "agentId") : null;
                        s.createTime = time(string(in, "createTime"), now);
                        s.updateTime = time(string(in, "updateTime"), s.createTime);
                    }
                    for (JsonElement m : messages) {
                        String messageId = m.isJsonObject() ? string(m.getAsJsonObject(), "messageId") : "";
                        if (messageId.isBlank()) {
                            sSkip++;
                        } else if (!s.messageIds.contains(messageId)) {
                            s.messageIds.add(messageId);
                            sIns++;
                        }
                    }
                    int round = in.has("currentRound") ? in.get("currentRound").getAsInt() : 0;
                    s.currentRound = Math.max(s.currentRound, Math.max(round, s.messageIds.size()));
                    if (isNew || sIns > 0) {
                        s.deleted = false;
                        s.changeSeq = store.nextSeq();
                    }
                }
                inserted += sIns;
                skipped += sSkip;
                results.add(Json.obj("sessionId", sessionId, "insertedCount", sIns, "skippedCount", sSkip));
            }
        }
        return Json.obj("sessionCount", results.size(), "insertedCount", inserted, "skippedCount", skipped,
                "sessions", results);
    }

    /** SyncSessionListResult: sessions changed after the cursor "start", oldest change first. */
    private JsonObject sessionList(Call call) throws ApiError {
        State.User user = call.user();
        long start = call.queryLong("start", 0);
        int limit = limit(call);
        String type = call.query("type");
        Store store = store(call.server, user.id);
        synchronized (store) {
            List<Session> changed = new ArrayList<>();
            for (Session s : store.sessions.values()) {
                if (s.changeSeq <= start) continue;
                if (type != null && !type.isBlank() && !type.equals(s.businessCode)) continue;
                changed.add(s);
            }
            changed.sort((a, b) -> Long.compare(a.changeSeq, b.changeSeq));
            boolean hasMore = changed.size() > limit;
            List<Session> page = hasMore ? changed.subList(0, limit) : changed;
            JsonArray data = new JsonArray();
            long cursor = start;
            for (Session s : page) {
                data.add(sessionJson(s));
                cursor = s.changeSeq;
            }
            return Json.obj("data", data, "start", String.valueOf(cursor), "hasMore", hasMore);
        }
    }

    /** SyncDialogListResult: the session's dialogs whose sync seq is above "start". */
    private JsonObject dialogList(Call call) throws ApiError {
        State.User user = call.user();
        String sessionId = required(call.query("sessionId"), "sessionId");
        long start = call.queryLong("start", 0);
        int limit = limit(call);
        Store store = store(call.server, user.id);
        synchronized (store) {
            Session s = store.sessions.get(sessionId);
            JsonArray data = new JsonArray();
            long cursor = start;
            boolean hasMore = false;
            if (s != null) {
                List<Dialog> changed = new ArrayList<>();
                for (Dialog d : s.dialogs) {
                    if (d.syncSeq > start) changed.add(d);
                }
                changed.sort((a, b) -> Long.compare(a.syncSeq, b.syncSeq));
                hasMore = changed.size() > limit;
                for (Dialog d : hasMore ? changed.subList(0, limit) : changed) {
                    data.add(dialogJson(d));
                    cursor = d.syncSeq;
                }
            }
            return Json.obj("data", data, "start", String.valueOf(cursor), "hasMore", hasMore);
        }
    }

    /** SyncDialogItem: the latest live answer to the message. */
    private JsonObject messageDetail(Call call) throws ApiError {
        State.User user = call.user();
        String messageId = required(call.query("messageId"), "messageId");
        Store store = store(call.server, user.id);
        synchronized (store) {
            Dialog found = null;
            for (Session s : store.sessions.values()) {
                for (Dialog d : s.dialogs) {
                    if (d.deleted || !d.messageId.equals(messageId) || !d.event.equals("assistant_answer")) continue;
                    if (found == null || d.syncSeq > found.syncSeq) found = d;
                }
            }
            if (found == null) throw new ApiError(404, "no answer for message " + messageId);
            return dialogJson(found);
        }
    }

    /** SyncSessionTitleResult. */
    private JsonObject sessionTitle(Call call) throws Exception {
        State.User user = call.user();
        JsonObject body = call.body();
        String sessionId = required(string(body, "sessionId"), "sessionId");
        String title = required(string(body, "title"), "title").strip();
        if (title.length() > 100) throw new ApiError(400, "title is longer than 100 characters");
        Store store = store(call.server, user.id);
        synchronized (store) {
            Session s = store.sessions.get(sessionId);
            if (s == null || s.deleted) {
                return Json.obj("sessionId", sessionId, "title", "", "syncSeq", 0, "updated", false);
            }
            s.title = title;
            s.updateTime = System.currentTimeMillis();
            s.changeSeq = store.nextSeq();
            return Json.obj("sessionId", sessionId, "title", s.title, "syncSeq", s.changeSeq, "updated", true);
        }
    }

    /** SyncSessionDeleteResult. */
    private JsonObject sessionDelete(Call call) throws Exception {
        State.User user = call.user();
        String sessionId = required(string(call.body(), "sessionId"), "sessionId");
        Store store = store(call.server, user.id);
        synchronized (store) {
            return Json.obj("sessionId", sessionId, "deleted", deleteSession(store, sessionId));
        }
    }

    /** SyncMessageDeleteResult. */
    private JsonObject messageDelete(Call call) throws Exception {
        State.User user = call.user();
        JsonObject body = call.body();
        String sessionId = required(string(body, "sessionId"), "sessionId");
        String messageId = required(string(body, "messageId"), "messageId");
        Store store = store(call.server, user.id);
        synchronized (store) {
            return Json.obj("sessionId", sessionId, "messageId", messageId,
                    "deleted", deleteMessage(store, sessionId, messageId));
        }
    }

    /** SyncBatchDeleteResult: one result per requested session and message. */
    private JsonObject batchDelete(Call call) throws Exception {
        State.User user = call.user();
        JsonObject body = call.body();
        Store store = store(call.server, user.id);
        JsonArray sessionResults = new JsonArray();
        JsonArray messageResults = new JsonArray();
        synchronized (store) {
            for (JsonElement e : array(body, "messages")) {
                if (!e.isJsonObject()) continue;
                String sessionId = string(e.getAsJsonObject(), "sessionId");
                String messageId = string(e.getAsJsonObject(), "messageId");
                messageResults.add(Json.obj("sessionId", sessionId, "messageId", messageId,
                        "deleted", deleteMessage(store, sessionId, messageId)));
            }
            for (JsonElement e : array(body, "sessions")) {
                if (!e.isJsonObject()) continue;
                String sessionId = string(e.getAsJsonObject(), "sessionId");
                sessionResults.add(Json.obj("sessionId", sessionId, "deleted", deleteSession(store, sessionId)));
            }
        }
        return Json.obj("messageResults", messageResults, "sessionResults", sessionResults);
    }

    // ---- changes ----

    private static boolean deleteSession(Store store, String sessionId) {
        Session s = store.sessions.get(sessionId);
        if (s == null || s.deleted) return false;
        long now = System.currentTimeMillis();
        for (Dialog d : s.dialogs) {
            if (d.deleted) continue;
            d.deleted = true;
            d.updateTime = now;
            d.syncSeq = store.nextSeq();
        }
        s.deleted = true;
        s.updateTime = now;
        s.changeSeq = store.nextSeq();
        return true;
    }

    private static boolean deleteMessage(Store store, String sessionId, String messageId) {
        Session s = store.sessions.get(sessionId);
        if (s == null || s.deleted || !s.messageIds.contains(messageId)) return false;
        long now = System.currentTimeMillis();
        for (Dialog d : s.dialogs) {
            if (d.deleted || !d.messageId.equals(messageId)) continue;
            d.deleted = true;
            d.updateTime = now;
            d.syncSeq = store.nextSeq();
        }
        s.messageIds.remove(messageId);
        s.updateTime = now;
        s.changeSeq = store.nextSeq();
        return true;
    }

    // ---- shapes ----

    /** SyncSessionItem; syncSeq is the highest of the session's dialogs, as the app compares it with its own. */
    private static JsonObject sessionJson(Session s) {
        JsonArray messages = new JsonArray();
        if (!s.deleted) {
            for (String messageId : s.messageIds) {
                String primaryModel = "";
                JsonArray models = new JsonArray();
                JsonArray images = new JsonArray();
                int questions = 0;
                for (Dialog d : s.dialogs) {
                    if (d.deleted || !d.messageId.equals(messageId)) continue;
                    if (d.event.equals("user_input")) {
                        questions++;
                        if (d.data.has("images")) images.addAll(d.data.getAsJsonArray("images"));
                    } else if (d.event.equals("assistant_answer") && d.data.has("model")) {
                        String model = d.data.get("model").getAsString();
                        if (primaryModel.isEmpty()) primaryModel = model;
                        if (!models.contains(Json.GSON.toJsonTree(model))) models.add(model);
                    }
                }
                messages.add(Json.obj("messageId", messageId, "primaryModel", primaryModel,
                        "questionCount", questions, "ratings", new JsonArray(), "models", models, "images", images));
            }
        }
        JsonObject o = Json.obj("id", s.id, "title", s.title, "businessCode", s.businessCode,
                "currentRound", s.currentRound, "syncSeq", s.dialogSyncSeq(), "deleted", s.deleted ? 1 : 0,
                "createTime", String.valueOf(s.createTime), "updateTime", String.valueOf(s.updateTime),
                "messages", messages);
        if (s.agentId != null) o.addProperty("agentId", s.agentId);
        return o;
    }

    /** SyncDialogItem. */
    private static JsonObject dialogJson(Dialog d) {
        return Json.obj("id", d.id, "sessionId", d.sessionId, "messageId", d.messageId, "requestId", d.requestId,
                "seq", d.seq, "role", d.role, "businessCode", d.businessCode, "event", d.event,
                "artifactType", d.artifactType, "source", d.source, "artifactId", d.artifactId,
                "status", d.status, "data", d.data, "hasMedia", d.hasMedia ? 1 : 0, "syncSeq", d.syncSeq,
                "deleted", d.deleted ? 1 : 0, "createTime", String.valueOf(d.createTime),
                "updateTime", String.valueOf(d.updateTime));
    }

    // ---- input helpers ----

    private static int limit(Call call) throws ApiError {
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(400, "limit must be positive");
        return Math.min(limit, 500);
    }

    private static String required(String value, String name) throws ApiError {
        if (value == null || value.isBlank()) throw new ApiError(400, name + " is required");
        return value;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Epoch milliseconds given as digits or an ISO-8601 instant; the fallback when blank or unreadable. */
    private static long time(String value, long fallback) {
        String v = value.trim();
        if (v.isEmpty()) return fallback;
        if (v.chars().allMatch(Character::isDigit)) {
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        try {
            return Instant.parse(v).toEpochMilli();
        } catch (DateTimeParseException e) {
            return fallback;
        }
    }
}
