// Part of the loopback stand-in server for the app's API: AI PPT templates, outlines, render tasks, exports and shares (/api/v1/ai-ppt/*, /ppt-files, /ppt-share).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * AI PPT: templates (the system library built at start, each user's own, the style/colour filters),
 * outlines and render tasks (made through the chat stream of business MODLIB_AI_PPT), exports and shares.
 */
final class PptRoutes implements StubServer.Area {

    static final class Template {
        final String id;
        final String source;
        final String type;
        final String name;
        final String content;
        final String style;
        final String color;
        final String rgb;
        final int isNew;
        final int isHot;
        /** Pictures a user gave a saved template; system templates show their colour. */
        List<String> images;

        Template(String id, String source, String type, String name, String content, String style, String color,
                 String rgb, int isNew, int isHot) {
            this.id = id;
            this.source = source;
            this.type = type;
            this.name = name;
            this.content = content;
            this.style = style;
            this.color = color;
            this.rgb = rgb;
            this.isNew = isNew;
            this.isHot = isHot;
        }
    }

    /** filterCode -> value -> label */
    private final Map<String, Map<String, String>> filters = new LinkedHashMap<>();
    private final List<Template> system = new ArrayList<>();
    /** Templates users saved, by user id. */
    final Map<Long, List<Template>> userTemplates = new ConcurrentHashMap<>();

    PptRoutes() {
        Map<String, String> style = new LinkedHashMap<>();
        style.put("business", "商务");
        style.put("simple", "简约");
        style.put("tech", "科技");
        style.put("cartoon", "卡通");
        filters.put("style", style);
        Map<String, String> color = new LinkedHashMap<>();
        color.put("blue", "蓝色");
        color.put("red", "红色");
        color.put("green", "绿色");
        color.put("mono", "黑白");
        filters.put("color", color);

        String[][] library = {
                {"business", "blue", "1F4FB4", "商务汇报"},
                {"business", "mono", "333333", "年终总结"},
                {"simple", "green", "2F9E44", "清新简约"},
                {"simple", "mono", "868E96", "极简留白"},
                {"tech", "blue", "1971C2", "科技发布"},
                {"tech", "red", "C92A2A", "产品路演"},
                {"cartoon", "red", "F76707", "卡通课件"},
                {"cartoon", "green", "66A80F", "童趣绘本"},
        };
        for (int i = 0; i < library.length; i++) {
            String[] t = library[i];
            system.add(new Template("sys-" + (i + 1), "SYSTEM", "IMAGE", t[3],
                    style.get(t[0]) + "风格，" + color.get(t[1]) + "色系", t[0], t[1], t[2], i < 2 ? 1 : 0, i % 3 == 0 ? 1 : 0));
        }
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.get("/api/v1/ai-ppt/templates/list", this::listTemplates);
        server.get("/api/v1/ai-ppt/filter-options", this::filterOptions);
        server.get("/api/v1/ai-ppt/templates/overview", this::overview);
        server.post("/api/v1/ai-ppt/templates/save", this::saveTemplate);
        server.post("/api/v1/ai-ppt/templates/delete", this::deleteTemplate);
        server.post("/api/v1/ai-ppt/projects/outline", this::saveOutline);
        server.get("/api/v1/ai-ppt/projects/{projectId}", this::outlineDetail);
        server.get("/api/v1/ai-ppt/tasks/{taskId}", this::taskStatus);
        server.post("/api/v1/ai-ppt/tasks/retry-failed-pages", this::retryFailedPages);
        server.post("/api/v1/ai-ppt/tasks/share", this::shareTask);
        server.post("/api/v1/ai-ppt/tasks/export", this::exportTask);
        server.post("/api/v1/ai-ppt/tasks/export/status", this::exportStatus);
        server.post("/api/v1/ai-ppt/tasks/cancel", this::cancelTask);
        server.get("/ppt-files/{file}", this::file);
        server.get("/ppt-share/{shareId}", this::sharePage);
        // The outline and the render task come through the chat stream of the AI PPT business.
        ChatRoutes.PLANNERS.put("MODLIB_AI_PPT", this::plan);
    }

