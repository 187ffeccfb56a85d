// Stand-in for the AI image backend: text-to-image models, styles, batches and their polling, history, and reports on generated images.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * AI images from a prompt: models and styles, batch create (points are charged per image), poll
 * until done, retry, delete and the history; finished images are plain solid PNGs. Also the
 * reports users send on a generated image.
 */
final class ImageRoutes implements StubServer.Area {

    /** A model the app may pick: code, name, points per image, largest batch, aspect ratios. */
    static final class Model {
        final String code;
        final String name;
        final int pointCostPerImage;
        final int maxOutputImageCount;
        final String color;

        Model(String code, String name, int pointCostPerImage, int maxOutputImageCount, String color) {
            this.code = code;
            this.name = name;
            this.pointCostPerImage = pointCostPerImage;
            this.maxOutputImageCount = maxOutputImageCount;
            this.color = color;
        }
    }

    static final Model[] MODELS = {
            new Model("img-basic", "Basic", 2, 4, "3A7BFF"),
            new Model("img-pro", "Pro", 5, 2, "FF7A3A"),
    };

    static final String[] RATIOS = {"1:1", "3:4", "4:3", "9:16", "16:9"};

    static final String[][] STYLES = {{"1", "Photo", "5B8DEF"}, {"2", "Anime", "EF5B9B"}, {"3", "Oil", "C9A227"}};

    /** Polls a task answers PENDING / PROCESSING before it is done. */
    static final int POLLS_TO_DONE = 2;

    static final class Task {
        final long id;
        final Model model;
        String status = "PENDING";
        int polls;
        long startTime;
        long endTime;
        final List<String> images = new ArrayList<>();

        Task(long id, Model model) {
            this.id = id;
            this.model = model;
        }
    }

    static final class Batch {
        final long id;
        final long userId;
        final long createTime = System.currentTimeMillis();
        String prompt;
        String aspectRatio;
        long styleId;
        int num;
        List<String> refImages = new ArrayList<>();
        final List<Task> tasks = new ArrayList<>();

