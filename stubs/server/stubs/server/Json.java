// Part of the loopback stand-in server for the app's API: JSON helpers shared by its area files.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** JSON helpers shared by the area files. */
public final class Json {
    public static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from key/value pairs; values go through Gson. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(GSON.toJsonTree(v));
        return a;
    }
}