    /**
     * PptTemplateParentBean: templates of the category (SYSTEM_IMAGE, USER_IMAGE, USER_TEXT) or of
     * source/type, matching style/filterStyle and color/filterColor, paged by offset and limit.
     * User templates need a signed-in user.
     */
    private JsonObject listTemplates(Call call) throws ApiError {
        String source = call.query("source");
        String type = call.query("type");
        String category = call.query("category");
        if (category != null && !category.isBlank()) {
            int cut = category.indexOf('_');
            if (cut <= 0) throw new ApiError(400, "unknown category: " + category);
            source = category.substring(0, cut);
            type = category.substring(cut + 1);
        }
        String style = firstNonBlank(call.query("filterStyle"), call.query("style"));
        String color = firstNonBlank(call.query("filterColor"), call.query("color"));
        int offset = call.queryInt("offset", 0);
        int limit = call.queryInt("limit", 20);
        if (offset < 0 || limit <= 0) throw new ApiError(400, "offset must be >= 0 and limit > 0");

        List<Template> pool = new ArrayList<>();
        if (source == null || source.isBlank() || source.equals("SYSTEM")) pool.addAll(system);
        if (source == null || source.isBlank() || source.equals("USER")) {
            State.User user = source == null || source.isBlank() ? call.userOrNull() : call.user();
            if (user != null) pool.addAll(userTemplates.getOrDefault(user.id, new ArrayList<>()));
        }
        List<Template> matched = new ArrayList<>();
        for (Template t : pool) {
            if (type != null && !type.isBlank() && !type.equals(t.type)) continue;
            if (style != null && !style.equals(t.style)) continue;
            if (color != null && !color.equals(t.color)) continue;
            matched.add(t);
        }
        JsonArray data = new JsonArray();
        for (int i = offset; i < matched.size() && i < (long) offset + limit; i++) {
            data.add(answer(call, matched.get(i)));
        }
        return Json.obj("data", data, "hasNext", (long) offset + limit < matched.size());
    }

    /** List of PptTemplateFilterOption for one filterCode ("style" or "color"). */
    private JsonArray filterOptions(Call call) throws ApiError {
        String code = call.query("filterCode");
        if (code == null || code.isBlank()) throw new ApiError(400, "filterCode is required");
        JsonArray out = new JsonArray();
        Map<String, String> options = filters.get(code);
        if (options == null) return out;
        for (Map.Entry<String, String> e : options.entrySet()) {
            out.add(Json.obj("filterCode", code, "value", e.getKey(), "label", e.getValue()));
        }
        return out;
    }

    /** PptTemplate. */
    static JsonObject answer(Call call, Template t) {
        String image = StaticRoutes.imageUrl(call, t.rgb);
        return Json.obj(
                "templateId", t.id,
                "id", t.id,
                "source", t.source,
                "type", t.type,
                "name", t.name,
                "content", t.content,
                "colorConfig", "#" + t.rgb,
                "images", t.images != null ? Json.GSON.toJsonTree(t.images) : Json.arr(image),
                "imageThumbs", t.images != null ? Json.GSON.toJsonTree(t.images) : Json.arr(image),
                "isNew", t.isNew,
                "isHot", t.isHot,
                "isVip", 0,
                "status", 1,
                "coverUrl", image);
    }


    // ---- outlines, render tasks, exports and shares ----

    /** Points one render task costs; a user with less gets a failed task with code 9112. */
    static final long TASK_POINTS = 5;
    static final String ERR_POINTS = "9112";
    /** Retry while the task still renders. */
    static final int ERR_STILL_GENERATING = 9405;

    static final class Page {
        final String pageId;
        int orderIndex;
        String title;
        List<String> points;

        Page(String pageId, int orderIndex, String title, List<String> points) {
            this.pageId = pageId;
            this.orderIndex = orderIndex;
            this.title = title;
            this.points = points;
        }
    }

    static final class Project {
        final String id;
        final long userId;
        final String sessionId;
        final String messageId;
        String title;
        String pageNums = "auto";
        String language = "auto";
        String style = "";
        String templateId = "";
        String status = "COMPLETED";
        final List<Page> pages = new ArrayList<>();

        Project(String id, long userId, String sessionId, String messageId) {
            this.id = id;
            this.userId = userId;
            this.sessionId = sessionId;
            this.messageId = messageId;
        }
    }

    static final class ExportJob {
        final String exportTaskId;
        final String exportType;
        int polls;

