// Stand-in for the AI chat backend: sessions, the SSE answer stream, models, attachment presign/object store, feedback and share links.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * AI chat: sessions, the SSE answer stream (with Last-Event-ID resume and cancel), the model list,
 * presigned upload/download of attachments into an in-memory object store, answer feedback and
 * conversation share links.
 */
public final class ChatRoutes implements StubServer.Area {

    /** Pause between two stream events, so the answer arrives piece by piece. */
    private static final long EVENT_GAP_MS = 40;
    /** Code the app reads as "this message can no longer be resumed". */
    private static final int NOT_RESUMABLE = 9127;
    private static final int BANNED = 9019;
    private static final long PRESIGN_TTL_MS = 3600_000L;

    private static final class Model {
        final String code;
        final String name;
        final String desc;
        final String provider;
        final String rgb;
        final int reasoning;
        final int search;
        final int image;
        final List<String> files;
        final int priceIndex;
        /** 0 = listed only when the app asks for all models. */
        final int status;

        Model(String code, String name, String desc, String provider, String rgb, int reasoning, int search,
              int image, List<String> files, int priceIndex, int status) {
            this.code = code;
            this.name = name;
            this.desc = desc;
            this.provider = provider;
            this.rgb = rgb;
            this.reasoning = reasoning;
            this.search = search;
            this.image = image;
            this.files = files;
            this.priceIndex = priceIndex;
            this.status = status;
        }
    }

    private static final class Group {
        final String name;
        final String desc;
        final boolean vip;
        final int isNew;
        final int isHot;
        final List<Model> models = new ArrayList<>();

        Group(String name, String desc, boolean vip, int isNew, int isHot) {
            this.name = name;
            this.desc = desc;
            this.vip = vip;
            this.isNew = isNew;
            this.isHot = isHot;
        }
    }

    private static final class Session {
        final String id;
        final long userId;
        final String title;
        final long createdAt = System.currentTimeMillis();
        final List<Request> requests = new ArrayList<>();

        Session(String id, long userId, String title) {
            this.id = id;
            this.userId = userId;
            this.title = title;
        }
    }

    /** One question and its answers; the events are stored so any stream can be resumed. */
    private static final class Request {
        final String requestId;
        final String messageId;
        final Session session;
        final String content;
        final Map<String, String> answers = new LinkedHashMap<>();
        /** model -> thinking text, and the models whose answer failed (code -> message). */
        final Map<String, String> thinking = new LinkedHashMap<>();
        final Map<String, String> failed = new LinkedHashMap<>();
        final List<JsonObject> events = new ArrayList<>();
        long userId;
        boolean webSearch;
        /** The answers went to the user's synced history (SyncRoutes) once. */
        boolean recorded;
        /** A slides round: its reply text and its outline or document go to the synced history too. */
        boolean slides;
        /** How many events a live stream has written so far. */
        int sent;
        boolean cancelled;

        Request(String requestId, String messageId, Session session, String content) {
            this.requestId = requestId;
            this.messageId = messageId;
            this.session = session;
            this.content = content;
        }
    }

    private static final class StoredObject {
        final long ownerId;
        final String filename;
        volatile byte[] bytes;
        volatile String contentType;
        /** signature -> expiry; a signature for PUT allows upload, one for GET allows download. */
        final Map<String, Long> putSignatures = new ConcurrentHashMap<>();
        final Map<String, Long> getSignatures = new ConcurrentHashMap<>();

        StoredObject(long ownerId, String filename) {
            this.ownerId = ownerId;
            this.filename = filename;
        }
    }

    private static final class Share {
        final String id;
        final Session session;
        final JsonArray messages;
        final long expireTime;

        Share(String id, Session session, JsonArray messages, long expireTime) {
            this.id = id;
            this.session = session;
            this.messages = messages;
            this.expireTime = expireTime;
        }
    }

    /**
     * Answers of businesses other than plain chat (PPT outline, problem solving...): another area
     * registers a planner for its businessCode, and the stream then sends the planner's events
     * ("artifact", "artifact_complete", "text"...; event name and payload fields as ChatStreamBean
     * reads them) in place of the chat answer, each stamped with the ids and an eventId here.
     */
    interface ArtifactPlanner {
        List<JsonObject> plan(State.User user, String sessionId, String messageId, JsonObject body);
    }

    static final Map<String, ArtifactPlanner> PLANNERS = new ConcurrentHashMap<>();

    /** The bodies of the stream requests that asked a new question, in arrival order. */
    private static final List<JsonObject> ASKED = new ArrayList<>();

    /** What each new question's stream request carried (models, businessCode, content...), oldest first. */
    public static List<JsonObject> askedStreams() {
        synchronized (ASKED) {
            return new ArrayList<>(ASKED);
        }
    }

    private final List<Group> groups = new ArrayList<>();
    private final Map<String, Model> models = new LinkedHashMap<>();
    /** feedback category -> reason code -> label */
    private final Map<String, Map<String, String>> feedbackReasons = new LinkedHashMap<>();
    private final Map<String, String> categoryNames = new LinkedHashMap<>();

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Request> requestsById = new ConcurrentHashMap<>();
    private final Map<String, Request> requestsByMessage = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final Map<String, Share> shares = new ConcurrentHashMap<>();
    /** Feedback and bad reviews as the users sent them. */
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> badReviews = new ArrayList<>();
    private final Map<String, AtomicLong> modelUsage = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();