        Batch(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** What the image area keeps per server. */
    static final class Store {
        final AtomicLong nextId = new AtomicLong(5001);
        final Map<Long, Batch> batches = new LinkedHashMap<>();
        /** Reports on generated images as the users sent them, oldest first. */
        final List<JsonObject> reports = new ArrayList<>();
    }

    /** Report categories on a generated image: category, its name, then reason code / label pairs. */
    static final String[][] REPORT_REASONS = {
            {"content_violation", "内容违规", "porn", "色情低俗", "violence", "暴力血腥", "politics", "政治敏感"},
            {"effect_abnormal", "效果异常", "distorted", "画面变形", "off_prompt", "与描述不符", "blurry", "模糊不清"},
    };

    private static final Map<StubServer, Store> STORES = new java.util.WeakHashMap<>();

    static synchronized Store store(StubServer server) {
        return STORES.computeIfAbsent(server, s -> new Store());
    }

    @Override
    public void register(StubServer server) {
        server.get("/api/v1/ai/text2img/models/get", ImageRoutes::models);
        server.get("/api/v1/ai/text2img/style", ImageRoutes::styles);
        server.post("/api/v1/ai/text2img/gen/batch", ImageRoutes::genBatch);
        server.get("/api/v1/ai/text2img/batch/query", ImageRoutes::queryBatch);
        server.post("/api/v1/ai/text2img/task/retry", ImageRoutes::retry);
        server.post("/api/v1/ai/text2img/delete", ImageRoutes::delete);
        server.get("/api/v1/ai/text2img/history", ImageRoutes::history);
        server.get("/api/v1/feedback/t2i/list", ImageRoutes::reportReasons);
        server.post("/api/v1/feedback/t2i", ImageRoutes::report);
    }

    /** List of ChatFeedBack: the report categories and their reasons. */
    static JsonArray reportReasons(Call call) {
        JsonArray out = new JsonArray();
        for (String[] c : REPORT_REASONS) {
            JsonArray reasons = new JsonArray();
            for (int i = 2; i + 1 < c.length; i += 2) reasons.add(Json.obj("code", c[i], "value", c[i + 1]));
            out.add(Json.obj("category", c[0], "categoryName", c[1], "reasons", reasons));
        }
        return out;
    }

    /**
     * Body ImageReportBodyBean {taskId, modelCode, batchId, feedbackType, selectedReasonCodes,
     * customSupplementText}: a report on a task of the user's batch, with known reasons or a text.
     */
    static Object report(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        List<String> codes = new ArrayList<>();
        if (body.has("selectedReasonCodes") && body.get("selectedReasonCodes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("selectedReasonCodes")) codes.add(e.getAsString());
        }
        for (String code : codes) {
            boolean known = false;
            for (String[] c : REPORT_REASONS) for (int i = 2; i < c.length; i += 2) known |= c[i].equals(code);
            if (!known) throw new ApiError(400, "unknown reason code: " + code);
        }
        if (codes.isEmpty() && str(body, "customSupplementText").isBlank()) throw new ApiError(400, "a reason or a text is required");
        Store store = store(call.server);
        synchronized (store) {
            Batch b = store.batches.get(parseLong(str(body, "batchId")));
            boolean found = false;
            if (b != null && b.userId == u.id) for (Task t : b.tasks) found |= String.valueOf(t.id).equals(str(body, "taskId"));
            if (!found) throw new ApiError(404, "no such task: " + str(body, "taskId"));
            JsonObject record = body.deepCopy();
            record.addProperty("userId", u.id);
            record.addProperty("time", System.currentTimeMillis());
            store.reports.add(record);
        }
        return null;
    }

    static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Model model(String code) {
        for (Model m : MODELS) if (m.code.equals(code)) return m;
        return null;
    }

    /** List of WordGenPicModel. */
    static JsonArray models(Call call) {
        JsonArray list = new JsonArray();
        for (Model m : MODELS) {
            list.add(Json.obj(
                    "name", m.name,
                    "provider", "stub",
                    "code", m.code,
                    "icon", StaticRoutes.imageUrl(call, m.color),
                    "desc", m.name + " image model",
                    "maxInputImageCount", 4,
                    "maxOutputImageCount", m.maxOutputImageCount,
                    "pointCostPerImage", m.pointCostPerImage,
                    "aspectRatio", RATIOS,
                    "isRecommended", m == MODELS[0] ? 1 : 0,
                    "isNew", 0));
        }
        return list;
    }

    /** List of GenImageStyleBean. */
    static JsonArray styles(Call call) {
        JsonArray list = new JsonArray();
        for (String[] s : STYLES) {
            list.add(Json.obj("id", Integer.parseInt(s[0]), "name", s[1], "thumb", StaticRoutes.imageUrl(call, s[2])));
        }
        return list;
    }

    /**
     * Body {prompt, styleId, num, aspectRatio, models: [code...], images?}. Charges every model's
     * points per image up front (code 1004 when the balance is short) and answers WordGenPicBatchBean.
     */
    static JsonObject genBatch(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String prompt = str(body, "prompt");
        if (prompt.isBlank()) throw new ApiError(400, "prompt is required");
        int num = body.has("num") ? body.get("num").getAsInt() : 1;
        if (num < 1) throw new ApiError(400, "num must be positive");
        List<Model> picked = new ArrayList<>();
        if (body.has("models") && body.get("models").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("models")) {
                Model m = model(e.getAsString());
                if (m == null) throw new ApiError(400, "no such model: " + e.getAsString());
                picked.add(m);
            }
        }
        if (picked.isEmpty()) picked.add(MODELS[0]);
        long cost = 0;
        for (Model m : picked) {
            if (num > m.maxOutputImageCount) throw new ApiError(400, m.code + " makes at most " + m.maxOutputImageCount);
            cost += (long) m.pointCostPerImage * num;
        }
        synchronized (u) {
            if (u.points < cost) throw new ApiError(1004, "not enough points: need " + cost + ", have " + u.points);
            u.points -= cost;
        }
        PayRoutes.addPointTransaction(call.server, u.id, -cost, "USAGE_IMAGE_GEN");
        Store store = store(call.server);
        Batch batch = new Batch(store.nextId.getAndIncrement(), u.id);
        batch.prompt = prompt;
        batch.num = num;
        batch.aspectRatio = str(body, "aspectRatio").isEmpty() ? "1:1" : str(body, "aspectRatio");
        batch.styleId = body.has("styleId") && !body.get("styleId").isJsonNull() ? body.get("styleId").getAsLong() : 0;
        if (body.has("images") && body.get("images").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("images")) batch.refImages.add(e.getAsString());
        }
        JsonArray tasks = new JsonArray();
        synchronized (store) {
            for (Model m : picked) {
                Task t = new Task(store.nextId.getAndIncrement(), m);
                t.startTime = System.currentTimeMillis();
                batch.tasks.add(t);
                tasks.add(Json.obj("model", m.code, "taskId", t.id, "errorCode", 0, "errorMessage", ""));
            }
            store.batches.put(batch.id, batch);
        }
        return Json.obj("batchId", batch.id, "tasks", tasks);
    }