        ExportJob(String exportTaskId, String exportType) {
            this.exportTaskId = exportTaskId;
            this.exportType = exportType;
        }
    }

    static final class Task {
        final String id;
        final long userId;
        final Project project;
        final String templateId;
        final long createdAt = System.currentTimeMillis();
        /** PROCESSING, COMPLETED, FAILED, CANCELLED */
        String status = "PROCESSING";
        String errorCode = "";
        boolean refunded;
        boolean charged;
        int polls;
        long finishedAt;
        String shareId;
        final Map<String, ExportJob> exportJobs = new ConcurrentHashMap<>();

        Task(String id, long userId, Project project, String templateId) {
            this.id = id;
            this.userId = userId;
            this.project = project;
            this.templateId = templateId;
        }
    }

    private StubServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    final Map<String, Project> projects = new ConcurrentHashMap<>();
    final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, Task> shares = new ConcurrentHashMap<>();

    private String newId(String prefix) {
        return prefix + nextId.getAndIncrement() + Long.toHexString(System.nanoTime() & 0xffff);
    }

    /**
     * Chat stream of MODLIB_AI_PPT: inputParams.pptAction "generate_outline" streams an outline
     * page by page ("ppt_outline" deltas, then "ppt_outline_done"); "generate_ppt" starts a render
     * task of the project ("ppt_task"), or fails it with 9112 when the user lacks the points.
     */
    private List<JsonObject> plan(State.User user, String sessionId, String messageId, JsonObject body) {
        JsonObject input = body.has("inputParams") && body.get("inputParams").isJsonObject()
                ? body.getAsJsonObject("inputParams") : new JsonObject();
        List<JsonObject> events = new ArrayList<>();
        if ("generate_ppt".equals(str(input, "pptAction"))) {
            Project project = projects.get(str(input, "projectId"));
            if (project == null || project.userId != user.id) {
                events.add(Json.obj("event", "artifact_error", "artifactType", "ppt_task",
                        "code", 404, "message", "no such outline: " + str(input, "projectId")));
                return events;
            }
            String taskId = str(input, "taskId");
            Task task = taskId.isEmpty() ? null : tasks.get(taskId);
            if (task == null || task.userId != user.id) {
                task = new Task(newId("task"), user.id, project, str(input, "templateId"));
                tasks.put(task.id, task);
            } else {
                restart(task);
            }
            project.templateId = task.templateId;
            charge(user, task);
            String type = "FAILED".equals(task.status) ? "ppt_task_failed" : "ppt_task";
            events.add(artifact(type, task.id, "", taskJson(task)));
            return events;
        }
        String content = str(body, "content");
        Project project = new Project(newId("proj"), user.id, sessionId, messageId);
        project.title = outlineTitle(content);
        project.pageNums = str(input, "pageNums").isEmpty() ? "auto" : str(input, "pageNums");
        project.language = str(input, "language").isEmpty() ? "auto" : str(input, "language");
        project.style = str(input, "style");
        int count = pageCount(project.pageNums);
        String[] parts = {"背景", "现状", "目标", "方案", "步骤", "案例", "风险", "数据", "对比", "展望", "总结"};
        for (int i = 0; i < count; i++) {
            String head = i == 0 ? "封面：" + project.title : i == count - 1 ? "总结与展望"
                    : parts[(i - 1) % parts.length] + (i > parts.length ? String.valueOf(i) : "");
            List<String> points = new ArrayList<>();
            points.add(project.title + "的" + head.replace("封面：" + project.title, "主题"));
            points.add("要点 " + (i + 1) + "-1");
            points.add("要点 " + (i + 1) + "-2");
            project.pages.add(new Page("page" + (i + 1), i, head, points));
        }
        projects.put(project.id, project);
        events.add(artifact("outline_generation", project.id, "full",
                Json.obj("projectId", project.id, "outlineId", project.id, "title", project.title, "status", "PROCESSING")));
        for (Page page : project.pages) {
            // A page delta carries the page's fields at the top level and no projectId (which marks a full outline).
            JsonObject delta = pageJson(page, "DRAFT");
            delta.addProperty("type", "page");
            events.add(artifact("ppt_outline", project.id, "delta", delta));
        }
        events.add(artifact("ppt_outline_done", project.id, "full", outlineJson(project)));
        return events;
    }