    ChatRoutes() {
        Group common = new Group("通用", "日常问答与写作", false, 0, 1);
        Group reason = new Group("深度思考", "先思考再回答", false, 1, 0);
        Group pro = new Group("会员专享", "更强的模型", true, 0, 0);
        groups.add(common);
        groups.add(reason);
        groups.add(pro);
        // The first two share their codes with the home page's model cards.
        model(common, new Model("general-chat", "通用对话", "日常问答与写作", "stub", "3A7BFF", 0, 1, 1,
                List.of("pdf", "txt", "doc", "docx", "md"), 2, 1));
        model(reason, new Model("deep-reasoner", "深度思考", "先思考再回答", "stub", "5B4BFF", 1, 1, 0,
                List.of("pdf", "txt"), 5, 1));
        model(common, new Model("vision-lite", "看图助手", "识别图片中的内容", "stub", "2F9E44", 0, 0, 1,
                List.of(), 1, 1));
        model(pro, new Model("pro-max", "专业版", "长文写作与复杂推理", "stub", "C92A2A", 1, 1, 1,
                List.of("pdf", "txt", "doc", "docx", "md", "xlsx", "csv"), 8, 1));
        model(common, new Model("legacy-chat", "旧版对话", "早期版本模型", "stub", "868E96", 0, 0, 0,
                List.of(), 1, 0));

        reasons("content", "内容问题", "wrong_fact", "事实错误", "off_topic", "答非所问", "incomplete", "回答不完整");
        reasons("format", "格式问题", "bad_format", "排版混乱", "too_long", "回答太长");
        reasons("safety", "安全问题", "harmful", "有害内容", "privacy", "泄露隐私");
    }

    private void model(Group group, Model m) {
        group.models.add(m);
        models.put(m.code, m);
    }

