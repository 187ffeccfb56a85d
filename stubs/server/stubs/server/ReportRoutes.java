// Stand-in for the report SDK's hosts: the report host's ad-track batches and strategies, and the event host's behaviour batches.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The report SDK posts its stored events in batches, each a JSON array: report events
 * ({key, ts, ext}) to the report host's /adtrack, behaviour events ({eventId, attributes, ...})
 * to the event host's root. Every event received is kept, in order, for tests to read. The SDK
 * also fetches its init strategy (/einit) and AppLog config (/jinit) from the report host; this
 * server holds no ad attribution, so every install is unattributed: no campaign ids, no AppLog.
 */
final class ReportRoutes implements StubServer.Area {

    /** One event as the server received it. */
    static final class Event {
        final String kind;
        final String key;
        final JsonObject data;

        Event(String kind, String key, JsonObject data) {
            this.kind = kind;
            this.key = key;
            this.data = data;
        }
    }

    static List<Event> events(StubServer server) {
        return server.state.reportEvents;
    }

    @Override
    public void register(StubServer server) {
        server.post("/adtrack", call -> receive(call, "report", "key"));
        server.post("/", call -> receive(call, "behavior", "eventId"));
        server.post("/einit", ReportRoutes::initStrategy);
        server.post("/jinit", ReportRoutes::appLogConfig);
    }

    /** Records a strategy fetch as an event of kind "strategy". */
    private static void fetched(Call call, String name) {
        List<Event> events = events(call.server);
        synchronized (events) {
            events.add(new Event("strategy", name, new JsonObject()));
        }
    }

    /** The init strategy (the keys InitConfig reads): jkey "0" means no AppLog is awaited. */
    static Object initStrategy(Call call) throws IOException {
        fetched(call, "einit");
        JsonObject strategy = Json.obj("ma", "", "channel", "", "cpid", "", "aid", "", "cid", "",
                "promotion_name", "", "project_name", "", "ad_cpname", "", "ad_aname", "", "content", "",
                "jkey", "0", "jappkey", "");
        return bare(call, strategy);
    }

    /** The AppLog config: code 0, AppLog off. */
    static Object appLogConfig(Call call) throws IOException {
        fetched(call, "jinit");
        return bare(call, Json.obj("code", 0));
    }

    /** The report host's strategies come as the bare object (its "code" is the strategy's own). */
    private static Object bare(Call call, JsonObject body) throws IOException {
        StubServer.send(call.exchange, 200, "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        return StubServer.HANDLED;
    }

    /** Stores each event of the batch under the name its {@code keyField} holds; answers with the count. */
    static Object receive(Call call, String kind, String keyField) throws IOException, ApiError {
        String text;
        try (InputStream in = call.exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonElement batch;
        try {
            batch = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "body is not JSON");
        }
        if (!batch.isJsonArray()) throw new ApiError(400, "body is not a JSON array of events");
        List<Event> events = events(call.server);
        int count = 0;
        for (JsonElement e : batch.getAsJsonArray()) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has(keyField)) {
                throw new ApiError(400, "event without " + keyField);
            }
            JsonObject data = e.getAsJsonObject();
            synchronized (events) {
                events.add(new Event(kind, data.get(keyField).getAsString(), data));
            }
            count++;
        }
        return Json.obj("received", count);
    }
}