    private static JsonObject artifact(String type, String artifactId, String mode, JsonObject data) {
        return Json.obj("event", "artifact", "artifactType", type, "artifactId", artifactId, "mode", mode, "data", data);
    }

    private static String outlineTitle(String content) {
        String t = content == null ? "" : content.trim().replaceAll("\\s+", " ");
        if (t.isEmpty()) t = "演示文稿";
        return t.codePointCount(0, t.length()) > 20 ? t.substring(0, t.offsetByCodePoints(0, 20)) : t;
    }

    /** "1-10" gives 8, "10-20" 12, "20-30" 22, "30+" 32, "auto" 6. */
    private static int pageCount(String pageNums) {
        switch (pageNums) {
            case "1-10": return 8;
            case "10-20": return 12;
            case "20-30": return 22;
            case "30+": return 32;
            default: return 6;
        }
    }

    /** Takes the task's points once; without enough points the task fails with 9112 and nothing is taken. */
    private void charge(State.User user, Task task) {
        boolean paid;
        synchronized (user) {
            paid = task.charged || user.points >= TASK_POINTS;
            if (!task.charged && paid) user.points -= TASK_POINTS;
        }
        if (!paid) {
            task.status = "FAILED";
            task.errorCode = ERR_POINTS;
            task.finishedAt = System.currentTimeMillis();
            return;
        }
        if (!task.charged) {
            task.charged = true;
            task.refunded = false;
            PayRoutes.addPointTransaction(server, user.id, -TASK_POINTS, "AI_PPT");
        }
    }

    private void refund(Task task) {
        if (!task.charged) return;
        State.User user = server.state.requireUser(task.userId);
        synchronized (user) {
            user.points += TASK_POINTS;
        }
        task.charged = false;
        task.refunded = true;
        PayRoutes.addPointTransaction(server, user.id, TASK_POINTS, "AI_PPT_REFUND");
    }

    private static void restart(Task task) {
        task.status = "PROCESSING";
        task.errorCode = "";
        task.polls = 0;
        task.finishedAt = 0;
        task.exportJobs.clear();
    }

    /** Pages rendered so far: half of them after the first poll, all after the second. */
    private static int generated(Task task) {
        int total = task.project.pages.size();
        if ("COMPLETED".equals(task.status)) return total;
        if (!"PROCESSING".equals(task.status) && task.errorCode.equals(ERR_POINTS)) return 0;
        return Math.min(total, task.polls * ((total + 1) / 2));
    }

    private static JsonObject pageJson(Page page, String status) {
        JsonObject o = Json.obj("pageId", page.pageId, "orderIndex", page.orderIndex, "title", page.title,
                "points", page.points);
        if (status != null) o.addProperty("status", status);
        return o;
    }

    private static JsonObject outlineJson(Project p) {
        JsonArray pages = new JsonArray();
        for (Page page : p.pages) pages.add(pageJson(page, "DRAFT"));
        return Json.obj("id", p.id, "projectId", p.id, "outlineId", p.id, "sessionId", p.sessionId,
                "messageId", p.messageId, "title", p.title, "status", p.status, "pageNums", p.pageNums,
                "language", p.language, "style", p.style, "templateId", p.templateId, "pointCost", TASK_POINTS,
                "totalPages", p.pages.size(), "pages", pages);
    }

    private String fileUrl(Task task, String ext) {
        return server.baseUrl() + "ppt-files/" + task.id + "." + ext;
    }

