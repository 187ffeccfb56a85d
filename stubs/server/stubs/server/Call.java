// Part of the loopback stand-in server for the app's API: one request as its routes see it.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as a route sees it: query and path parameters, body and the signed-in user. */
public final class Call {
    public final StubServer server;
    public final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> query;
    private JsonObject body;

    Call(StubServer server, HttpExchange exchange, Map<String, String> pathParams) {
        this.server = server;
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    /** The first value of a query parameter, or null. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public long queryLong(String name, long fallback) throws ApiError {
        String value = query(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad number for " + name + ": " + value);
        }
    }

    public int queryInt(String name, int fallback) throws ApiError {
        long value = queryLong(name, fallback);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new ApiError(400, "out of range for " + name + ": " + value);
        }
        return (int) value;
    }

    /** A JSON body, or a form body as an object of strings; empty when there is none. */
    public JsonObject body() throws IOException, ApiError {
        if (body != null) return body;
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            body = new JsonObject();
            for (Map.Entry<String, List<String>> e : parseForm(text).entrySet()) {
                body.addProperty(e.getKey(), e.getValue().get(0));
            }
        } else if (text.isBlank()) {
            body = new JsonObject();
        } else {
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "body is not a JSON object");
            }
        }
        return body;
    }

    /** The user whose bearer token came with the request, or null. */
    public State.User userOrNull() {
        List<String> headers = exchange.getRequestHeaders().get("Authorization");
        if (headers == null) return null;
        // The app may send the header twice; any value holding a live token signs the user in.
        for (String header : headers) {
            String token = header.trim();
            if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6);
            token = token.replaceFirst("^[:\\s]+", "").trim();
            State.User user = server.state.userByToken(token);
            if (user != null) return user;
        }
        return null;
    }

    /** The signed-in user; answers code 401 when there is none. */
    public State.User user() throws ApiError {
        State.User user = userOrNull();
        if (user == null) throw new ApiError(401, "not signed in");
        return user;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }
}