    /** batchIds (repeated or comma-separated): list of GenImageQueryBatchInfo; each poll moves a task on. */
    static JsonArray queryBatch(Call call) throws ApiError {
        State.User u = call.user();
        Store store = store(call.server);
        JsonArray list = new JsonArray();
        for (long id : longs(call, "batchIds")) {
            synchronized (store) {
                Batch b = store.batches.get(id);
                if (b == null || b.userId != u.id) continue;
                for (Task t : b.tasks) advance(call, b, t);
                list.add(Json.obj("batchId", b.id, "tasks", taskInfos(call, b)));
            }
        }
        return list;
    }

    /** Body {taskId}: a failed or finished task of the user's runs again. */
    static Object retry(Call call) throws Exception {
        State.User u = call.user();
        long taskId = call.body().has("taskId") ? call.body().get("taskId").getAsLong() : 0;
        Store store = store(call.server);
        synchronized (store) {
            for (Batch b : store.batches.values()) {
                if (b.userId != u.id) continue;
                for (Task t : b.tasks) {
                    if (t.id != taskId) continue;
                    if ("PENDING".equals(t.status) || "PROCESSING".equals(t.status)) {
                        throw new ApiError(400, "task " + taskId + " is still running");
                    }
                    t.status = "PENDING";
                    t.polls = 0;
                    t.images.clear();
                    t.startTime = System.currentTimeMillis();
                    t.endTime = 0;
                    return null;
                }
            }
        }
        throw new ApiError(404, "no such task: " + taskId);
    }

    /** Body {batchId}: removes the user's batch. */
    static Object delete(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        long batchId = body.has("batchId") ? body.get("batchId").getAsLong() : 0;
        Store store = store(call.server);
        synchronized (store) {
            Batch b = store.batches.get(batchId);
            if (b == null || b.userId != u.id) throw new ApiError(404, "no such batch: " + batchId);
            store.batches.remove(batchId);
        }
        return null;
    }

    /** start (0 = newest), limit: WordGenPicRecord, newest batch first. */
    static JsonObject history(Call call) throws ApiError {
        State.User u = call.user();
        long start = call.queryLong("start", 0);
        int limit = Math.max(1, call.queryInt("limit", 20));
        Store store = store(call.server);
        JsonArray data = new JsonArray();
        boolean hasNext = false;
        synchronized (store) {
            List<Batch> mine = new ArrayList<>();
            for (Batch b : store.batches.values()) if (b.userId == u.id && (start <= 0 || b.id < start)) mine.add(b);
            mine.sort((a, b) -> Long.compare(b.id, a.id));
            for (int i = 0; i < mine.size(); i++) {
                if (i == limit) {
                    hasNext = true;
                    break;
                }
                Batch b = mine.get(i);
                data.add(Json.obj("batchId", String.valueOf(b.id), "createTime", b.createTime, "models", taskInfos(call, b)));
            }
        }
        return Json.obj("hasNext", hasNext, "data", data);
    }