    /** PptTaskStatusResp. */
    private JsonObject taskJson(Task task) {
        int total = task.project.pages.size();
        int done = generated(task);
        String cover = server.baseUrl() + "static/img/" + rgbOf(task) + ".png";
        JsonArray pages = new JsonArray();
        for (Page page : task.project.pages) {
            boolean rendered = page.orderIndex < done;
            String st = rendered ? "COMPLETED" : "PROCESSING".equals(task.status) ? "GENERATING" : "FAILED";
            JsonObject o = pageJson(page, st);
            o.addProperty("imageUrl", rendered ? cover : "");
            o.addProperty("errorMessage", st.equals("FAILED") ? "not rendered" : "");
            pages.add(o);
        }
        JsonObject o = Json.obj("taskId", task.id, "projectId", task.project.id, "status", task.status,
                "generatedPages", done, "totalPages", total, "title", task.project.title,
                "coverImageUrl", done > 0 ? cover : "", "pointCost", TASK_POINTS, "retryPointCost", TASK_POINTS,
                "errorCode", task.errorCode, "refunded", task.refunded, "pages", pages);
        if ("COMPLETED".equals(task.status)) {
            o.addProperty("fileSize", pptx(task).length);
            o.addProperty("genTime", task.finishedAt - task.createdAt);
            JsonObject exports = Json.obj(
                    "pptx", Json.obj("downloadUrl", fileUrl(task, "pptx")),
                    "pdf", Json.obj("downloadUrl", fileUrl(task, "pdf")),
                    "longImage", Json.obj("downloadUrl", cover));
            ExportJob job = task.exportJobs.get("editable_pptx");
            if (job != null) exports.add("editable_pptx", editableJson(task, job));
            o.add("exports", exports);
        }
        return o;
    }

    private String rgbOf(Task task) {
        for (Template t : system) if (t.id.equals(task.templateId)) return t.rgb;
        return "1F4FB4";
    }

    private Task requireTask(Call call, String taskId) throws ApiError {
        State.User user = call.user();
        Task task = taskId == null ? null : tasks.get(taskId);
        if (task == null || task.userId != user.id) throw new ApiError(404, "no such task: " + taskId);
        return task;
    }

    /** Each poll of a running task renders more pages; the second one finishes it. */
    private JsonObject taskStatus(Call call) throws ApiError {
        Task task = requireTask(call, call.path("taskId"));
        synchronized (task) {
            if ("PROCESSING".equals(task.status)) {
                task.polls++;
                if (generated(task) >= task.project.pages.size()) {
                    task.status = "COMPLETED";
                    task.finishedAt = System.currentTimeMillis();
                }
            }
            return taskJson(task);
        }
    }

    private Object retryFailedPages(Call call) throws IOException, ApiError {
        Task task = requireTask(call, str(call.body(), "taskId"));
        synchronized (task) {
            if ("PROCESSING".equals(task.status)) throw new ApiError(ERR_STILL_GENERATING, "task is still generating");
            if ("COMPLETED".equals(task.status)) throw new ApiError(400, "no failed pages");
            restart(task);
            charge(call.user(), task);
            if ("FAILED".equals(task.status)) throw new ApiError(Integer.parseInt(ERR_POINTS), "not enough points");
        }
        return null;
    }

    private Object cancelTask(Call call) throws IOException, ApiError {
        Task task = requireTask(call, str(call.body(), "taskId"));
        synchronized (task) {
            if (!"PROCESSING".equals(task.status)) throw new ApiError(400, "task is not running: " + task.status);
            task.status = "CANCELLED";
            task.finishedAt = System.currentTimeMillis();
            refund(task);
        }
        return null;
    }

    private JsonObject shareTask(Call call) throws IOException, ApiError {
        Task task = requireTask(call, str(call.body(), "taskId"));
        synchronized (task) {
            if (!"COMPLETED".equals(task.status)) throw new ApiError(400, "task is not finished");
            if (task.shareId == null) {
                task.shareId = newId("s");
                shares.put(task.shareId, task);
            }
            return Json.obj("shareId", task.shareId, "shareUrl", server.baseUrl() + "ppt-share/" + task.shareId,
                    "taskId", task.id, "projectId", task.project.id, "title", task.project.title,
                    "coverImageUrl", server.baseUrl() + "static/img/" + rgbOf(task) + ".png");
        }
    }

