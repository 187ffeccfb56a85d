// Stand-in for the slides (AI PPT v2) backend: outlines and documents made through the chat stream, their sync, export, share and the per-session artifact index.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Slides: the chat stream of business MODLIB_AI_PPT_V2 writes an outline ("ppt_outline"), or, with
 * inputParams.outlineId, renders it into a document ("ppt_progress" then "ppt_doc"; 5 points, code
 * 9112 without them), or, with inputParams.pptId, rewrites the pages named in pageIds. The REST
 * endpoints read and sync those, export a document (PROCESSING on the first request, done on the
 * next; 9105 no such document, 9106 document not finished, 9107 unknown export type) and share it.
 */
final class SlidesRoutes implements StubServer.Area {

    static final long DOC_POINTS = 5;
    static final int ERR_NO_DOC = 9105;
    static final int ERR_DOC_NOT_READY = 9106;
    static final int ERR_EXPORT_TYPE = 9107;
    static final int ERR_POINTS = 9112;

    static final class OutlinePage {
        final String pageId;
        String title;
        String part;
        List<String> points;

        OutlinePage(String pageId, String title, String part, List<String> points) {
            this.pageId = pageId;
            this.title = title;
            this.part = part;
            this.points = points;
        }
    }

    static final class Outline {
        final String id;
        final long userId;
        final String sessionId;
        final long createTime = System.currentTimeMillis();
        long updateTime = createTime;
        String title;
        String status = "COMPLETED";
        final List<OutlinePage> pages = new ArrayList<>();

        Outline(String id, long userId, String sessionId) {
            this.id = id;
            this.userId = userId;
            this.sessionId = sessionId;
        }
    }

    static final class Doc {
        final String id;
        final long userId;
        final String sessionId;
        final String messageId;
        final Outline outline;
        final long createTime = System.currentTimeMillis();
        long updateTime = createTime;
        String status = "COMPLETED";
        String templateId = "";
        /** Rewrites of each page, so an edited page shows a new preview. */
        final Map<String, Integer> revisions = new ConcurrentHashMap<>();
        /** exportType -> requests made; the first answers PROCESSING. */
        final Map<String, Integer> exportRequests = new ConcurrentHashMap<>();
        String shareId;

        Doc(String id, long userId, String sessionId, String messageId, Outline outline) {
            this.id = id;
            this.userId = userId;
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.outline = outline;
        }
    }

    private static final String[] COLOURS = {"1F4FB4", "2F9E44", "C92A2A", "F76707", "5C7CFA", "333333"};

