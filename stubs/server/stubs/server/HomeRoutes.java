// Part of the loopback stand-in server for the app's API: the home page sections (/api/v2/homepage/section/groups and /items).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Home page sections: the groups and their entries, from a small catalogue built at start. */
final class HomeRoutes implements StubServer.Area {

    private static final class Group {
        final long id;
        final String code;
        final String name;

        Group(long id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    private static final class Item {
        final long id;
        final Group group;
        final JsonObject fields;
        final String beginColor;
        final String endColor;

        Item(long id, Group group, JsonObject fields, String beginColor, String endColor) {
            this.id = id;
            this.group = group;
            this.fields = fields;
            this.beginColor = beginColor;
            this.endColor = endColor;
        }
    }

    private final List<Group> groups = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    HomeRoutes() {
        Group text = group("TEXT_MODELS", "对话模型");
        Group banner = group("BANNER", "精选活动");
        Group recommend = group("RECOMMEND", "推荐");
        Group video = group("VIDEO_GENERATION", "视频生成");
        Group image = group("IMAGE_GENERATION", "图片生成");
        Group drama = group("SHORT_DRAMA", "短剧");
        Group ppt = group("AI_PPT", "AI PPT");
        Group shortcuts = group("SHORT_CUTS", "快捷方式");

        JsonObject general = Json.obj("code", "general-chat", "name", "通用对话", "desc", "日常问答与写作",
                "providerName", "stub", "status", 1, "reasoning", 0, "search", 1, "image", 1);
        JsonObject reasoner = Json.obj("code", "deep-reasoner", "name", "深度思考", "desc", "先思考再回答",
                "providerName", "stub", "status", 1, "reasoning", 1, "search", 1, "image", 0);
        item(text, "model", "chat", "通用对话", "日常问答与写作", "3A7BFF", "6FA0FF", 0, 0, general, null, null);
        item(text, "model", "chat", "深度思考", "先思考再回答", "5B4BFF", "9A8CFF", 1, 0, reasoner, null, null);

        item(banner, "native", "ai_ppt_v2", "一键生成PPT", "输入主题即可成稿", "FF7A3A", "FFB36F", 1, 0, null, null, null);
        item(banner, "native", "ai_video_generation", "AI视频", "图片变视频", "E23A6F", "FF7FA6", 0, 1, null, null,
                Json.obj("duration", "5", "resolution", "720p", "aspectRatio", "9:16", "audioEnabled", 1));

        item(recommend, "native", "creative_writing", "创意写作", "文案、故事、诗歌", "2FB67A", "7FDDB0", 0, 1, null, "帮我写一段", null);
        item(recommend, "native", "translation", "翻译", "多语种互译", "1E9BD7", "74C9F0", 0, 0, null, null, null);
        item(recommend, "native", "problem_solving", "拍照解题", "拍一下就会", "F2A516", "F7CF6E", 1, 0, null, null, null);
        item(recommend, "native", "image_recognition", "识图", "看图说话", "8A5CF6", "BFA3FA", 0, 0, null, null, null);
        item(recommend, "native", "ai_ppt", "AI PPT", "大纲到成稿", "FF7A3A", "FFB36F", 0, 0, null, null, null);
        // An agent of the gallery, opened straight into its chat.
        item(recommend, "agent", "agent", "英语老师", "语法讲解与口语练习", "3A7BFF", "6FA0FF", 0, 0,
                AgentRoutes.detail(new AgentRoutes().byName("英语老师")), null, null);
        // The personal cloud agent; the app opens it only while the `claw` gray flag is on.
        item(recommend, "native", "open_claw", "龙虾助理", "专属云端智能体", "E8590C", "FFA94D", 1, 0, null, null, null);

        item(video, "native", "ai_video_generation", "图生视频", "让照片动起来", "E23A6F", "FF7FA6", 0, 1, null, null,
                Json.obj("duration", "5", "resolution", "720p", "aspectRatio", "9:16", "audioEnabled", 1));
        item(video, "native", "carry_video", "带货视频", "商品一键成片", "D9480F", "F59F6E", 0, 0, null, null, null);
        item(video, "native", "store_visit", "探店视频", "门店介绍短片", "0CA678", "63E6BE", 1, 0, null, null, null);

        item(image, "native", "ai_image_generation", "文生图", "一句话出图", "7048E8", "B197FC", 0, 1, null, "一只在窗边晒太阳的猫",
                Json.obj("aspectRatio", "1:1", "outPutImageCount", 4));

        item(drama, "native", "hot_replica", "爆款复刻", "照着热门拍同款", "C2255C", "F783AC", 1, 1, null, null, null);
        items.get(items.size() - 1).fields.addProperty("isVip", 1);

        item(ppt, "native", "ai_ppt", "AI PPT", "大纲到成稿", "FF7A3A", "FFB36F", 0, 0, null, null, null);

        item(shortcuts, "native", "translation", "翻译", "", "1E9BD7", "74C9F0", 0, 0, null, null, null);
        item(shortcuts, "native", "problem_solving", "拍照解题", "", "F2A516", "F7CF6E", 0, 0, null, null, null);

        // The home page's recommend popup: a group that the section list doesn't name.
        Group popup = new Group(100, "RECOMMEND_POPUP", "首页弹窗");
        item(popup, "native", "ai_image_generation", "AI绘画", "一句话出图", "7048E8", "B197FC", 0, 0, null, null, null);
    }

    private Group group(String code, String name) {
        Group g = new Group(groups.size() + 1, code, name);
        groups.add(g);
        return g;
    }

    private void item(Group group, String functionType, String targetSubType, String title, String subTitle,
                      String beginColor, String endColor, int isNew, int isHot, JsonObject targetInfo,
                      String defaultText, JsonObject extraConfig) {
        JsonObject f = Json.obj(
                "functionType", functionType,
                "targetSubType", targetSubType,
                "title", title,
                "subTitle", subTitle,
                "isNew", isNew,
                "isHot", isHot,
                "isVip", 0);
        if (targetInfo != null) f.add("targetInfo", targetInfo);
        if (defaultText != null) f.addProperty("defaultText", defaultText);
        if (extraConfig != null) f.add("extraConfig", extraConfig);
        items.add(new Item(1000 + items.size() + 1, group, f, beginColor, endColor));
    }

    @Override
    public void register(StubServer server) {
        server.get("/api/v2/homepage/section/groups", this::listGroups);
        server.get("/api/v2/homepage/section/items", this::listItems);
    }

    /** List of SectionGroupBean. */
    private JsonArray listGroups(Call call) {
        JsonArray out = new JsonArray();
        for (Group g : groups) {
            out.add(Json.obj("id", g.id, "groupCode", g.code, "groupName", g.name));
        }
        return out;
    }

    /**
     * HomeAssistantObj: entries of groupCode (all groups when blank) whose id is above the cursor
     * "start", in id order, at most "limit" of them.
     */
    private JsonObject listItems(Call call) throws ApiError {
        long start = call.queryLong("start", 0);
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(400, "limit must be positive");
        limit = Math.min(limit, 100);
        String groupCode = call.query("groupCode");
        JsonArray data = new JsonArray();
        boolean hasNext = false;
        for (Item item : items) {
            if (item.id <= start) continue;
            if (groupCode != null && !groupCode.isBlank() && !groupCode.equals(item.group.code)) continue;
            if (data.size() == limit) {
                hasNext = true;
                break;
            }
            data.add(answer(call, item));
        }
        return Json.obj("hasNext", hasNext, "data", data);
    }

    /** HomePreChildObj. */
    private static JsonObject answer(Call call, Item item) {
        JsonObject o = item.fields.deepCopy();
        o.addProperty("id", item.id);
        o.addProperty("groupId", item.group.id);
        String icon = StaticRoutes.imageUrl(call, item.beginColor);
        String bg = StaticRoutes.imageUrl(call, item.endColor);
        o.add("iconConfig", Json.arr(icon));
        o.add("iconConfigThumbs", Json.arr(icon));
        o.addProperty("beginColor", "#" + item.beginColor);
        o.addProperty("endColor", "#" + item.endColor);
        o.addProperty("bgImage", bg);
        // The thumbnail is another picture (the begin colour), so a screen shows which of the two it draws.
        o.addProperty("bgImageThumbUrl", icon);
        return o;
    }
}