    private Object sharePage(Call call) throws IOException, ApiError {
        Task task = shares.get(call.path("shareId"));
        if (task == null) throw new ApiError(404, "no such share");
        StringBuilder html = new StringBuilder("<!doctype html><meta charset=utf-8><title>")
                .append(escape(task.project.title)).append("</title><h1>").append(escape(task.project.title)).append("</h1>");
        for (Page page : task.project.pages) {
            html.append("<h2>").append(escape(page.title)).append("</h2><ul>");
            for (String point : page.points) html.append("<li>").append(escape(point)).append("</li>");
            html.append("</ul>");
        }
        html.append("<p><a href=\"").append(fileUrl(task, "pptx")).append("\">PPTX</a></p>");
        StubServer.send(call.exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.HANDLED;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * PptExportResp: pptx, pdf and longImage are ready at once; editable_pptx is a job that the
     * status call finishes on its second poll.
     */
    private JsonObject exportTask(Call call) throws IOException, ApiError {
        JsonObject body = call.body();
        Task task = requireTask(call, str(body, "taskId"));
        String type = str(body, "exportType");
        synchronized (task) {
            if (!"COMPLETED".equals(task.status)) throw new ApiError(400, "task is not finished");
            String url = readyUrl(task, type);
            if (url != null) {
                return Json.obj("taskId", task.id, "projectId", task.project.id, "exportType", type,
                        "downloadUrl", url, "status", "COMPLETED");
            }
            if (!type.equals("editable_pptx")) throw new ApiError(400, "unknown exportType: " + type);
            ExportJob job = task.exportJobs.computeIfAbsent(type, k -> new ExportJob(newId("exp"), k));
            return exportJson(task, job);
        }
    }

    private JsonObject exportStatus(Call call) throws IOException, ApiError {
        JsonObject body = call.body();
        Task task = requireTask(call, str(body, "taskId"));
        String type = str(body, "exportType");
        synchronized (task) {
            String url = readyUrl(task, type);
            if (url != null) {
                return Json.obj("taskId", task.id, "projectId", task.project.id, "exportType", type,
                        "downloadUrl", url, "status", "COMPLETED");
            }
            ExportJob job = task.exportJobs.get(type);
            if (job == null || !job.exportTaskId.equals(str(body, "exportTaskId"))) {
                throw new ApiError(404, "no such export: " + str(body, "exportTaskId"));
            }
            job.polls++;
            return exportJson(task, job);
        }
    }

    private String readyUrl(Task task, String type) {
        switch (type) {
            case "pptx": return fileUrl(task, "pptx");
            case "pdf": return fileUrl(task, "pdf");
            case "longImage": return server.baseUrl() + "static/img/" + rgbOf(task) + ".png";
            default: return null;
        }
    }

    private JsonObject exportJson(Task task, ExportJob job) {
        JsonObject o = editableJson(task, job);
        o.addProperty("taskId", task.id);
        o.addProperty("projectId", task.project.id);
        o.addProperty("exportType", job.exportType);
        return o;
    }

    private JsonObject editableJson(Task task, ExportJob job) {
        boolean done = job.polls >= 2;
        return Json.obj("status", done ? "COMPLETED" : job.polls == 0 ? "QUEUED" : "PROCESSING",
                "fileName", task.project.title + ".pptx",
                "downloadUrl", done ? server.baseUrl() + "ppt-files/" + task.id + "-editable.pptx" : "",
                "exportTaskId", job.exportTaskId,
                "statusUrl", "",
                "progress", Json.obj("percent", done ? 100 : job.polls * 50, "current_step", done ? "done" : "render"));
    }

    /** The placeholder files: a zip with the outline text as .pptx, a one-page PDF listing the titles. */
    private Object file(Call call) throws IOException, ApiError {
        String file = call.path("file");
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot).replace("-editable", "");
        Task task = tasks.get(id);
        if (task == null || !"COMPLETED".equals(task.status)) throw new ApiError(404, "no such file: " + file);
        String ext = file.substring(dot + 1);
        if (ext.equals("pdf")) {
            StubServer.send(call.exchange, 200, "application/pdf", pdf(task));
        } else if (ext.equals("pptx")) {
            StubServer.send(call.exchange, 200,
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation", pptx(task));
        } else {
            throw new ApiError(404, "no such file: " + file);
        }
        return StubServer.HANDLED;
    }

    private static String outlineText(Project p) {
        StringBuilder sb = new StringBuilder(p.title).append('\n');
        for (Page page : p.pages) {
            sb.append("\n## ").append(page.title).append('\n');
            for (String point : page.points) sb.append("- ").append(point).append('\n');
        }
        return sb.toString();
    }

    static byte[] pptx(Task task) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("outline.md"));
                zip.write(outlineText(task.project).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] pdf(Task task) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 800 Td (").append(task.id).append(") Tj");
        for (Page page : task.project.pages) text.append(" 0 -20 Td (page ").append(page.orderIndex + 1).append(") Tj");
        text.append(" ET");
        return onePagePdf(text.toString());
    }

