// Part of the loopback stand-in server for the app's API: AI video (/api/v1/ai/i2v/*), the commerce and store-visit video flow (/api/v1/ai/carry-video/*, /api/v1/ai/store-visit/*) and the video files (/static/video/{file}).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * AI video: image/text-to-video batches (create, poll, retry, delete), the commerce video flow
 * (types, models, product and reference link parsing, script SSE stream, save, generate, status,
 * records), talents and store visits. Points are charged when a video is ordered; a task finishes
 * after {@link #POLLS_TO_DONE} polls and its video is a small placeholder file.
 */
final class VideoRoutes implements StubServer.Area {

    static final int POLLS_TO_DONE = 2;

    /** code, name, points per video, colour. */
    static final String[][] MODELS = {{"video-basic", "Basic", "10", "4A90E2"}, {"video-pro", "Pro", "30", "E24A7B"}};
    static final String[] RATIOS = {"9:16", "16:9", "1:1"};
    static final String[] RESOLUTIONS = {"720p", "1080p"};
    static final String[][] CARRY_TYPES = {{"1", "showcase", "Showcase", "F2A33A"}, {"2", "unboxing", "Unboxing", "3AC2F2"}, {"3", "hot_replica", "Hot replica", "8E3AF2"}};
    static final String[][] STORE_TYPES = {{"1", "restaurant", "Restaurant", "F25C3A"}, {"2", "salon", "Salon", "3AF28E"}};

    /** One i2v/t2v task. */
    static final class Task {
        final long id;
        final long batchId;
        final long userId;
        final String[] model;
        String prompt = "";
        String ratio = "9:16";
        String resolution = "720p";
        int duration = 5;
        boolean audio;
        List<String> refImages = new ArrayList<>();
        String status = "PENDING";
        int polls;
        final long createTime = System.currentTimeMillis();
        long endTime;

        Task(long id, long batchId, long userId, String[] model) {
            this.id = id;
            this.batchId = batchId;
            this.userId = userId;
            this.model = model;
        }
    }

    /** A commerce video (kind "carry") or store-visit video (kind "store"). */
    static final class Record {
        final long id;
        final long batchId;
        final long userId;
        final String kind;
        String modelCode;
        String scriptId;
        String scriptContent = "";
        String typeCode = "";
        String resolution = "720p";
        String ratio = "9:16";
        Long talentId;
        /** What the video cost when ordered (its model's price for its length and resolution). */
        long points;
        String status = "PENDING";
        int polls;
        final long createTime = System.currentTimeMillis();
        long updateTime = createTime;

        Record(long id, long batchId, long userId, String kind) {
            this.id = id;
            this.batchId = batchId;
            this.userId = userId;
            this.kind = kind;
        }
    }

    static final class Talent {
        final long id;
        final long userId;
        String name;
        String color;
        /** The AI portrait task that makes this talent; null for a talent from a photo. */
        TalentTask task;
        final long createTime = System.currentTimeMillis();
        long updateTime = createTime;

        Talent(long id, long userId, String name, String color) {
            this.id = id;
            this.userId = userId;
            this.name = name;
            this.color = color;
        }
    }

    static final class Script {
        final String id;
        final long userId;
        final String typeCode;
        String content;
        List<String> productImages = new ArrayList<>();
        int durationSeconds;

        Script(String id, long userId, String typeCode, String content) {
            this.id = id;
            this.userId = userId;
            this.typeCode = typeCode;
            this.content = content;
        }
    }

    /** A link parse: product (images, selling point) or hot replica (source video). */
    static final class Parse {
        final String id;
        final long userId;
        final String url;
        int polls;

        Parse(String id, long userId, String url) {
            this.id = id;
            this.userId = userId;
            this.url = url;
        }
    }

    static final class Store {
        final AtomicLong nextId = new AtomicLong(9001);
        final Map<Long, Task> tasks = new LinkedHashMap<>();
        final Map<Long, Record> records = new LinkedHashMap<>();
        final Map<Long, Talent> talents = new LinkedHashMap<>();
        final Map<String, Script> scripts = new LinkedHashMap<>();
        final Map<String, Parse> parses = new LinkedHashMap<>();
        final Map<Long, Long> selectedTalent = new LinkedHashMap<>();
        final Map<Long, String> selectedStoreType = new LinkedHashMap<>();
        final Map<Long, TalentTask> talentTasks = new LinkedHashMap<>();
    }

    /** An AI talent portrait being made; on success its talent joins the user's talents. */
    static final class TalentTask {
        final long id;
        final long userId;
        final String prompt;
        String status = "PENDING";
        int polls;
        Talent talent;

        TalentTask(long id, long userId, String prompt) {
            this.id = id;
            this.userId = userId;
            this.prompt = prompt;
        }
    }

    static final int TALENT_POINTS = 10;

    private static final Map<StubServer, Store> STORES = new java.util.WeakHashMap<>();

    static synchronized Store store(StubServer server) {
        return STORES.computeIfAbsent(server, s -> new Store());
    }

    @Override
    public void register(StubServer server) {
        server.get("/static/video/{file}", VideoRoutes::video);
        server.get("/api/v1/ai/i2v/models/list", VideoRoutes::models);
        server.post("/api/v1/ai/i2v/gen/batch", VideoRoutes::genBatch);
        server.get("/api/v1/ai/i2v/query", VideoRoutes::query);
        server.post("/api/v1/ai/i2v/task/retry", VideoRoutes::retry);
        server.post("/api/v1/ai/i2v/delete", VideoRoutes::deleteTask);
        server.get("/api/v1/ai/i2v/history", VideoRoutes::history);

        server.get("/api/v1/ai/carry-video/type/list", c -> types(c, CARRY_TYPES, null));
        server.get("/api/v1/ai/carry-video/store-type/list", c -> types(c, STORE_TYPES, store(c.server).selectedStoreType.get(c.user().id)));
        server.post("/api/v1/ai/carry-video/store-type/select", VideoRoutes::selectStoreType);
        server.get("/api/v1/ai/carry-video/model/list", VideoRoutes::carryModels);
        server.post("/api/v1/ai/carry-video/product-link/parse", c -> parse(c, false));
        server.get("/api/v1/ai/carry-video/product-link/parse/query", c -> parseQuery(c, false));
        server.post("/api/v1/ai/carry-video/hot-replica/video-link/parse", c -> parse(c, true));
        server.get("/api/v1/ai/carry-video/hot-replica/video-link/parse/query", c -> parseQuery(c, true));
        server.post("/api/v1/ai/carry-video/script/generate", VideoRoutes::scriptStream);
        server.post("/api/v1/ai/carry-video/script/regenerate", VideoRoutes::scriptStream);
        server.post("/api/v1/ai/store-visit/script/generate", VideoRoutes::scriptStream);
        server.post("/api/v1/ai/store-visit/script/regenerate", VideoRoutes::scriptStream);
        server.post("/api/v1/ai/carry-video/script/save", VideoRoutes::saveScript);
        server.post("/api/v1/ai/store-visit/script/save", VideoRoutes::saveScript);
        for (String kind : new String[]{"carry", "store"}) {
            String base = kind.equals("carry") ? "/api/v1/ai/carry-video/video/" : "/api/v1/ai/store-visit/video/";
            server.post(base + "generate", c -> generate(c, kind));
            server.post(base + "status", c -> status(c, kind));
            server.get(base + "list", c -> records(c, kind));
            server.get(base + "detail", c -> detail(c, kind));
            server.post(base + "delete", c -> removeRecords(c, kind, false));
            server.post(base + "cancel", c -> removeRecords(c, kind, true));
            server.post(base + "regenerate", c -> regenerate(c, kind));
        }
        server.get("/api/v1/ai/carry-video/talent/list", VideoRoutes::talents);
        server.post("/api/v1/ai/carry-video/talent/add", VideoRoutes::addTalent);
        server.post("/api/v1/ai/carry-video/talent/update", VideoRoutes::updateTalent);
        server.post("/api/v1/ai/carry-video/talent/delete", VideoRoutes::deleteTalents);
        server.post("/api/v1/ai/carry-video/talent/select", VideoRoutes::selectTalent);
        server.get("/api/v1/ai/carry-video/talent/ai-generate/options", VideoRoutes::talentOptions);
        server.post("/api/v1/ai/carry-video/talent/ai-generate", VideoRoutes::talentGenerate);
        server.get("/api/v1/ai/carry-video/talent/ai-generate/query", VideoRoutes::talentQuery);
        server.post("/api/v1/ai/carry-video/talent/ai-generate/cancel", VideoRoutes::talentCancel);
        server.post("/api/v1/ai/carry-video/talent/ai-generate/regenerate", VideoRoutes::talentRegenerate);
        server.post("/api/v1/ai/carry-video/talent/face-audit", VideoRoutes::faceAudit);
    }

    // ---- image/text to video ----

    static String[] model(String code) {
        for (String[] m : MODELS) if (m[0].equals(code)) return m;
        return null;
    }

    /** Points one video of model [m] costs: its price per 5 s, doubled at 1080p. */
    static int points(String[] m, int duration, String resolution) {
        return Integer.parseInt(m[2]) * Math.max(1, duration / 5) * ("1080p".equals(resolution) ? 2 : 1);
    }

    /** List of VideoModel. */
    static JsonArray models(Call call) {
        JsonArray list = new JsonArray();
        for (String[] m : MODELS) {
            JsonArray configs = new JsonArray();
            for (String r : RESOLUTIONS) {
                for (int d : new int[]{5, 10}) {
                    configs.add(Json.obj("duration", d, "resolution", r, "points", points(m, d, r),
                            "isDefault", d == 5 && r.equals(RESOLUTIONS[0]), "audio", false));
                }
            }
            JsonObject option = Json.obj("aspectRatios", RATIOS);
            JsonObject ref = Json.obj("aspectRatios", RATIOS, "maxImages", 4);
            list.add(Json.obj(
                    "id", (long) (m == MODELS[0] ? 1 : 2),
                    "name", m[1], "model", m[0], "provider", "stub", "providerName", "Stub",
                    "description", m[1] + " video model", "longDescription", m[1] + " video model",
                    "icon", StaticRoutes.imageUrl(call, m[3]),
                    "capabilityConfig", Json.obj("t2v", option, "i2v", option, "ref2v", ref, "start_end2v", option),
                    "minDuration", 5, "maxDuration", 10, "videoConfigs", configs,
                    "isRecommended", m == MODELS[0], "isNew", false,
                    "duration", 5, "resolution", "720p", "points", Integer.parseInt(m[2]),
                    "aspectRatios", RATIOS, "maxImages", 4,
                    "capabilities", new String[]{"t2v", "i2v", "ref2v", "start_end2v"}));
        }
        return list;
    }

    /** The commerce video models: the video models, each config with audio (the script's voiceover). */
    static JsonArray carryModels(Call call) {
        JsonArray list = models(call);
        for (JsonElement m : list) {
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("videoConfigs")) c.getAsJsonObject().addProperty("audio", true);
        }
        return list;
    }

    /**
     * Body {prompt, models:[code...], duration, aspectRatio, resolution, audio, images|refImages}: one task
     * per model in one batch, every model's points charged up front (1004 when short): GenVideoBatchBean.
     */
    static JsonObject genBatch(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        List<String[]> picked = new ArrayList<>();
        if (body.has("models") && body.get("models").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("models")) {
                String[] m = model(e.getAsString());
                if (m == null) throw new ApiError(400, "no such model: " + e.getAsString());
                picked.add(m);
            }
        } else if (!str(body, "model").isEmpty()) {
            String[] m = model(str(body, "model"));
            if (m == null) throw new ApiError(400, "no such model: " + str(body, "model"));
            picked.add(m);
        }
        if (picked.isEmpty()) picked.add(MODELS[0]);
        if (str(body, "prompt").isBlank()) throw new ApiError(400, "prompt is required");
        int duration = body.has("duration") ? body.get("duration").getAsInt() : 5;
        long cost = 0;
        String resolution = str(body, "resolution").isEmpty() ? RESOLUTIONS[0] : str(body, "resolution");
        for (String[] m : picked) cost += points(m, duration, resolution);
        charge(u, cost);
        Store store = store(call.server);
        synchronized (store) {
            long batchId = store.nextId.getAndIncrement();
            JsonArray tasks = new JsonArray();
            for (String[] m : picked) {
                Task t = new Task(store.nextId.getAndIncrement(), batchId, u.id, m);
                t.prompt = str(body, "prompt");
                t.duration = duration;
                if (!str(body, "aspectRatio").isEmpty()) t.ratio = str(body, "aspectRatio");
                if (!str(body, "resolution").isEmpty()) t.resolution = str(body, "resolution");
                t.audio = body.has("audio") && body.get("audio").getAsBoolean();
                for (String key : new String[]{"images", "refImages"}) {
                    if (body.has(key) && body.get(key).isJsonArray()) {
                        for (JsonElement e : body.getAsJsonArray(key)) t.refImages.add(e.getAsString());
                    }
                }
                store.tasks.put(t.id, t);
                tasks.add(Json.obj("model", m[0], "taskId", t.id, "errorCode", 200, "errorMessage", ""));
            }
            return Json.obj("batchId", batchId, "tasks", tasks);
        }
    }

    /** start (offset), limit: the user's batches, newest first, each with its tasks: WordGenPicRecord. */
    static JsonObject history(Call call) throws ApiError {
        State.User u = call.user();
        int start = (int) call.queryLong("start", 0), limit = (int) call.queryLong("limit", 10);
        Store store = store(call.server);
        synchronized (store) {
            Map<Long, List<Task>> batches = new LinkedHashMap<>();
            List<Task> mine = new ArrayList<>(store.tasks.values());
            java.util.Collections.reverse(mine);
            for (Task t : mine) if (t.userId == u.id) batches.computeIfAbsent(t.batchId, k -> new ArrayList<>()).add(t);
            List<Long> ids = new ArrayList<>(batches.keySet());
            JsonArray data = new JsonArray();
            for (int i = start; i < Math.min(ids.size(), start + limit); i++) {
                List<Task> tasks = batches.get(ids.get(i));
                java.util.Collections.reverse(tasks);
                JsonArray infos = new JsonArray();
                for (Task t : tasks) infos.add(info(call, t));
                data.add(Json.obj("batchId", String.valueOf(ids.get(i)), "createTime", tasks.get(0).createTime, "tasks", infos));
            }
            return Json.obj("hasNext", start + limit < ids.size(), "data", data);
        }
    }

    /** taskId: GenImageQueryInfo of the video; each poll moves the task on. */
    static JsonObject query(Call call) throws ApiError {
        State.User u = call.user();
        long id = call.queryLong("taskId", 0);
        Store store = store(call.server);
        synchronized (store) {
            Task t = store.tasks.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such task: " + id);
            if (running(t.status) && ++t.polls >= POLLS_TO_DONE) {
                t.status = "SUCCESS";
                t.endTime = System.currentTimeMillis();
            } else if (running(t.status)) {
                t.status = "PROCESSING";
            }
            return info(call, t);
        }
    }

    /** A task as GenImageQueryInfo. */
    static JsonObject info(Call call, Task t) {
        boolean done = "SUCCESS".equals(t.status);
        String cover = done ? StaticRoutes.imageUrl(call, t.model[3]) : "";
        return Json.obj("id", t.id, "provider", "stub", "providerName", "Stub", "model", t.model[0], "modelName", t.model[1],
                "icon", StaticRoutes.imageUrl(call, t.model[3]), "width", t.ratio.startsWith("16") ? 1280 : 720,
                "height", t.ratio.startsWith("16") ? 720 : 1280, "generateImageNum", 1,
                "taskType", t.refImages.isEmpty() ? "t2v" : "i2v", "prompt", t.prompt, "status", t.status,
                "videoUrl", done ? videoUrl(call, t.id) : "", "watermarkUrl", done ? videoUrl(call, t.id) : "",
                "previewImageUrl", cover, "previewImageThumbUrl", cover, "refImages", t.refImages, "refImageThumbs", t.refImages,
                "aspectRatio", t.ratio, "resolution", t.resolution, "duration", t.duration, "audio", t.audio,
                "createTime", t.createTime, "startTime", t.createTime, "endTime", t.endTime, "errorCode", 0, "errorMsg", "");
    }

    /** Body {taskId}: a finished or failed task runs again. */
    static Object retry(Call call) throws Exception {
        State.User u = call.user();
        long id = longOf(call.body(), "taskId");
        Store store = store(call.server);
        synchronized (store) {
            Task t = store.tasks.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such task: " + id);
            if (running(t.status)) throw new ApiError(400, "task " + id + " is still running");
            t.status = "PENDING";
            t.polls = 0;
            t.endTime = 0;
        }
        return null;
    }

    /** Body {taskId} or {batchId}: removes the user's task. */
    static Object deleteTask(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        long taskId = longOf(body, "taskId"), batchId = longOf(body, "batchId");
        Store store = store(call.server);
        synchronized (store) {
            boolean removed = store.tasks.values().removeIf(t -> t.userId == u.id && (t.id == taskId || t.batchId == batchId));
            if (!removed) throw new ApiError(404, "no such task");
        }
        return null;
    }

    // ---- commerce video and store visit ----

    /** CarryVideoTypeListResult / StoreVisitTypeListResult. */
    static JsonObject types(Call call, String[][] types, String selected) throws ApiError {
        call.user();
        JsonArray data = new JsonArray();
        for (String[] t : types) {
            String img = StaticRoutes.imageUrl(call, t[3]);
            data.add(Json.obj("id", Long.parseLong(t[0]), "typeCode", t[1], "typeName", t[2], "coverImage", img,
                    "animatedImage", img, "description", t[2] + " video", "selected", t[1].equals(selected)));
        }
        JsonObject out = Json.obj("data", data);
        if (selected != null) out.addProperty("lastUsedStoreTypeCode", selected);
        return out;
    }

    static Object selectStoreType(Call call) throws Exception {
        State.User u = call.user();
        String code = str(call.body(), "storeTypeCode"); // the field StoreVisitApi sends
        if (code.isEmpty()) code = str(call.body(), "typeCode");
        boolean known = false;
        for (String[] t : STORE_TYPES) known |= t[1].equals(code);
        if (!known) throw new ApiError(400, "no such store type: " + code);
        Store store = store(call.server);
        synchronized (store) {
            store.selectedStoreType.put(u.id, code);
        }
        return null;
    }

    /** Body {url}: starts a parse and answers its first state. */
    static JsonObject parse(Call call, boolean hotReplica) throws Exception {
        State.User u = call.user();
        String url = str(call.body(), "url").trim();
        // text that is no link: the codes LinkUtils reads, 9521 (invalid_url) for a product, 9510 (parse_fail) for a video
        if (!url.startsWith("http")) throw new ApiError(hotReplica ? 9510 : 9521, "not a link: " + url);
        Store store = store(call.server);
        synchronized (store) {
            Parse p = new Parse("p" + store.nextId.getAndIncrement(), u.id, url);
            store.parses.put(p.id, p);
            return parseResult(call, p, hotReplica);
        }
    }

    static JsonObject parseQuery(Call call, boolean hotReplica) throws ApiError {
        State.User u = call.user();
        String id = String.valueOf(call.query("taskId"));
        Store store = store(call.server);
        synchronized (store) {
            Parse p = store.parses.get(id);
            if (p == null || p.userId != u.id) throw new ApiError(404, "no such parse task: " + id);
            p.polls++;
            return parseResult(call, p, hotReplica);
        }
    }

    /** PROCESSING until polled {@link #POLLS_TO_DONE} times; the results derive from the link. */
    static JsonObject parseResult(Call call, Parse p, boolean hotReplica) {
        boolean done = p.polls >= POLLS_TO_DONE;
        String color = String.format("%06X", p.url.hashCode() & 0xFFFFFF);
        JsonObject o = Json.obj("taskId", p.id, "status", done ? "SUCCESS" : "PROCESSING", "errorCode", 0, "errorMessage", "");
        if (!done) return o;
        if (hotReplica) {
            o.addProperty("sourceVideoUrl", call.server.baseUrl() + "static/video/" + Math.abs(p.url.hashCode()) + ".mp4");
            o.addProperty("coverUrl", StaticRoutes.imageUrl(call, color));
            o.addProperty("durationSeconds", 15);
        } else {
            o.add("productImages", Json.arr(StaticRoutes.imageUrl(call, color), StaticRoutes.imageUrl(call, ImageRoutes.shade(color, 3))));
            String host = p.url.replaceFirst("^https?://", "").split("[/?#]")[0];
            o.addProperty("sellingPointPrompt", "Product from " + host);
        }
        return o;
    }

    /**
     * Body {productImages, durationSeconds, typeCodes?, sellingPointPrompt?, talentId?, ...}: an
     * SSE stream; for each type code script_start, script_delta per sentence, script_done.
     */
    static Object scriptStream(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        List<String> codes = new ArrayList<>();
        if (body.has("typeCodes") && body.get("typeCodes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("typeCodes")) codes.add(e.getAsString());
        }
        if (!str(body, "typeCode").isEmpty()) codes.add(str(body, "typeCode"));
        if (codes.isEmpty()) codes.add(STORE_TYPES[0][1].equals(str(body, "storeTypeCode")) ? STORE_TYPES[0][1] : CARRY_TYPES[0][1]);
        String point = str(body, "sellingPointPrompt");
        if (point.isEmpty()) point = str(body, "visitPrompt");
        if (point.isEmpty()) point = "this product";
        int seconds = body.has("durationSeconds") ? body.get("durationSeconds").getAsInt() : 15;
        List<String> images = new ArrayList<>();
        if (body.has("productImages") && body.get("productImages").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("productImages")) images.add(e.getAsString());
        }
        call.exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        call.exchange.sendResponseHeaders(200, 0);
        Store store = store(call.server);
        try (OutputStream out = call.exchange.getResponseBody()) {
            for (int slot = 0; slot < codes.size(); slot++) {
                String code = codes.get(slot);
                String[] lines = scriptLines(point, code, seconds, images.size());
                Script s;
                synchronized (store) {
                    s = new Script("s" + store.nextId.getAndIncrement(), u.id, code, String.join("", lines));
                    s.productImages = images;
                    s.durationSeconds = seconds;
                    store.scripts.put(s.id, s);
                }
                event(out, "script_start", Json.obj("slotIndex", slot, "scriptId", s.id, "typeCode", code, "status", "GENERATING"));
                for (int i = 0; i < lines.length; i++) {
                    event(out, "script_delta", Json.obj("slotIndex", slot, "scriptId", s.id, "typeCode", code, "status", "GENERATING",
                            "index", i, "text", lines[i]));
                }
                event(out, "script_done", Json.obj("slotIndex", slot, "scriptId", s.id, "typeCode", code, "status", "SUCCESS",
                        "rawOutput", s.content));
            }
        }
        return StubServer.HANDLED;
    }

    /**
     * The script as the app's parser reads it (YAML, one line per delta): video_style and
     * product_highlights, then timeline_script with one 5-second segment per 5 seconds of video.
     */
    static String[] scriptLines(String point, String code, int seconds, int imageCount) {
        List<String> lines = new ArrayList<>();
        lines.add("video_style: " + quote(code + " video") + "\n");
        lines.add("product_highlights: " + quote(point) + "\n");
        lines.add("timeline_script:\n");
        int segments = Math.max(1, seconds / 5);
        for (int i = 0; i < segments; i++) {
            String voice = i == 0 ? "Meet " + point + "." : i == segments - 1 ? "Get yours now." : "See it up close, part " + (i + 1) + ".";
            lines.add(String.format("  - time: 00:%02d-00:%02d\n", i * 5, Math.min(seconds, i * 5 + 5)));
            lines.add("    voiceover: " + quote(voice) + "\n");
            lines.add("    visual_action: " + quote(imageCount == 0 ? "Show the product" : "Show image " + (i % imageCount + 1)) + "\n");
        }
        return lines.toArray(new String[0]);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static void event(OutputStream out, String name, JsonObject data) throws IOException {
        data.addProperty("event", name);
        out.write(("event: " + name + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Body {scriptId?, scriptContent|rawOutput, typeCode?}: CarryVideoScriptSaveResult. */
    static JsonObject saveScript(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String content = str(body, "scriptContent").isEmpty() ? str(body, "rawOutput") : str(body, "scriptContent");
        if (content.isBlank()) throw new ApiError(400, "script is empty");
        Store store = store(call.server);
        synchronized (store) {
            Script s = store.scripts.get(str(body, "scriptId"));
            if (s == null || s.userId != u.id) {
                s = new Script("s" + store.nextId.getAndIncrement(), u.id, str(body, "typeCode"), content);
                store.scripts.put(s.id, s);
            }
            s.content = content;
            return Json.obj("scriptId", s.id, "typeCode", s.typeCode, "creationType", "product",
                    "hasTalent", store.selectedTalent.containsKey(u.id), "productImages", s.productImages, "rawOutput", s.content,
                    "language", "zh", "durationSeconds", s.durationSeconds, "status", "SUCCESS",
                    "createTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis());
        }
    }

    /** Body {modelCode, scriptIds, resolution, aspectRatio, talentId?}: VideoGenerateBatchResult, one video per script. */
    static JsonObject generate(Call call, String kind) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String[] m = model(str(body, "modelCode"));
        if (m == null) m = MODELS[0];
        List<String> ids = new ArrayList<>();
        if (body.has("scriptIds") && body.get("scriptIds").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("scriptIds")) ids.add(e.getAsString());
        }
        if (ids.isEmpty()) throw new ApiError(400, "scriptIds is required");
        Store store = store(call.server);
        long cost = 0;
        synchronized (store) {
            for (String id : ids) {
                Script s = store.scripts.get(id);
                if (s == null || s.userId != u.id) throw new ApiError(404, "no such script: " + id);
                cost += points(m, s.durationSeconds, str(body, "resolution"));
            }
            charge(u, cost);
            long batchId = store.nextId.getAndIncrement();
            JsonArray data = new JsonArray();
            for (String id : ids) {
                Script s = store.scripts.get(id);
                Record r = new Record(store.nextId.getAndIncrement(), batchId, u.id, kind);
                r.modelCode = m[0];
                r.scriptId = s.id;
                r.scriptContent = s.content;
                r.typeCode = s.typeCode;
                if (!str(body, "resolution").isEmpty()) r.resolution = str(body, "resolution");
                r.points = points(m, s.durationSeconds, str(body, "resolution"));
                if (!str(body, "aspectRatio").isEmpty()) r.ratio = str(body, "aspectRatio");
                r.talentId = body.has("talentId") ? Long.valueOf(body.get("talentId").getAsLong()) : store.selectedTalent.get(u.id);
                store.records.put(r.id, r);
                data.add(record(call, store, r));
            }
            return Json.obj("data", data, "totalPoints", cost);
        }
    }

    /** Body {ids}: the records, each moved on by the poll. */
    static JsonArray status(Call call, String kind) throws Exception {
        State.User u = call.user();
        Store store = store(call.server);
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (long id : ids(call.body())) {
                Record r = store.records.get(id);
                if (r == null || r.userId != u.id || !r.kind.equals(kind)) continue;
                if (running(r.status)) {
                    r.status = ++r.polls >= POLLS_TO_DONE ? "SUCCESS" : "PROCESSING";
                    r.updateTime = System.currentTimeMillis();
                }
                out.add(record(call, store, r));
            }
        }
        return out;
    }

    /** start (0 = newest), limit: the user's records, newest first. */
    static JsonObject records(Call call, String kind) throws ApiError {
        State.User u = call.user();
        long start = call.queryLong("start", 0);
        int limit = Math.max(1, call.queryInt("limit", 20));
        Store store = store(call.server);
        JsonArray data = new JsonArray();
        boolean hasMore = false;
        long next = 0;
        synchronized (store) {
            List<Record> mine = new ArrayList<>();
            for (Record r : store.records.values()) {
                if (r.userId == u.id && r.kind.equals(kind) && (start <= 0 || r.id < start)) mine.add(r);
            }
            mine.sort((a, b) -> Long.compare(b.id, a.id));
            for (int i = 0; i < mine.size(); i++) {
                if (i == limit) {
                    hasMore = true;
                    break;
                }
                data.add(record(call, store, mine.get(i)));
                next = mine.get(i).id;
            }
        }
        return Json.obj("data", data, "hasMore", hasMore, "nextStart", next, "start", next, "limit", limit);
    }

    static JsonObject detail(Call call, String kind) throws ApiError {
        State.User u = call.user();
        long id = call.queryLong("id", 0);
        Store store = store(call.server);
        synchronized (store) {
            Record r = store.records.get(id);
            if (r == null || r.userId != u.id || !r.kind.equals(kind)) throw new ApiError(404, "no such video: " + id);
            return record(call, store, r);
        }
    }

    /** Body {ids}: deletes the records; cancel stops only running ones and gives their points back. */
    static Object removeRecords(Call call, String kind, boolean cancel) throws Exception {
        State.User u = call.user();
        Store store = store(call.server);
        synchronized (store) {
            for (long id : ids(call.body())) {
                Record r = store.records.get(id);
                if (r == null || r.userId != u.id || !r.kind.equals(kind)) continue;
                if (cancel) {
                    if (!running(r.status)) continue;
                    synchronized (u) {
                        u.points += r.points;
                    }
                }
                store.records.remove(id);
            }
        }
        return null;
    }

    /** Body {id}: a finished or failed video is made again, charged again. */
    static JsonObject regenerate(Call call, String kind) throws Exception {
        State.User u = call.user();
        long id = longOf(call.body(), "id");
        Store store = store(call.server);
        synchronized (store) {
            Record r = store.records.get(id);
            if (r == null || r.userId != u.id || !r.kind.equals(kind)) throw new ApiError(404, "no such video: " + id);
            if (running(r.status)) throw new ApiError(400, "video " + id + " is still running");
            charge(u, r.points);
            r.status = "PENDING";
            r.polls = 0;
            r.updateTime = System.currentTimeMillis();
            return record(call, store, r);
        }
    }

    /** CarryVideoRecordBean / StoreVisitRecordBean. */
    static JsonObject record(Call call, Store store, Record r) {
        boolean done = "SUCCESS".equals(r.status);
        String[] m = model(r.modelCode);
        String cover = done ? StaticRoutes.imageUrl(call, m[3]) : "";
        Talent t = r.talentId == null ? null : store.talents.get(r.talentId);
        String photo = t == null ? "" : StaticRoutes.imageUrl(call, t.color);
        boolean wide = r.ratio.startsWith("16");
        return Json.obj("id", r.id, "batchId", r.batchId, "taskId", r.id, "status", r.status,
                "videoUrl", done ? videoUrl(call, r.id) : "", "watermarkUrl", done ? videoUrl(call, r.id) : "",
                "coverUrl", cover, "coverThumbUrl", cover, "resolution", r.resolution, "aspectRatio", r.ratio,
                "width", wide ? 1280 : 720, "height", wide ? 720 : 1280, "duration", 15,
                r.kind.equals("carry") ? "typeCode" : "storeTypeCode", r.typeCode,
                r.kind.equals("carry") ? "typeName" : "storeTypeName", r.typeCode,
                "talentId", r.talentId, "talentName", t == null ? "" : t.name, "talentPhotoUrl", photo, "talentPhotoThumbUrl", photo,
                "modelCode", m[0], "modelName", m[1], "errorCode", 0, "errorMessage", "",
                "scriptId", r.scriptId, "scriptContent", r.scriptContent, "createTime", r.createTime, "updateTime", r.updateTime,
                "creationType", "product");
    }

    // ---- talents ----

    /** start (0 = first), limit: CarryVideoTalentListResult, oldest first. */
    static JsonObject talents(Call call) throws ApiError {
        State.User u = call.user();
        long start = call.queryLong("start", 0);
        int limit = Math.max(1, call.queryInt("limit", 20));
        Store store = store(call.server);
        JsonArray data = new JsonArray();
        boolean hasMore = false;
        Long next = null;
        synchronized (store) {
            Long selected = store.selectedTalent.get(u.id);
            for (Talent t : store.talents.values()) {
                if (t.userId != u.id || t.id <= start) continue;
                if (data.size() == limit) {
                    hasMore = true;
                    break;
                }
                data.add(talent(call, t, t.id == (selected == null ? -1 : selected)));
                next = t.id;
            }
            return Json.obj("lastUsedTalentId", selected, "nextLastId", next, "pageSize", limit, "hasMore", hasMore, "data", data);
        }
    }

    static JsonObject talent(Call call, Talent t, boolean selected) {
        String photo = StaticRoutes.imageUrl(call, t.color);
        return Json.obj("id", t.id, "talentName", t.name, "photoUrl", photo, "talentPhotoThumbUrl", photo,
                "genStatus", t.task == null ? "SUCCESS" : t.task.status, "genTaskId", t.task == null ? 0 : t.task.id, "createTime", t.createTime, "updateTime", t.updateTime, "isDefault", false, "selected", selected);
    }

    /** Body {talentName, photoUrl?}. */
    static JsonObject addTalent(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String name = str(body, "talentName").trim();
        if (name.isEmpty()) throw new ApiError(400, "talentName is required");
        Store store = store(call.server);
        synchronized (store) {
            long id = store.nextId.getAndIncrement();
            Talent t = new Talent(id, u.id, name, String.format("%06X", (str(body, "photoUrl") + name).hashCode() & 0xFFFFFF));
            store.talents.put(id, t);
            return talent(call, t, false);
        }
    }

    /** Body {id, talentName}. */
    static JsonObject updateTalent(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String name = str(body, "talentName").trim();
        if (name.isEmpty()) throw new ApiError(400, "talentName is required");
        Store store = store(call.server);
        synchronized (store) {
            Talent t = store.talents.get(longOf(body, "id"));
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such talent");
            t.name = name;
            t.updateTime = System.currentTimeMillis();
            return talent(call, t, t.id == store.selectedTalent.getOrDefault(u.id, -1L));
        }
    }

    static Object deleteTalents(Call call) throws Exception {
        State.User u = call.user();
        Store store = store(call.server);
        synchronized (store) {
            for (long id : ids(call.body())) {
                Talent t = store.talents.get(id);
                if (t == null || t.userId != u.id) continue;
                store.talents.remove(id);
                store.selectedTalent.remove(u.id, id);
            }
        }
        return null;
    }

    static Object selectTalent(Call call) throws Exception {
        State.User u = call.user();
        long id = longOf(call.body(), "id");
        Store store = store(call.server);
        synchronized (store) {
            Talent t = store.talents.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such talent: " + id);
            store.selectedTalent.put(u.id, id);
        }
        return null;
    }

    // ---- AI talents ----

    /** AiTalentGenerateOptions. */
    static JsonObject talentOptions(Call call) throws ApiError {
        State.User u = call.user();
        long balance;
        synchronized (u) {
            balance = u.points;
        }
        return Json.obj("aspectRatio", "3:4", "balancePoints", balance, "pointCost", TALENT_POINTS,
                "originalPointCost", TALENT_POINTS, "icon", StaticRoutes.imageUrl(call, "7A5AF8"),
                "modelCode", "talent-ai", "modelName", "Talent AI", "imageSize", "768x1024");
    }

    /** Body {prompt? / gender, age, ...}: charges the points and starts a portrait; AiTalentGenerateResult. */
    static JsonObject talentGenerate(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String prompt = body.toString();
        charge(u, TALENT_POINTS);
        Store store = store(call.server);
        synchronized (store) {
            TalentTask t = new TalentTask(store.nextId.getAndIncrement(), u.id, prompt);
            store.talentTasks.put(t.id, t);
            // The talent card shows at once, generating, under the name asked for.
            String name = str(body, "talentName").trim();
            long talentId = store.nextId.getAndIncrement();
            t.talent = new Talent(talentId, u.id, name.isEmpty() ? "AI " + talentId : name, String.format("%06X", prompt.hashCode() & 0xFFFFFF));
            t.talent.task = t;
            store.talents.put(talentId, t.talent);
            return talentResult(call, t);
        }
    }

    /** taskId: each poll moves the portrait on; when done its talent is in the talent list. */
    static JsonObject talentQuery(Call call) throws ApiError {
        State.User u = call.user();
        long id = call.queryLong("taskId", 0);
        Store store = store(call.server);
        synchronized (store) {
            TalentTask t = store.talentTasks.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such task: " + id);
            if (running(t.status)) {
                if (++t.polls >= POLLS_TO_DONE) {
                    t.status = "SUCCESS";
                } else {
                    t.status = "PROCESSING";
                }
            }
            return talentResult(call, t);
        }
    }

    /** Body {taskId}: a running portrait stops and its points come back. */
    static Object talentCancel(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        long id = body.has("taskId") ? longOf(body, "taskId") : longOf(body, "id");
        Store store = store(call.server);
        synchronized (store) {
            TalentTask t = store.talentTasks.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such task: " + id);
            if (running(t.status)) {
                t.status = "CANCELLED";
                synchronized (u) {
                    u.points += TALENT_POINTS;
                }
            }
        }
        return null;
    }

    /** Body {id}: a finished, failed or cancelled portrait is made again, charged again. */
    static JsonObject talentRegenerate(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        long id = body.has("taskId") ? longOf(body, "taskId") : longOf(body, "id");
        Store store = store(call.server);
        synchronized (store) {
            TalentTask t = store.talentTasks.get(id);
            if (t == null || t.userId != u.id) throw new ApiError(404, "no such task: " + id);
            if (running(t.status)) throw new ApiError(400, "task " + id + " is still running");
            charge(u, TALENT_POINTS);
            t.status = "PENDING";
            t.polls = 0;
            return talentResult(call, t);
        }
    }

    static JsonObject talentResult(Call call, TalentTask t) {
        JsonObject o = Json.obj("status", t.status, "taskId", t.id, "errorMessage", "");
        if (t.talent != null) o.add("talent", talent(call, t.talent, false));
        return o;
    }

    /**
     * Body {photoUrl}: CarryVideoFaceAuditResult. This stand-in sees no faces; it passes any link to
     * an image file and refuses anything else.
     */
    static JsonObject faceAudit(Call call) throws Exception {
        call.user();
        String url = str(call.body(), "photoUrl").trim();
        String path = url.replaceFirst("[?#].*$", "").toLowerCase(java.util.Locale.ROOT);
        boolean image = url.startsWith("http") && path.matches(".*\\.(png|jpe?g|webp)$");
        JsonArray reasons = image ? new JsonArray() : Json.arr("not an image");
        return Json.obj("pass", image, "status", image ? "PASS" : "REJECT", "reasons", reasons,
                "details", Json.obj("has_minor", false, "has_celebrity", false, "has_frontal_portrait", image, "is_group_photo", false),
                "summary", image ? "" : "not an image");
    }

    // ---- helpers ----

    /** A small placeholder video file: an MP4 file-type box naming the id. */
    static Object video(Call call) throws IOException, ApiError {
        String file = call.path("file");
        if (!file.matches("[0-9]{1,18}\\.mp4")) throw new ApiError(404, "no such video: " + file);
        byte[] brand = "ftypisom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1);
        byte[] tag = file.getBytes(StandardCharsets.ISO_8859_1);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int size = 4 + brand.length;
        out.write(new byte[]{0, 0, 0, (byte) size});
        out.write(brand);
        int freeSize = 8 + tag.length;
        out.write(new byte[]{0, 0, 0, (byte) freeSize, 'f', 'r', 'e', 'e'});
        out.write(tag);
        StubServer.send(call.exchange, 200, "video/mp4", out.toByteArray());
        return StubServer.HANDLED;
    }

    static String videoUrl(Call call, long id) {
        return call.server.baseUrl() + "static/video/" + id + ".mp4";
    }

    static boolean running(String status) {
        return "PENDING".equals(status) || "PROCESSING".equals(status);
    }

    /** Takes the points or answers code 1004 when the balance is short. */
    static void charge(State.User u, long cost) throws ApiError {
        synchronized (u) {
            if (u.points < cost) throw new ApiError(1004, "not enough points: need " + cost + ", have " + u.points);
            u.points -= cost;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long longOf(JsonObject o, String key) throws ApiError {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad number for " + key);
        }
    }

    static List<Long> ids(JsonObject body) throws ApiError {
        List<Long> out = new ArrayList<>();
        if (body.has("ids") && body.get("ids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("ids")) out.add(e.getAsLong());
        } else if (body.has("id")) {
            out.add(longOf(body, "id"));
        }
        return out;
    }
}
