package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** AI PPT templates: the system library built at start, each user's own, and the style/colour filters. */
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
        server.get("/api/v1/ai-ppt/templates/list", this::listTemplates);
        server.get("/api/v1/ai-ppt/filter-options", this::filterOptions);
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
                "images", Json.arr(image),
                "imageThumbs", Json.arr(image),
                "isNew", t.isNew,
                "isHot", t.isHot,
                "isVip", 0,
                "status", 1,
                "coverUrl", image);
    }

    private static String firstNonBlank(String a, String b) {
        if (a != null && !a.isBlank()) return a;
        return b != null && !b.isBlank() ? b : null;
    }
}