    /** A minimal one-page PDF whose page draws the given content stream (Helvetica as F1). */
    static byte[] onePagePdf(String content) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private JsonObject saveOutline(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        Project p = projects.get(str(body, "projectId"));
        if (p == null || p.userId != user.id) throw new ApiError(404, "no such outline: " + str(body, "projectId"));
        JsonElement pages = body.get("pages");
        if (pages == null || !pages.isJsonArray() || pages.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "pages are required");
        }
        synchronized (p) {
            p.pages.clear();
            int i = 0;
            for (JsonElement e : pages.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                List<String> points = new ArrayList<>();
                if (o.has("points") && o.get("points").isJsonArray()) {
                    for (JsonElement pt : o.getAsJsonArray("points")) points.add(pt.getAsString());
                }
                String pageId = str(o, "pageId").isEmpty() ? "page" + newId("") : str(o, "pageId");
                p.pages.add(new Page(pageId, i++, str(o, "title"), points));
            }
            return outlineJson(p);
        }
    }

    private JsonObject outlineDetail(Call call) throws ApiError {
        State.User user = call.user();
        Project p = projects.get(call.path("projectId"));
        if (p == null || p.userId != user.id) throw new ApiError(404, "no such outline: " + call.path("projectId"));
        synchronized (p) {
            return outlineJson(p);
        }
    }

    /** SlidesTemplateOverviewDto: system and user templates, image and text kinds. */
    private JsonObject overview(Call call) {
        State.User user = call.userOrNull();
        List<Template> mine = user == null ? new ArrayList<>() : userTemplates.getOrDefault(user.id, new ArrayList<>());
        return Json.obj("system", group(call, system), "user", group(call, mine));
    }

    private static JsonObject group(Call call, List<Template> list) {
        JsonArray image = new JsonArray();
        JsonArray text = new JsonArray();
        synchronized (list) {
            for (Template t : list) (t.type.equals("TEXT") ? text : image).add(answer(call, t));
        }
        return Json.obj("image", image, "text", text);
    }

    /** PptTemplateSaveRequest -> PptTemplate; an id saves over the user's own template. */
    private JsonObject saveTemplate(Call call) throws IOException, ApiError {
        State.User user = call.user();
        JsonObject body = call.body();
        String type = str(body, "type");
        String name = str(body, "name");
        if (!type.equals("IMAGE") && !type.equals("TEXT")) throw new ApiError(400, "type must be IMAGE or TEXT");
        if (name.isBlank()) throw new ApiError(400, "name is required");
        List<String> images = new ArrayList<>();
        if (body.has("images") && body.get("images").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("images")) images.add(e.getAsString());
        }
        if (type.equals("IMAGE") && images.isEmpty()) throw new ApiError(400, "an image template needs images");
        List<Template> mine = userTemplates.computeIfAbsent(user.id, k -> new ArrayList<>());
        synchronized (mine) {
            String id = str(body, "id");
            if (!id.isEmpty()) mine.removeIf(t -> t.id.equals(id));
            Template t = new Template(id.isEmpty() ? String.valueOf(nextId.getAndIncrement()) : id, "USER", type, name,
                    str(body, "content"), null, null, "5C7CFA", 1, 0);
            t.images = images;
            mine.add(0, t);
            return answer(call, t);
        }
    }

    private JsonObject deleteTemplate(Call call) throws IOException, ApiError {
        State.User user = call.user();
        String id = str(call.body(), "id");
        List<Template> mine = userTemplates.computeIfAbsent(user.id, k -> new ArrayList<>());
        boolean deleted;
        synchronized (mine) {
            deleted = mine.removeIf(t -> t.id.equals(id));
        }
        return Json.obj("id", id.matches("\\d+") ? Long.parseLong(id) : 0, "deleted", deleted);
    }

    /** A string member; numbers come back as their text, a missing or null member as "". */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            // Numbers sent from a Kotlin map arrive as 42.0 through Gson; keep the whole number.
            return s.matches("-?\\d+\\.0") ? s.substring(0, s.length() - 2) : s;
        }
        return e.toString();
    }

    private static String firstNonBlank(String a, String b) {
        if (a != null && !a.isBlank()) return a;
        return b != null && !b.isBlank() ? b : null;
    }
}
