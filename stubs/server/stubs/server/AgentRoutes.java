// Part of the loopback stand-in server for the app's API: the agent gallery (/api/v1/agent/tab, /api/v1/agent/list).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The agent gallery: its tabs and the agents of each tab, paged by the last agent id seen. */
final class AgentRoutes implements StubServer.Area {

    static final class Agent {
        final long id;
        final long tabId;
        final String name;
        final String desc;
        final String opening;
        final List<String> abilities;
        long usage;

        Agent(long id, long tabId, String name, String desc, String opening, List<String> abilities, long usage) {
            this.id = id;
            this.tabId = tabId;
            this.name = name;
            this.desc = desc;
            this.opening = opening;
            this.abilities = abilities;
            this.usage = usage;
        }
    }

    /** Tab 0 ("推荐") holds every agent; the others hold their own. */
    private final String[][] tabs = {{"0", "推荐"}, {"1", "写作"}, {"2", "学习"}, {"3", "办公"}, {"4", "生活"}};
    private final List<Agent> agents = new ArrayList<>();

    AgentRoutes() {
        String[][] seed = {
                {"1", "写作助手", "润色、续写与改写各类文章", "你好，我是写作助手，把你的文字发给我吧。", "润色,续写,改写"},
                {"1", "小红书文案", "为笔记写标题和正文", "告诉我主题，我来写一篇笔记。", "标题,正文,话题"},
                {"1", "周报生成", "把要点整理成周报", "把本周做的事发给我。", "整理,总结"},
                {"2", "英语老师", "语法讲解与口语练习", "Hi! 想练习哪方面的英语？", "语法,口语,翻译"},
                {"2", "数学解题", "分步讲解数学题", "把题目发给我，我一步步讲。", "解题,讲解"},
                {"3", "表格专家", "写公式、整理数据", "说说你的表格要做什么。", "公式,数据"},
                {"3", "会议纪要", "从记录整理纪要和待办", "把会议记录发给我。", "纪要,待办"},
                {"4", "旅行规划", "按天排好行程", "想去哪里玩？玩几天？", "行程,攻略"},
                {"4", "健康饮食", "搭配一日三餐", "说说你的口味和目标。", "食谱,营养"},
        };
        for (int i = 0; i < seed.length; i++) {
            String[] s = seed[i];
            agents.add(new Agent(101 + i, Long.parseLong(s[0]), s[1], s[2], s[3], List.of(s[4].split(",")),
                    1000L * (seed.length - i)));
        }
    }

    @Override
    public void register(StubServer server) {
        server.get("/api/v1/agent/tab", this::tabs);
        server.get("/api/v1/agent/list", this::list);
    }

    /** AgentGatherResult: {tabs:[{id,name}]}. */
    private JsonObject tabs(Call call) {
        JsonArray list = new JsonArray();
        for (String[] t : tabs) {
            list.add(Json.obj("id", Long.parseLong(t[0]), "name", t[1]));
        }
        return Json.obj("tabs", list);
    }

    /**
     * AgentGatherInfoBean: {data:[AgentGatherDetail], hasNext}. tabId 0 is every agent; start is the
     * last id of the previous page (0 for the first page); the list runs by id.
     */
    private JsonObject list(Call call) throws ApiError {
        long tabId = call.queryLong("tabId", 0);
        long start = call.queryLong("start", 0);
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(400, "limit must be > 0");
        boolean known = false;
        for (String[] t : tabs) known |= Long.parseLong(t[0]) == tabId;
        if (!known) throw new ApiError(400, "no such tab: " + tabId);
        List<Agent> matched = new ArrayList<>();
        for (Agent a : agents) {
            if ((tabId == 0 || a.tabId == tabId) && a.id > start) matched.add(a);
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < matched.size() && i < limit; i++) {
            data.add(detail(matched.get(i)));
        }
        return Json.obj("data", data, "hasNext", matched.size() > limit);
    }

    /** AgentGatherDetail of one agent, as the list and the home page's agent entries carry it. */
    static JsonObject detail(Agent a) {
        return Json.obj("id", a.id, "name", a.name, "desc", a.desc, "opening", a.opening,
                "icon", "", "usage", String.valueOf(a.usage), "abilities", a.abilities);
    }

    /** The agent named [name], or null. */
    Agent byName(String name) {
        for (Agent a : agents) if (a.name.equals(name)) return a;
        return null;
    }
}