    private void reasons(String category, String name, String... codeLabels) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < codeLabels.length; i += 2) map.put(codeLabels[i], codeLabels[i + 1]);
        feedbackReasons.put(category, map);
        categoryNames.put(category, name);
    }

    /** The routes the running server answers with (one set of chat routes serves every test). */
    private static volatile ChatRoutes current;

    /** The answer feedback (votes with reasons) the users sent, oldest first. */
    public static List<JsonObject> feedbackSent() {
        synchronized (current.feedback) {
            return new ArrayList<>(current.feedback);
        }
    }

    /** The bad reviews the users sent, oldest first. */
    public static List<JsonObject> badReviewsSent() {
        synchronized (current.badReviews) {
            return new ArrayList<>(current.badReviews);
        }
    }

    @Override
    public void register(StubServer server) {
        current = this;
        server.post("/api/v1/ai/chat/session/create", this::createSession);
        server.post("/api/v2/ai/chat/stream", this::stream);
        PLANNERS.put("MODLIB_PROBLEM_SOLVING", this::solve);
        server.post("/api/v2/ai/chat/cancel", this::cancel);
        server.get("/api/v1/ai/chat/models/get", this::listModels);
        server.get("/api/v1/ai/chat/models/group", this::listGroups);
        server.get("/api/v1/ai/chat/models/icon-map", this::iconMap);
        server.post("/api/v1/file/upload/presign", this::presignUpload);
        server.post("/api/v1/file/get/presign", this::presignGet);
        server.post("/api/v2/ai/chat/sync/media/presign", this::presignMedia);
        server.put("/obs/{key}", this::putObject);
        server.get("/obs/{key}", this::getObject);
        server.get("/api/v1/feedback/chat/list", this::feedbackList);
        server.post("/api/v1/feedback/chat", this::submitFeedback);
        server.post("/api/v1/feedback/bad-review", this::badReview);
        server.post("/api/v1/ai/chat/share", this::share);
        server.get("/share/{id}", this::sharePage);
    }

    // ---- sessions and the stream ----

    /** Result: the new session's id; the title is the start of the prompt. */
    private Object createSession(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        String prompt = str(body, "prompt");
        if (prompt.isBlank()) prompt = str(body, "content");
        return newSession(user.id, prompt).id;
    }

    private Session newSession(long userId, String prompt) {
        String id = "s" + nextId.getAndIncrement() + "_" + Long.toHexString(System.currentTimeMillis());
        Session s = new Session(id, userId, prompt.isBlank() ? "新对话" : cut(prompt.trim(), 20));
        sessions.put(id, s);
        return s;
    }

    /**
     * SSE answer: a "session" event, then per model optional "thinking"/"reference" events, the
     * answer in several "text" events and "model_complete", and finally "done". Each event's JSON is
     * a ChatStreamBean; its eventId is also the SSE id. With Last-Event-ID plus sessionId and
     * requestId the stream continues after that event; with sessionId and messageId alone it
     * replays that message. Failures before the stream answer in the envelope with a non-2xx status.
     */
    private Object stream(Call call) throws IOException {
        State.User user = call.userOrNull();
        if (user == null) return fail(call, 403, 401, "not signed in");
        if ("BANNED".equals(user.accountStatus)) return fail(call, 403, BANNED, "account banned");
        JsonObject body;
        try {
            body = call.body();
        } catch (ApiError e) {
            return fail(call, 400, e.code, e.getMessage());
        }
        String sessionId = str(body, "sessionId");
        String requestId = str(body, "requestId");
        String messageId = str(body, "messageId");
        String lastEventHeader = call.exchange.getRequestHeaders().getFirst("Last-Event-ID");

        Request request;
        long after = 0;
        if (!requestId.isBlank()) {
            request = requestsById.get(requestId);
            if (request == null || !request.session.id.equals(sessionId) || request.session.userId != user.id) {
                return fail(call, 400, NOT_RESUMABLE, "no such request to resume: " + requestId);
            }
            if (lastEventHeader != null && !lastEventHeader.isBlank()) {
                try {
                    after = Long.parseLong(lastEventHeader.trim());
                } catch (NumberFormatException e) {
                    return fail(call, 400, 400, "bad Last-Event-ID: " + lastEventHeader);
                }
            }
        } else if (!messageId.isBlank() && requestsByMessage.containsKey(messageId)) {
            request = requestsByMessage.get(messageId);
            if (request.session.userId != user.id || (!sessionId.isBlank() && !request.session.id.equals(sessionId))) {
                return fail(call, 400, NOT_RESUMABLE, "no such message to resume: " + messageId);
            }
        } else {
            String content = str(body, "content");
            if (content.isBlank()) content = str(body, "prompt");
            if (content.isBlank() && strings(body.get("images")).isEmpty()) {
                // Only a resume may come without a question (a photo alone is one, e.g. photo solving).
                return fail(call, 400, messageId.isBlank() ? 400 : NOT_RESUMABLE,
                        messageId.isBlank() ? "content is empty" : "no such message to resume: " + messageId);
            }
            Session session = sessionId.isBlank() ? null : sessions.get(sessionId);
            if (session != null && session.userId != user.id) return fail(call, 400, 403, "not your session");
            if (session == null) {
                session = sessionId.isBlank() ? newSession(user.id, content) : new Session(sessionId, user.id, cut(content.trim(), 20));
                sessions.putIfAbsent(session.id, session);
                session = sessions.get(session.id);
            }
            request = plan(call, user, session, content, body, messageId);
        }
        writeStream(call, request, after);
        return StubServer.HANDLED;
    }

    /** Builds and stores every event of a new answer. */
    private Request plan(Call call, State.User user, Session session, String content, JsonObject body,
                         String messageId) {
        String requestId = "r" + nextId.getAndIncrement() + "_" + hex(4);
        if (messageId.isBlank()) messageId = "m" + nextId.getAndIncrement() + "_" + hex(4);
        Request r = new Request(requestId, messageId, session, content);
        r.userId = user.id;
        synchronized (ASKED) {
            ASKED.add(body.deepCopy());
        }
        boolean thinking = !"0".equals(str(body, "thinking"));
        boolean search = !"0".equals(str(body, "search"));
        r.webSearch = search;
        String businessCode = str(body, "businessCode");
        if (businessCode.isBlank() && body.has("sessionConfig") && body.get("sessionConfig").isJsonObject()) {
            businessCode = str(body.getAsJsonObject("sessionConfig"), "businessCode");
        }
        List<String> images = strings(body.get("images"));
        List<String> fileNames = new ArrayList<>();
        JsonElement files = body.get("files");
        if (files != null && files.isJsonArray()) {
            for (JsonElement f : files.getAsJsonArray()) {
                if (f.isJsonObject()) fileNames.add(str(f.getAsJsonObject(), "name"));
                else if (f.isJsonPrimitive()) fileNames.add(f.getAsString());
            }
        }
        List<String> modelCodes = strings(body.get("models"));
        if (modelCodes.isEmpty()) modelCodes.add(groups.get(0).models.get(0).code);

        add(r, event(r, "session"));
        ArtifactPlanner planner = PLANNERS.get(businessCode);
        if (planner != null) {
            for (JsonObject e : planner.plan(user, session.id, r.messageId, body)) {
                JsonObject stamped = event(r, e.get("event").getAsString());
                for (Map.Entry<String, JsonElement> f : e.entrySet()) stamped.add(f.getKey(), f.getValue());
                add(r, stamped);
            }
            add(r, event(r, "done"));
            r.slides = businessCode.equals("MODLIB_AI_PPT_V2");
            synchronized (session) {
                session.requests.add(r);
            }
            requestsById.put(r.requestId, r);
            requestsByMessage.put(r.messageId, r);
            SyncRoutes.recordUserInput(call.server, user.id, session.id, businessCode, r.messageId, r.requestId,
                    content, modelCodes, images);
            if (businessCode.equals("MODLIB_PROBLEM_SOLVING")) {
                SyncRoutes.recordArtifact(call.server, user.id, session.id, r.messageId, r.requestId, "problem_solving",
                        solveArtifact(r));
            }
            return r;
        }
        for (String code : modelCodes) {
            Model m = models.get(code);
            String problem = m == null ? "unknown model: " + code : modelProblem(m, user, images, fileNames);
            if (problem != null) {
                JsonObject e = event(r, "model_error");
                e.addProperty("model", code);
                e.addProperty("code", m == null ? 404 : problem.startsWith("membership") ? 403 : 400);
                e.addProperty("message", problem);
                add(r, e);
                r.failed.put(code, problem);
                continue;
            }
            modelUsage.computeIfAbsent(code, k -> new AtomicLong()).incrementAndGet();
            if (thinking && m.reasoning == 1) {
                r.thinking.put(code, thoughts(content, images, fileNames));
                for (String piece : chunks(r.thinking.get(code), 16)) {
                    JsonObject e = event(r, "thinking");
                    e.addProperty("model", code);
                    e.addProperty("text", piece);
                    add(r, e);
                }
            }
            if (search && m.search == 1) {
                JsonObject e = event(r, "reference");
                e.addProperty("model", code);
                e.add("references", references(content));
                add(r, e);
            }
            String answer = answer(m, businessCode, content, images, fileNames);
            r.answers.put(code, answer);
            for (String piece : chunks(answer, 12)) {
                JsonObject e = event(r, "text");
                e.addProperty("model", code);
                e.addProperty("text", piece);
                add(r, e);
            }
            add(r, complete(r, code, content, answer, "stop"));
        }
        add(r, event(r, "done"));
        synchronized (session) {
            session.requests.add(r);
        }
        requestsById.put(r.requestId, r);
        requestsByMessage.put(r.messageId, r);
        SyncRoutes.recordUserInput(call.server, user.id, session.id, businessCode, r.messageId, r.requestId, content,
                modelCodes, images);
        return r;
    }

    private String modelProblem(Model m, State.User user, List<String> images, List<String> fileNames) {
        if (m.status != 1) return "model is offline: " + m.code;
        for (Group g : groupsOf(m)) {
            if (g.vip && !user.vip) return "membership required for " + m.code;
        }
        if (!images.isEmpty() && m.image != 1) return m.code + " does not read images";
        for (String name : fileNames) {
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (!m.files.contains(ext)) return m.code + " does not read ." + ext + " files";
        }
        return null;
    }

    private List<Group> groupsOf(Model m) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups) if (g.models.contains(m)) out.add(g);
        return out;
    }

    private static String thoughts(String content, List<String> images, List<String> fileNames) {
        StringBuilder sb = new StringBuilder("先理解问题「").append(cut(content.trim(), 30)).append("」，共")
                .append(content.codePointCount(0, content.length())).append("个字");
        if (!images.isEmpty()) sb.append("，附带").append(images.size()).append("张图片");
        if (!fileNames.isEmpty()) sb.append("，附带文件").append(String.join("、", fileNames));
        return sb.append("。然后分点组织回答。").toString();
    }

    /** The answer text, made from the question, the mode and the attachments. */
    private static String answer(Model m, String businessCode, String content, List<String> images,
                                 List<String> fileNames) {
        String q = content.trim();
        StringBuilder sb = new StringBuilder();
        switch (businessCode) {
            case "CHAT_TRANSLATE": {
                boolean cjk = q.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
                sb.append("翻译（").append(cjk ? "中文 → 英文" : "英文 → 中文").append("）\n\n");
                String[] sentences = q.split("(?<=[。！？.!?])\\s*");
                for (int i = 0; i < sentences.length; i++) {
                    if (sentences[i].isBlank()) continue;
                    sb.append(i + 1).append(". ").append(sentences[i].trim()).append('\n');
                }
                break;
            }
            case "CHAT_WRITING": {
                sb.append("# ").append(cut(q, 20)).append("\n\n");
                String[] parts = {"开篇", "展开", "总结"};
                for (String part : parts) {
                    sb.append("## ").append(part).append("\n围绕「").append(cut(q, 12)).append("」").append(part)
                            .append("。\n\n");
                }
                break;
            }
            case "CHAT_IMAGE_RECOGNITION":
                sb.append("共收到").append(images.size()).append("张图片。\n");
                for (int i = 0; i < images.size(); i++) {
                    sb.append("- 图片").append(i + 1).append("：").append(lastSegment(images.get(i))).append('\n');
                }
                sb.append("问题：").append(q).append('\n');
                break;
            default:
                sb.append("你的问题是：「").append(q).append("」\n\n");
                sb.append("- 字数：").append(q.codePointCount(0, q.length())).append('\n');
                sb.append("- 模型：").append(m.name).append('\n');
                {
                    // A prompt asking for a table (表格) or a flow chart (流程图) gets one built from its words.
                    String[] words = q.split("[\\s，。,、]+");
                    List<String> items = new ArrayList<>();
                    for (int i = 1; i < words.length; i++) if (!words[i].isBlank()) items.add(words[i]);
                    if (q.contains("表格") && !items.isEmpty()) {
                        sb.append("\n| 序号 | 词 | 字数 |\n| --- | --- | --- |\n");
                        for (int i = 0; i < items.size(); i++) sb.append("| ").append(i + 1).append(" | ").append(items.get(i)).append(" | ").append(items.get(i).codePointCount(0, items.get(i).length())).append(" |\n");
                    }
                    if (q.contains("流程图") && !items.isEmpty()) {
                        sb.append("\n```mermaid\ngraph TD\n");
                        for (int i = 0; i + 1 < items.size(); i++) sb.append("    N").append(i).append("[").append(items.get(i)).append("] --> N").append(i + 1).append("[").append(items.get(i + 1)).append("]\n");
                        if (items.size() == 1) sb.append("    N0[").append(items.get(0)).append("]\n");
                        sb.append("```\n");
                    }
                    // One asking for a formula (公式) gets a LaTeX block counting its words.
                    if (q.contains("公式") && !items.isEmpty()) sb.append("\n\\[n = ").append(items.size()).append("\\]\n");
                }
                if (!images.isEmpty()) sb.append("- 图片：").append(images.size()).append("张\n");
                if (!fileNames.isEmpty()) sb.append("- 文件：").append(String.join("、", fileNames)).append('\n');
        }
        return sb.toString().trim();
    }

    private static JsonArray references(String content) {
        JsonArray refs = new JsonArray();
        String[] words = content.trim().split("[\\s，。,.!?！？]+");
        int n = 0;
        for (String w : words) {
            if (w.isBlank() || n >= 3) continue;
            n++;
            JsonObject ref = new JsonObject();
            ref.addProperty("title", "关于「" + w + "」");
            ref.addProperty("url", "https://search.example/?q=" + URLEncoder.encode(w, StandardCharsets.UTF_8));
            ref.addProperty("content", "「" + cut(content.trim(), 40) + "」中提到了" + w + "。");
            ref.addProperty("time", String.valueOf(System.currentTimeMillis()));
            refs.add(ref);
        }
        return refs;
    }

    private static JsonObject complete(Request r, String model, String content, String answer, String reason) {
        JsonObject e = new JsonObject();
        e.addProperty("event", "model_complete");
        e.addProperty("sessionId", r.session.id);
        e.addProperty("messageId", r.messageId);
        e.addProperty("requestId", r.requestId);
        e.addProperty("model", model);
        e.addProperty("finishReason", reason);
        int prompt = content.codePointCount(0, content.length());
        int completion = answer.codePointCount(0, answer.length());
        e.add("usage", Json.obj("promptTokens", prompt, "completionTokens", completion, "totalTokens", prompt + completion));
        return e;
    }

    private static JsonObject event(Request r, String name) {
        JsonObject e = new JsonObject();
        e.addProperty("event", name);
        e.addProperty("sessionId", r.session.id);
        e.addProperty("messageId", r.messageId);
        e.addProperty("requestId", r.requestId);
        return e;
    }

    private static void add(Request r, JsonObject e) {
        synchronized (r) {
            e.addProperty("eventId", (long) r.events.size() + 1);
            r.events.add(e);
        }
    }

    /** Writes the events after {@code after}, one at a time, until "done" or the client leaves. */
    private static void writeStream(Call call, Request r, long after) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        call.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        call.exchange.sendResponseHeaders(200, 0);
        OutputStream out = call.exchange.getResponseBody();
        try {
            int index = (int) Math.max(0, after);
            while (true) {
                JsonObject e;
                synchronized (r) {
                    if (index >= r.events.size()) break;
                    e = r.events.get(index);
                    r.sent = Math.max(r.sent, index + 1);
                }
                String name = e.get("event").getAsString();
                String frame = "id: " + e.get("eventId").getAsLong() + "\nevent: " + name + "\ndata: "
                        + Json.GSON.toJson(e) + "\n\n";
                if ("done".equals(name)) record(call.server, r);
                out.write(frame.getBytes(StandardCharsets.UTF_8));
                out.flush();
                index++;
                if ("done".equals(name)) break;
                try {
                    Thread.sleep(EVENT_GAP_MS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } catch (IOException gone) {
            // The client closed the stream; it may come back with Last-Event-ID.
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
                // already closed by the client
            }
        }
    }

    /** Puts the finished answers into the user's synced history once (SUCCESS, or FAILED for a model error). */
    private static void record(StubServer server, Request r) {
        synchronized (r) {
            if (r.recorded) return;
            r.recorded = true;
        }
        for (Map.Entry<String, String> a : r.answers.entrySet()) {
            SyncRoutes.recordAnswer(server, r.userId, r.session.id, r.messageId, r.requestId, a.getKey(), a.getValue(),
                    r.thinking.get(a.getKey()), r.webSearch, "SUCCESS");
        }
        for (Map.Entry<String, String> f : r.failed.entrySet()) {
            SyncRoutes.recordAnswer(server, r.userId, r.session.id, r.messageId, r.requestId, f.getKey(), f.getValue(),
                    null, r.webSearch, "FAILED");
        }
        if (!r.slides) return;
        // A slides round: the reply its text events make, then its outline or document (not the progress).
        StringBuilder said = new StringBuilder();
        for (JsonObject e : r.events) {
            if ("text".equals(str(e, "event"))) said.append(str(e, "text"));
        }
        SyncRoutes.recordAnswer(server, r.userId, r.session.id, r.messageId, r.requestId, "", said.toString(),
                null, r.webSearch, "SUCCESS");
        for (JsonObject e : r.events) {
            if ("artifact".equals(str(e, "event")) && !"ppt_progress".equals(str(e, "artifactType"))) {
                SyncRoutes.recordArtifact(server, r.userId, r.session.id, r.messageId, r.requestId,
                        str(e, "artifactType"), e.getAsJsonObject("data"));
            }
        }
    }

    /**
     * Stops an answer: events not yet streamed are dropped and each unfinished model ends with
     * finishReason "cancel", then "done". Finds the request by requestId, messageId or the
     * session's newest one.
     */
    private Object cancel(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        Request r = null;
        String requestId = str(body, "requestId");
        String messageId = str(body, "messageId");
        String sessionId = str(body, "sessionId");
        if (!requestId.isBlank()) r = requestsById.get(requestId);
        if (r == null && !messageId.isBlank()) r = requestsByMessage.get(messageId);
        if (r == null && !sessionId.isBlank()) {
            Session s = sessions.get(sessionId);
            if (s != null) {
                synchronized (s) {
                    if (!s.requests.isEmpty()) r = s.requests.get(s.requests.size() - 1);
                }
            }
        }
        if (r == null || r.session.userId != user.id) throw new ApiError(404, "no such answer to cancel");
        synchronized (r) {
            if (r.cancelled) return null;
            r.cancelled = true;
            List<JsonObject> kept = new ArrayList<>(r.events.subList(0, Math.min(r.sent, r.events.size())));
            boolean done = false;
            Map<String, StringBuilder> partial = new LinkedHashMap<>();
            List<String> finished = new ArrayList<>();
            for (JsonObject e : kept) {
                String name = e.get("event").getAsString();
                String model = e.has("model") ? e.get("model").getAsString() : null;
                if ("done".equals(name)) done = true;
                if ("text".equals(name)) partial.computeIfAbsent(model, k -> new StringBuilder()).append(e.get("text").getAsString());
                if ("model_complete".equals(name) || "model_error".equals(name)) finished.add(model);
            }
            if (done) return null;
            r.events.clear();
            r.events.addAll(kept);
            for (Map.Entry<String, String> a : r.answers.entrySet()) {
                if (finished.contains(a.getKey())) continue;
                String said = partial.containsKey(a.getKey()) ? partial.get(a.getKey()).toString() : "";
                a.setValue(said);
                JsonObject c = complete(r, a.getKey(), r.content, said, "cancel");
                c.addProperty("eventId", (long) r.events.size() + 1);
                r.events.add(c);
            }
            JsonObject d = event(r, "done");
            d.addProperty("eventId", (long) r.events.size() + 1);
            r.events.add(d);
        }
        record(call.server, r);
        return null;
    }

    // ---- models ----

    /** AiModelBean list; models that are offline only with all=1. */
    private Object listModels(Call call) {
        boolean all = "1".equals(call.query("all"));
        JsonArray out = new JsonArray();
        for (Model m : models.values()) {
            if (m.status == 1 || all) out.add(modelJson(call, m));
        }
        return out;
    }

    private Object listGroups(Call call) {
        JsonArray out = new JsonArray();
        for (Group g : groups) {
            JsonArray list = new JsonArray();
            for (Model m : g.models) if (m.status == 1) list.add(modelJson(call, m));
            out.add(Json.obj("name", g.name, "desc", g.desc, "isVip", g.vip ? 1 : 0, "isNew", g.isNew,
                    "isHot", g.isHot, "models", list));
        }
        return out;
    }

    private Object iconMap(Call call) {
        JsonArray out = new JsonArray();
        for (Model m : models.values()) out.add(Json.obj("code", m.code, "icon", StaticRoutes.imageUrl(call, m.rgb)));
        return out;
    }

    private JsonObject modelJson(Call call, Model m) {
        AtomicLong used = modelUsage.get(m.code);
        String icon = StaticRoutes.imageUrl(call, m.rgb);
        JsonObject o = Json.obj("code", m.code, "name", m.name, "desc", m.desc, "longDesc", m.desc + "。",
                "providerName", m.provider, "icon", icon, "iconUrl", icon, "status", m.status,
                "reasoning", m.reasoning, "search", m.search, "image", m.image, "file", m.files,
                "usage", used == null ? 0 : used.get(), "finalPriceIndex", m.priceIndex,
                "rating", 3.0f + m.priceIndex / 4.0f);
        boolean isNew = false;
        for (Group g : groupsOf(m)) isNew |= g.isNew == 1;
        o.addProperty("isNew", isNew ? 1 : 0);
        o.addProperty("isRecommended", m == groups.get(0).models.get(0) ? 1 : 0);
        return o;
    }

    /**
     * Photo solving (MODLIB_PROBLEM_SOLVING): each uploaded photo is read as a rectangle of its pixel
     * size, one calculation problem a photo; the problem list comes first ("problem_list", full), then
     * each answer as deltas of "problem_N" and its "artifact_complete", or "artifact_error" for a
     * photo that is missing or not an image.
     */
    private List<JsonObject> solve(State.User user, String sessionId, String messageId, JsonObject body) {
        List<String> images = strings(body.get("images"));
        JsonArray list = new JsonArray();
        List<JsonObject> answers = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            int n = i + 1;
            String key = keyOf(images.get(i));
            StoredObject obj = key == null ? null : objects.get(key);
            java.awt.image.BufferedImage img = null;
            if (obj != null && obj.bytes != null && obj.ownerId == user.id) {
                try {
                    img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(obj.bytes));
                } catch (IOException ignored) {
                }
            }
            String question = img == null ? "图片" + n + "无法识别"
                    : "一个长方形长 " + img.getWidth() + "、宽 " + img.getHeight() + "，求它的面积和周长。";
            list.add(Json.obj("question_number", n, "question_type", "计算题", "question_content", question, "status", 0));
            if (img == null) {
                answers.add(Json.obj("event", "artifact_error", "artifactId", "problem_" + n, "code", 9402,
                        "message", "unreadable image"));
                continue;
            }
            long w = img.getWidth(), h = img.getHeight();
            String text = "**解：**\n\n面积 = " + w + " × " + h + " = " + (w * h) + "\n\n周长 = 2 × (" + w + " + " + h
                    + ") = " + (2 * (w + h)) + "\n\n答：面积是 " + (w * h) + "，周长是 " + (2 * (w + h)) + "。";
            for (String piece : chunks(text, 12)) {
                answers.add(Json.obj("event", "artifact", "artifactType", "problem", "artifactId", "problem_" + n,
                        "mode", "delta", "data", Json.obj("text", piece)));
            }
            answers.add(Json.obj("event", "artifact_complete", "artifactId", "problem_" + n));
        }
        List<JsonObject> events = new ArrayList<>();
        events.add(Json.obj("event", "artifact", "artifactType", "problem_list", "artifactId", "problem_list",
                "mode", "full", "data", list));
        events.addAll(answers);
        return events;
    }

    /** Question types as the solve artifact numbers them (0: unknown). */
    private static final List<String> QUESTION_TYPES = List.of("选择题", "判断题", "填空题", "计算题", "作图题", "作文题", "论述题");

    /**
     * The stored solve result of a request (SolveArtifactData): the recognised problems ("ocr") and
     * each problem's answer text and status, gathered from its planned events.
     */
    private static JsonObject solveArtifact(Request r) {
        JsonArray ocr = new JsonArray();
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        synchronized (r) {
            for (JsonObject e : r.events) {
                String event = str(e, "event");
                String artifactId = str(e, "artifactId");
                if (artifactId.equals("problem_list") && e.get("data").isJsonArray()) {
                    for (JsonElement p : e.getAsJsonArray("data")) {
                        JsonObject q = p.getAsJsonObject();
                        int type = QUESTION_TYPES.indexOf(str(q, "question_type")) + 1;
                        ocr.add(Json.obj("question_number", q.get("question_number").getAsInt(), "question_type", type,
                                "question_content", str(q, "question_content")));
                        answers.put("problem_" + q.get("question_number").getAsInt(), Json.obj("text", "", "status", "RUNNING",
                                "artifactId", "problem_" + q.get("question_number").getAsInt(), "questionType", type,
                                "questionNumber", q.get("question_number").getAsInt(), "questionContent", str(q, "question_content")));
                    }
                    continue;
                }
                JsonObject answer = answers.get(artifactId);
                if (answer == null) continue;
                if (event.equals("artifact") && e.get("data").isJsonObject()) {
                    answer.addProperty("text", str(answer, "text") + str(e.getAsJsonObject("data"), "text"));
                } else if (event.equals("artifact_complete")) {
                    answer.addProperty("status", "COMPLETED");
                } else if (event.equals("artifact_error")) {
                    answer.addProperty("status", "FAILED");
                }
            }
        }
        JsonArray list = new JsonArray();
        answers.values().forEach(list::add);
        return Json.obj("ocr", ocr, "answers", list);
    }

    // ---- attachments: presigned URLs and the object store ----

    /** preSignedBean: a PUT URL with a signature, the raw URL and the content type of the name. */
    private Object presignUpload(Call call) throws IOException, ApiError {
        State.User user = call.user();
        String filename = str(call.body(), "filename");
        if (filename.isBlank()) throw new ApiError(400, "filename is empty");
        String clean = filename.replaceAll("[^A-Za-z0-9._\\-\\u4e00-\\u9fa5]", "_");
        String key = Long.toHexString(user.id) + "-" + hex(6) + "-" + clean;
        StoredObject obj = new StoredObject(user.id, filename);
        obj.contentType = contentType(filename);
        String sig = hex(12);
        obj.putSignatures.put(sig, System.currentTimeMillis() + PRESIGN_TTL_MS);
        objects.put(key, obj);
        String raw = rawUrl(call, key);
        return Json.obj("presignedUrl", raw + "?signature=" + sig, "rawUrl", raw, "contentType", obj.contentType);
    }

    /** A signed GET URL for an uploaded object, named by its raw URL or key. */
    private Object presignGet(Call call) throws IOException, ApiError {
        State.User user = call.user();
        String name = str(call.body(), "filename");
        String key = keyOf(name);
        StoredObject obj = key == null ? null : objects.get(key);
        if (obj == null || obj.bytes == null) throw new ApiError(404, "no such file: " + name);
        if (obj.ownerId != user.id) throw new ApiError(403, "not your file");
        return Json.obj("presignedUrl", signGet(call, key, obj), "rawUrl", rawUrl(call, key), "contentType", obj.contentType);
    }

    /** MediaPresignResult: signed GET URLs by the raw URLs asked for; unknown ones are left out. */
    private Object presignMedia(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        JsonObject urls = new JsonObject();
        for (String url : strings(body.get("urls"))) {
            String key = keyOf(url);
            StoredObject obj = key == null ? null : objects.get(key);
            if (obj != null && obj.bytes != null && obj.ownerId == user.id) urls.addProperty(url, signGet(call, key, obj));
        }
        return Json.obj("urls", urls, "expiresIn", PRESIGN_TTL_MS / 1000);
    }

    private Object putObject(Call call) throws IOException {
        String key = call.path("key");
        StoredObject obj = objects.get(key);
        if (obj == null || !valid(obj.putSignatures, call.query("signature"))) {
            StubServer.send(call.exchange, 403, "text/plain", "signature does not match".getBytes(StandardCharsets.UTF_8));
            return StubServer.HANDLED;
        }
        try (InputStream in = call.exchange.getRequestBody()) {
            obj.bytes = in.readAllBytes();
        }
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && !type.isBlank()) obj.contentType = type;
        StubServer.send(call.exchange, 200, "text/plain", new byte[0]);
        return StubServer.HANDLED;
    }

    private Object getObject(Call call) throws IOException {
        StoredObject obj = objects.get(call.path("key"));
        if (obj == null || obj.bytes == null) {
            StubServer.send(call.exchange, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        } else if (!valid(obj.getSignatures, call.query("signature"))) {
            StubServer.send(call.exchange, 403, "text/plain", "signature does not match".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(call.exchange, 200, obj.contentType, obj.bytes);
        }
        return StubServer.HANDLED;
    }

    private String signGet(Call call, String key, StoredObject obj) {
        String sig = hex(12);
        obj.getSignatures.put(sig, System.currentTimeMillis() + PRESIGN_TTL_MS);
        return rawUrl(call, key) + "?signature=" + sig;
    }

    private static boolean valid(Map<String, Long> signatures, String sig) {
        Long expiry = sig == null ? null : signatures.get(sig);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static String rawUrl(Call call, String key) {
        return call.server.baseUrl() + "obs/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Whether the object store holds uploaded bytes for [url] (raw or signed) owned by [ownerId]. */
    static boolean holdsUpload(String url, long ownerId) {
        ChatRoutes routes = current;
        String key = keyOf(url);
        StoredObject obj = routes == null || key == null ? null : routes.objects.get(key);
        return obj != null && obj.bytes != null && obj.ownerId == ownerId;
    }

    /** The object key of a raw or signed URL, or the name itself when it is a bare key. */
    private static String keyOf(String name) {
        if (name == null || name.isBlank()) return null;
        String s = name.trim();
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        int at = s.indexOf("/obs/");
        if (at >= 0) s = s.substring(at + 5);
        return Call.decode(s);
    }

    private static String contentType(String filename) {
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "webp":
                return "image/webp";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "pdf":
                return "application/pdf";
            case "txt":
            case "md":
                return "text/plain";
            default:
                return "application/octet-stream";
        }
    }

    // ---- feedback ----

    /** ChatFeedBack list: each category with its reasons. */
    private Object feedbackList(Call call) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, String>> c : feedbackReasons.entrySet()) {
            JsonArray reasons = new JsonArray();
            for (Map.Entry<String, String> r : c.getValue().entrySet()) {
                reasons.add(Json.obj("code", r.getKey(), "value", r.getValue()));
            }
            out.add(Json.obj("category", c.getKey(), "categoryName", categoryNames.get(c.getKey()), "reasons", reasons));
        }
        return out;
    }

    /** Stores a vote on an answer; the reason codes must be ones the list offers. */
    private Object submitFeedback(Call call) throws IOException, ApiError {
        State.User user = call.userOrNull();
        JsonObject body = call.body();
        if (str(body, "messageId").isBlank()) throw new ApiError(400, "messageId is empty");
        for (String code : strings(body.get("selectedReasonCodes"))) {
            boolean known = false;
            for (Map<String, String> m : feedbackReasons.values()) known |= m.containsKey(code);
            if (!known) throw new ApiError(400, "unknown reason code: " + code);
        }
        JsonObject record = body.deepCopy();
        record.addProperty("userId", user == null ? 0 : user.id);
        record.addProperty("time", System.currentTimeMillis());
        synchronized (feedback) {
            feedback.add(record);
        }
        return null;
    }

    private Object badReview(Call call) throws IOException, ApiError {
        State.User user = call.userOrNull();
        JsonObject body = call.body();
        if (str(body, "problemDescription").isBlank()) throw new ApiError(400, "problemDescription is empty");
        JsonObject record = body.deepCopy();
        record.addProperty("userId", user == null ? 0 : user.id);
        record.addProperty("time", System.currentTimeMillis());
        synchronized (badReviews) {
            badReviews.add(record);
        }
        return null;
    }

    // ---- share ----

    /** ShareResponseBean: a link to a page with the chosen answers of the user's session, for 7 days. */
    private Object share(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        Session session = sessions.get(str(body, "sessionId"));
        // A claw conversation of the user's (the workbench's share sheet) is shared the same way.
        ClawRoutes.Space claw = session == null ? ClawRoutes.spaceOf(user) : null;
        ClawRoutes.Conversation conversation = claw == null ? null : claw.conversations.get(str(body, "sessionId"));
        if (conversation != null) session = new Session(conversation.conversationId, user.id, conversation.title);
        if (session == null || session.userId != user.id) throw new ApiError(404, "no such session");
        JsonElement list = body.get("messages");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) {
            throw new ApiError(400, "no messages to share");
        }
        JsonArray messages = new JsonArray();
        for (JsonElement el : list.getAsJsonArray()) {
            if (!el.isJsonObject()) throw new ApiError(400, "bad message entry");
            JsonObject m = el.getAsJsonObject();
            if (conversation != null) {
                ClawRoutes.Message said = ClawRoutes.message(claw, conversation, str(m, "messageId"));
                if (said == null) throw new ApiError(404, "no such message: " + str(m, "messageId"));
                boolean asked = "user".equals(said.senderType);
                messages.add(Json.obj("question", asked ? said.body : "", "answers", asked ? new JsonArray() : Json.arr(Json.obj("model", said.modelRef, "text", said.body))));
                continue;
            }
            Request r = requestsByMessage.get(str(m, "messageId"));
            if (r == null || r.session != session) throw new ApiError(404, "no such message: " + str(m, "messageId"));
            List<String> codes = strings(m.get("codes"));
            JsonArray answers = new JsonArray();
            for (Map.Entry<String, String> a : r.answers.entrySet()) {
                if (codes.isEmpty() || codes.contains(a.getKey())) answers.add(Json.obj("model", a.getKey(), "text", a.getValue()));
            }
            boolean showInput = m.has("showUserInput") && m.get("showUserInput").getAsBoolean();
            messages.add(Json.obj("question", showInput ? r.content : "", "answers", answers));
        }
        String id = hex(8);
        long expire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        shares.put(id, new Share(id, session, messages, expire));
        return Json.obj("shareUrl", call.server.baseUrl() + "share/" + id, "expireTime", expire);
    }

    private Object sharePage(Call call) throws IOException {
        Share s = shares.get(call.path("id"));
        if (s == null || s.expireTime < System.currentTimeMillis()) {
            StubServer.send(call.exchange, 404, "text/plain; charset=utf-8", "share link is gone".getBytes(StandardCharsets.UTF_8));
            return StubServer.HANDLED;
        }
        StringBuilder html = new StringBuilder("<!doctype html><meta charset=utf-8><title>")
                .append(esc(s.session.title)).append("</title><h1>").append(esc(s.session.title)).append("</h1>");
        for (JsonElement el : s.messages) {
            JsonObject m = el.getAsJsonObject();
            String q = m.get("question").getAsString();
            if (!q.isEmpty()) html.append("<h3>").append(esc(q)).append("</h3>");
            for (JsonElement a : m.getAsJsonArray("answers")) {
                html.append("<pre>").append(esc(a.getAsJsonObject().get("text").getAsString())).append("</pre>");
            }
        }
        StubServer.send(call.exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.HANDLED;
    }

    // ---- helpers ----

    /** Answers in the envelope with an HTTP status, before any stream starts. */
    private static Object fail(Call call, int status, int code, String info) throws IOException {
        StubServer.send(call.exchange, status, "application/json; charset=utf-8",
                Json.GSON.toJson(StubServer.envelope(code, info, null)).getBytes(StandardCharsets.UTF_8));
        return StubServer.HANDLED;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }

    private static List<String> chunks(String text, int size) {
        List<String> out = new ArrayList<>();
        int[] cps = text.codePoints().toArray();
        for (int i = 0; i < cps.length; i += size) out.add(new String(cps, i, Math.min(size, cps.length - i)));
        return out;
    }

    private static String cut(String s, int max) {
        return s.codePointCount(0, s.length()) <= max ? s : s.substring(0, s.offsetByCodePoints(0, max));
    }

    private static String lastSegment(String url) {
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