    private StubServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, Outline> outlines = new ConcurrentHashMap<>();
    private final Map<String, Doc> docs = new ConcurrentHashMap<>();
    private final Map<String, Doc> shares = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.get("/api/v2/ai-ppt/docs/{pptId}", this::getDoc);
        server.get("/api/v2/ai-ppt/docs", this::getDocByMessage);
        server.get("/api/v2/ai-ppt/outlines/{outlineId}", this::getOutline);
        server.post("/api/v2/ai-ppt/outlines/sync", this::syncOutline);
        server.post("/api/v2/ai-ppt/export", this::export);
        server.post("/api/v2/ai-ppt/share", this::share);
        server.get("/api/v2/ai-ppt/artifacts", this::artifacts);
        server.get("/slides-files/{file}", this::file);
        server.get("/slides-share/{shareId}", this::sharePage);
        ChatRoutes.PLANNERS.put("MODLIB_AI_PPT_V2", this::plan);
    }

    private String newId(String prefix) {
        return prefix + nextId.getAndIncrement() + Long.toHexString(System.nanoTime() & 0xffff);
    }

    private List<JsonObject> plan(State.User user, String sessionId, String messageId, JsonObject body) {
        JsonObject input = body.has("inputParams") && body.get("inputParams").isJsonObject()
                ? body.getAsJsonObject("inputParams") : new JsonObject();
        List<JsonObject> events = new ArrayList<>();
        String pptId = PptRoutes.str(input, "pptId");
        String outlineId = PptRoutes.str(input, "outlineId");
        if (!pptId.isEmpty()) {
            Doc doc = docs.get(pptId);
            if (doc == null || doc.userId != user.id) {
                events.add(error("ppt_doc", ERR_NO_DOC, "no such document: " + pptId));
                return events;
            }
            synchronized (doc) {
                List<String> pageIds = new ArrayList<>();
                JsonElement ids = input.get("pageIds");
                if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) pageIds.add(e.getAsString());
                String ask = PptRoutes.str(body, "content").trim();
                for (OutlinePage page : doc.outline.pages) {
                    if (!pageIds.isEmpty() && !pageIds.contains(page.pageId)) continue;
                    doc.revisions.merge(page.pageId, 1, Integer::sum);
                    if (!ask.isEmpty()) page.points.add(ask);
                }
                doc.updateTime = System.currentTimeMillis();
                doc.exportRequests.clear();
                events.add(text(pageIds.isEmpty() ? "已按要求修改全部页面。" : "已按要求修改第" + pageNumbers(doc, pageIds) + "页。"));
                events.add(artifact("ppt_doc", doc.id, docJson(doc)));
            }
            return events;
        }
        if (!outlineId.isEmpty()) {
            Outline outline = outlines.get(outlineId);
            if (outline == null || outline.userId != user.id) {
                events.add(error("ppt_doc", 404, "no such outline: " + outlineId));
                return events;
            }
            boolean paid;
            synchronized (user) {
                paid = user.points >= DOC_POINTS;
                if (paid) user.points -= DOC_POINTS;
            }
            if (!paid) {
                events.add(error("ppt_doc", ERR_POINTS, "not enough points"));
                return events;
            }
            PayRoutes.addPointTransaction(server, user.id, -DOC_POINTS, "AI_PPT");
            Doc doc = new Doc(newId("ppt"), user.id, sessionId, messageId, outline);
            doc.templateId = PptRoutes.str(input, "templateId");
            docs.put(doc.id, doc);
            int total = outline.pages.size();
            for (int i = 1; i <= total; i++) {
                events.add(artifact("ppt_progress", doc.id, Json.obj("pptId", doc.id, "messageId", messageId,
                        "progress", String.valueOf(i * 100 / (total + 1)), "status", "PROCESSING",
                        "message", "第" + i + "/" + total + "页", "fileSize", "")));
            }
            events.add(text("「" + outline.title + "」已生成，共" + total + "页。"));
            events.add(artifact("ppt_progress", doc.id, Json.obj("pptId", doc.id, "messageId", messageId,
                    "progress", "100", "status", "COMPLETED", "message", "", "fileSize", String.valueOf(pptx(doc).length))));
            events.add(artifact("ppt_doc", doc.id, docJson(doc)));
            return events;
        }
        String content = PptRoutes.str(body, "content").trim();
        Outline outline = new Outline(newId("ol"), user.id, sessionId);
        outline.title = content.isEmpty() ? "演示文稿"
                : content.codePointCount(0, content.length()) > 20 ? content.substring(0, content.offsetByCodePoints(0, 20)) : content;
        int count = pageCount(PptRoutes.str(input, "pageNums"));
        String[] parts = {"开篇", "主体", "主体", "主体", "结尾"};
        for (int i = 0; i < count; i++) {
            String part = i == 0 ? parts[0] : i == count - 1 ? parts[4] : parts[1];
            String title = i == 0 ? outline.title : i == count - 1 ? "总结" : outline.title + " · 第" + i + "部分";
            List<String> points = new ArrayList<>();
            points.add(title + " 要点一");
            points.add(title + " 要点二");
            outline.pages.add(new OutlinePage("p" + (i + 1), title, part, points));
        }
        outlines.put(outline.id, outline);
        events.add(text("好的，这是「" + outline.title + "」的大纲，共" + count + "页，确认后即可生成PPT。"));
        events.add(artifact("ppt_outline", outline.id, outlineJson(outline)));
        return events;
    }

    private static int pageCount(String pageNums) {
        switch (pageNums) {
            case "1-10": return 8;
            case "10-20": return 12;
            case "20-30": return 22;
            case "30+": return 32;
            default: return 6;
        }
    }

    private static JsonObject artifact(String type, String artifactId, JsonObject data) {
        return Json.obj("event", "artifact", "artifactType", type, "artifactId", artifactId, "data", data);
    }

    /** A piece of the assistant's reply text. */
    private static JsonObject text(String text) {
        return Json.obj("event", "text", "text", text);
    }

    /** The 1-based numbers of the pages [pageIds] names, joined with "、". */
    private static String pageNumbers(Doc doc, List<String> pageIds) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < doc.outline.pages.size(); i++) {
            if (pageIds.contains(doc.outline.pages.get(i).pageId)) numbers.add(String.valueOf(i + 1));
        }
        return String.join("、", numbers);
    }

    private static JsonObject error(String type, int code, String message) {
        return Json.obj("event", "artifact_error", "artifactType", type, "code", code, "message", message);
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    /** SlidesOutlineDto. */
    private static JsonObject outlineJson(Outline o) {
        JsonArray pages = new JsonArray();
        for (OutlinePage p : o.pages) {
            pages.add(Json.obj("pageId", p.pageId, "title", p.title, "points", p.points, "part", p.part));
        }
        return Json.obj("outlineId", o.id, "title", o.title, "status", o.status, "progress", 100, "pages", pages,
                "message", "", "error", "", "createdAt", time(o.createTime), "updatedAt", time(o.updateTime));
    }

    private String colour(Doc doc) {
        return COLOURS[Math.floorMod(doc.id.hashCode(), COLOURS.length)];
    }

    /** SlidesDocDto. */
    private JsonObject docJson(Doc doc) {
        JsonArray pages = new JsonArray();
        for (OutlinePage p : doc.outline.pages) {
            JsonArray blocks = new JsonArray();
            blocks.add(Json.obj("type", "title", "text", p.title));
            for (String point : p.points) blocks.add(Json.obj("type", "bullet", "text", point));
            // A rewritten page gets another colour, so its preview changes.
            int rev = doc.revisions.getOrDefault(p.pageId, 0);
            String rgb = COLOURS[Math.floorMod(colour(doc).hashCode() + rev, COLOURS.length)];
            pages.add(Json.obj("pageId", p.pageId, "title", p.title,
                    "previewUrl", server.baseUrl() + "static/img/" + rgb + ".png", "blocks", blocks));
        }
        return Json.obj("pptId", doc.id, "messageId", doc.messageId, "status", doc.status, "pages", pages,
                "progress", 100, "message", "", "title", doc.outline.title, "outlineId", doc.outline.id,
                "createdAt", time(doc.createTime), "updatedAt", time(doc.updateTime),
                "fileSize", String.valueOf(pptx(doc).length), "error", "", "citePending", false);
    }

    private Doc requireDoc(State.User user, String pptId) throws ApiError {
        Doc doc = pptId == null ? null : docs.get(pptId);
        // A document goes with the session it was made in, when the user deletes that session.
        if (doc == null || doc.userId != user.id || SyncRoutes.sessionDeleted(server, user.id, doc.sessionId)) {
            throw new ApiError(ERR_NO_DOC, "no such document: " + pptId);
        }
        return doc;
    }

    private JsonObject getDoc(Call call) throws ApiError {
        Doc doc = requireDoc(call.user(), call.path("pptId"));
        synchronized (doc) {
            return docJson(doc);
        }
    }

    private JsonObject getDocByMessage(Call call) throws ApiError {
        State.User user = call.user();
        String messageId = call.query("messageId");
        String sessionId = call.query("sessionId");
        Doc found = null;
        for (Doc d : docs.values()) {
            if (d.userId != user.id || !d.messageId.equals(messageId)) continue;
            if (sessionId != null && !sessionId.isEmpty() && !sessionId.equals(d.sessionId)) continue;
            if (found == null || d.updateTime > found.updateTime) found = d;
        }
        if (found == null) throw new ApiError(ERR_NO_DOC, "no document for message " + messageId);
        synchronized (found) {
            return docJson(found);
        }
    }

    private Outline requireOutline(State.User user, String id) throws ApiError {
        Outline o = id == null ? null : outlines.get(id);
        if (o == null || o.userId != user.id) throw new ApiError(404, "no such outline: " + id);
        return o;
    }

    private JsonObject getOutline(Call call) throws ApiError {
        Outline o = requireOutline(call.user(), call.path("outlineId"));
        synchronized (o) {
            return outlineJson(o);
        }
    }

    /**
     * Saves the edited title and pages of an outline (pages given replace the old ones); without
     * an outlineId it makes a new outline of the user from them.
     */
    private JsonObject syncOutline(Call call) throws IOException, ApiError {
        JsonObject body = call.body();
        State.User user = call.user();
        String outlineId = PptRoutes.str(body, "outlineId");
        Outline o;
        if (outlineId.isEmpty()) {
            o = new Outline(newId("ol"), user.id, PptRoutes.str(body, "sessionId"));
            o.title = "演示文稿";
            outlines.put(o.id, o);
        } else {
            o = requireOutline(user, outlineId);
        }
        synchronized (o) {
            if (body.has("title") && !PptRoutes.str(body, "title").isBlank()) o.title = PptRoutes.str(body, "title");
            JsonElement pages = body.get("pages");
            if (pages != null && pages.isJsonArray()) {
                List<OutlinePage> list = new ArrayList<>();
                for (JsonElement e : pages.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    List<String> points = new ArrayList<>();
                    if (p.has("points") && p.get("points").isJsonArray()) {
                        for (JsonElement pt : p.getAsJsonArray("points")) points.add(pt.getAsString());
                    }
                    String id = PptRoutes.str(p, "pageId");
                    list.add(new OutlinePage(id.isEmpty() ? newId("p") : id, PptRoutes.str(p, "title"),
                            PptRoutes.str(p, "part"), points));
                }
                o.pages.clear();
                o.pages.addAll(list);
            }
            o.updateTime = System.currentTimeMillis();
            return outlineJson(o);
        }
    }

    /** SlidesExportResultDto: the first request of a type answers PROCESSING, later ones the file. */
    private JsonObject export(Call call) throws IOException, ApiError {
        JsonObject body = call.body();
        Doc doc = requireDoc(call.user(), PptRoutes.str(body, "pptId"));
        String type = PptRoutes.str(body, "exportType").toLowerCase();
        if (!type.equals("pptx") && !type.equals("pdf") && !type.equals("images")) {
            throw new ApiError(ERR_EXPORT_TYPE, "unknown export type: " + type);
        }
        synchronized (doc) {
            if (!"COMPLETED".equals(doc.status)) throw new ApiError(ERR_DOC_NOT_READY, "document is not finished");
            int n = doc.exportRequests.merge(type, 1, Integer::sum);
            JsonArray images = new JsonArray();
            String url = "";
            String name = doc.outline.title + (type.equals("images") ? "" : "." + type);
            boolean done = n >= 2;
            if (done) {
                if (type.equals("images")) {
                    for (JsonElement p : docJson(doc).getAsJsonArray("pages")) {
                        images.add(p.getAsJsonObject().get("previewUrl"));
                    }
                } else {
                    url = server.baseUrl() + "slides-files/" + doc.id + "." + type;
                }
            }
            return Json.obj("pptId", doc.id, "exportType", type, "status", done ? "COMPLETED" : "PROCESSING",
                    "downloadUrl", url, "filename", done ? name : "", "imageUrls", images);
        }
    }

    private JsonObject share(Call call) throws IOException, ApiError {
        Doc doc = requireDoc(call.user(), PptRoutes.str(call.body(), "pptId"));
        synchronized (doc) {
            if (!"COMPLETED".equals(doc.status)) throw new ApiError(ERR_DOC_NOT_READY, "document is not finished");
            if (doc.shareId == null) {
                doc.shareId = newId("ss");
                shares.put(doc.shareId, doc);
            }
            return Json.obj("pptId", doc.id, "shareUrl", server.baseUrl() + "slides-share/" + doc.shareId,
                    "downloadUrl", server.baseUrl() + "slides-files/" + doc.id + ".pptx",
                    "filename", doc.outline.title + ".pptx");
        }
    }

    /** SlidesArtifactsDto: the user's outlines and documents of the session, oldest first. */
    private JsonObject artifacts(Call call) throws ApiError {
        State.User user = call.user();
        String sessionId = call.query("sessionId");
        List<Outline> os = new ArrayList<>();
        for (Outline o : outlines.values()) {
            if (o.userId == user.id && (sessionId == null || sessionId.equals(o.sessionId))) os.add(o);
        }
        os.sort((a, b) -> Long.compare(a.createTime, b.createTime));
        List<Doc> ds = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (d.userId == user.id && (sessionId == null || sessionId.equals(d.sessionId))) ds.add(d);
        }
        ds.sort((a, b) -> Long.compare(a.createTime, b.createTime));
        JsonArray outlineArr = new JsonArray();
        for (Outline o : os) {
            outlineArr.add(Json.obj("outlineId", o.id, "title", o.title, "status", o.status, "createTime", o.createTime));
        }
        JsonArray docArr = new JsonArray();
        for (Doc d : ds) {
            docArr.add(Json.obj("pptId", d.id, "outlineId", d.outline.id, "title", d.outline.title, "status", d.status,
                    "coverImageUrl", server.baseUrl() + "static/img/" + colour(d) + ".png", "createTime", d.createTime));
        }
        return Json.obj("sessionId", sessionId == null ? "" : sessionId, "outlines", outlineArr, "docs", docArr);
    }

    private Object file(Call call) throws IOException, ApiError {
        String file = call.path("file");
        int dot = file.lastIndexOf('.');
        Doc doc = dot < 0 ? null : docs.get(file.substring(0, dot));
        if (doc == null) throw new ApiError(404, "no such file: " + file);
        String ext = file.substring(dot + 1);
        if (ext.equals("pptx")) {
            StubServer.send(call.exchange, 200,
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation", pptx(doc));
        } else if (ext.equals("pdf")) {
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 800 Td (").append(doc.id).append(") Tj");
            for (int i = 0; i < doc.outline.pages.size(); i++) text.append(" 0 -20 Td (page ").append(i + 1).append(") Tj");
            text.append(" ET");
            StubServer.send(call.exchange, 200, "application/pdf", PptRoutes.onePagePdf(text.toString()));
        } else {
            throw new ApiError(404, "no such file: " + file);
        }
        return StubServer.HANDLED;
    }

    private Object sharePage(Call call) throws IOException, ApiError {
        Doc doc = shares.get(call.path("shareId"));
        if (doc == null) throw new ApiError(404, "no such share");
        StringBuilder html = new StringBuilder("<!doctype html><meta charset=utf-8><title>")
                .append(escape(doc.outline.title)).append("</title><h1>").append(escape(doc.outline.title)).append("</h1>");
        for (OutlinePage p : doc.outline.pages) {
            html.append("<h2>").append(escape(p.title)).append("</h2><ul>");
            for (String point : p.points) html.append("<li>").append(escape(point)).append("</li>");
            html.append("</ul>");
        }
        StubServer.send(call.exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.HANDLED;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A zip holding the document's text, standing for the .pptx. */
    private static byte[] pptx(Doc doc) {
        StringBuilder sb = new StringBuilder(doc.outline.title).append('\n');
        for (OutlinePage p : doc.outline.pages) {
            sb.append("\n## ").append(p.title).append('\n');
            for (String point : p.points) sb.append("- ").append(point).append('\n');
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("slides.md"));
                zip.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
