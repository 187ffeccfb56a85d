// Stand-in for the app API's hot-video replica script stream (carry-video area routes VideoRoutes lacks).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The hot-video replica writes its script from a reference video: the stream is the carry
 * script stream (VideoRoutes.scriptStream, from the product images, selling point and duration
 * asked for), refused when the request names no reference video. A regenerate names only the
 * script: it is written again from the request that made it.
 */
final class HotReplicaRoutes implements StubServer.Area {

    /** Per server: the request each hot replica script was written from, by the user who asked. */
    private static final Map<StubServer, Map<Long, JsonObject>> REQUESTS = new WeakHashMap<>();

    @Override
    public void register(StubServer server) {
        server.post("/api/v1/ai/carry-video/hot-replica/script/generate", HotReplicaRoutes::replicaScript);
        server.post("/api/v1/ai/carry-video/hot-replica/script/regenerate", HotReplicaRoutes::replicaRegenerate);
    }

    static synchronized Map<Long, JsonObject> requests(StubServer server) {
        return REQUESTS.computeIfAbsent(server, s -> new java.util.HashMap<>());
    }

    /** Body {sourceVideoUrl, productImages, durationSeconds, sellingPointPrompt?, talentId?}: SSE script events. */
    static Object replicaScript(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        if (VideoRoutes.str(body, "sourceVideoUrl").trim().isEmpty()) {
            throw new ApiError(400, "sourceVideoUrl is required");
        }
        synchronized (HotReplicaRoutes.class) {
            requests(call.server).put(u.id, body.deepCopy());
        }
        return VideoRoutes.scriptStream(call);
    }

    /** Body {scriptId}: the user's script is written again from the request that made it. */
    static Object replicaRegenerate(Call call) throws Exception {
        State.User u = call.user();
        JsonObject body = call.body();
        String scriptId = VideoRoutes.str(body, "scriptId");
        VideoRoutes.Store store = VideoRoutes.store(call.server);
        VideoRoutes.Script s;
        synchronized (store) {
            s = store.scripts.get(scriptId);
        }
        JsonObject made;
        synchronized (HotReplicaRoutes.class) {
            made = requests(call.server).get(u.id);
        }
        if (s == null || s.userId != u.id || made == null) throw new ApiError(404, "no such script: " + scriptId);
        for (Map.Entry<String, com.google.gson.JsonElement> e : made.entrySet()) {
            if (!body.has(e.getKey())) body.add(e.getKey(), e.getValue());
        }
        body.addProperty("typeCode", s.typeCode);
        return VideoRoutes.scriptStream(call);
    }
}