    /** PENDING, then PROCESSING, then SUCCESS with num images after {@link #POLLS_TO_DONE} polls. */
    static void advance(Call call, Batch b, Task t) {
        if (!"PENDING".equals(t.status) && !"PROCESSING".equals(t.status)) return;
        t.polls++;
        if (t.polls >= POLLS_TO_DONE) {
            t.status = "SUCCESS";
            t.endTime = System.currentTimeMillis();
            t.images.clear();
            for (int i = 0; i < b.num; i++) t.images.add(shade(t.model.color, (int) (t.id % 7) + i));
        } else {
            t.status = "PROCESSING";
        }
    }

    /** The task's colour, a little darker for each later image, so images of a batch differ. */
    static String shade(String rgbHex, int step) {
        int rgb = Integer.parseInt(rgbHex, 16);
        int r = Math.max(0, (rgb >> 16 & 0xFF) - step * 12);
        int g = Math.max(0, (rgb >> 8 & 0xFF) - step * 12);
        int bl = Math.max(0, (rgb & 0xFF) - step * 12);
        return String.format("%02X%02X%02X", r, g, bl);
    }

    /** GenImageQueryInfo for each task of the batch. */
    static JsonArray taskInfos(Call call, Batch b) {
        JsonArray list = new JsonArray();
        int[] size = size(b.aspectRatio);
        for (Task t : b.tasks) {
            JsonArray images = new JsonArray();
            for (String hex : t.images) {
                String url = StaticRoutes.imageUrl(call, hex);
                images.add(Json.obj("url", url, "thumbUrl", url));
            }
            list.add(Json.obj(
                    "id", t.id,
                    "provider", "stub",
                    "providerName", "Stub",
                    "model", t.model.code,
                    "modelName", t.model.name,
                    "icon", StaticRoutes.imageUrl(call, t.model.color),
                    "width", size[0],
                    "height", size[1],
                    "generateImageNum", b.num,
                    "taskType", b.refImages.isEmpty() ? "t2i" : "i2i",
                    "prompt", b.prompt,
                    "status", t.status,
                    "images", images,
                    "waterMarkImages", images,
                    "refImages", b.refImages,
                    "refImageThumbs", b.refImages,
                    "aspectRatio", b.aspectRatio,
                    "styleId", b.styleId,
                    "styleName", styleName(b.styleId),
                    "createTime", b.createTime,
                    "startTime", t.startTime,
                    "endTime", t.endTime,
                    "errorCode", 0,
                    "errorMsg", "",
                    "imageReference", b.refImages.isEmpty() ? 0 : 1));
        }
        return list;
    }

    static String styleName(long styleId) {
        for (String[] s : STYLES) if (Long.parseLong(s[0]) == styleId) return s[1];
        return "";
    }

    /** Pixel size for an aspect ratio "w:h", long side 1024. */
    static int[] size(String ratio) {
        try {
            String[] p = ratio.split(":");
            double w = Double.parseDouble(p[0]), h = Double.parseDouble(p[1]);
            return w >= h ? new int[]{1024, (int) Math.round(1024 * h / w)} : new int[]{(int) Math.round(1024 * w / h), 1024};
        } catch (RuntimeException e) {
            return new int[]{1024, 1024};
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Every value of a query parameter, repeated or comma-separated. */
    static List<Long> longs(Call call, String name) throws ApiError {
        List<Long> out = new ArrayList<>();
        String raw = call.exchange.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !Call.decode(pair.substring(0, eq)).equals(name)) continue;
            for (String v : Call.decode(pair.substring(eq + 1)).split(",")) {
                if (v.isBlank()) continue;
                try {
                    out.add(Long.parseLong(v.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "bad number for " + name + ": " + v);
                }
            }
        }
        return out;
    }
}
