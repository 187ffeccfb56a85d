// Part of the loopback stand-in server for the app's API: the user's assets (/api/v1/ai/asset/user/list, /delete), account deletion and the web QR sign-in (/api/v2/auth/qrcode/*).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "mine" pages: the user's assets (the finished AI images), deleting the account, and signing
 * a web page in by scanning its QR code (scan, confirm, cancel).
 */
final class MineRoutes implements StubServer.Area {

    /** A QR ticket a web page shows; it lives five minutes. */
    static final class Ticket {
        final String ticket;
        final long expireAt;
        final String webOs;
        final String webHint;
        String status = "WAITING";
        long userId;
        long loginTime;

        Ticket(String ticket, long expireAt, String webOs, String webHint) {
            this.ticket = ticket;
            this.expireAt = expireAt;
            this.webOs = webOs;
            this.webHint = webHint;
        }
    }

    static final long TICKET_TTL = 5 * 60 * 1000L;

    static final class Store {
        final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
        /** Asset ids (task id * 100 + image index) the user deleted. */
        final Set<Long> deletedAssets = ConcurrentHashMap.newKeySet();
        final Set<Long> deletedAccounts = ConcurrentHashMap.newKeySet();
    }

    private static final Map<StubServer, Store> STORES = new java.util.WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static synchronized Store store(StubServer server) {
        return STORES.computeIfAbsent(server, s -> new Store());
    }

    @Override
    public void register(StubServer server) {
        server.get("/api/v1/ai/asset/user/list", MineRoutes::assets);
        server.post("/api/v1/ai/asset/user/delete", MineRoutes::deleteAssets);
        server.post("/api/v1/user/me/delete-account", MineRoutes::deleteAccount);
        server.post("/api/v2/auth/qrcode/create", MineRoutes::createTicket);
        server.post("/api/v2/auth/qrcode/scan", MineRoutes::scan);
        server.post("/api/v2/auth/qrcode/confirm", MineRoutes::confirm);
        server.post("/api/v2/auth/qrcode/cancel", MineRoutes::cancel);
        server.get("/api/v2/auth/qrcode/status", MineRoutes::ticketStatus);
    }

    /** The signed-in user, refused once the account is deleted. */
    static State.User user(Call call) throws ApiError {
        State.User u = call.user();
        if (store(call.server).deletedAccounts.contains(u.id)) throw new ApiError(401, "account deleted");
        return u;
    }

    /**
     * start (cursor: the last sortId, 0 = newest), limit, type: UserAssetListResult. Each finished
     * image of the user's AI image batches is one IMAGE asset; other types have none here.
     */
    static JsonObject assets(Call call) throws ApiError {
        State.User u = user(call);
        long start = call.queryLong("start", 0);
        int limit = Math.max(1, call.queryInt("limit", 20));
        String type = call.query("type");
        boolean images = type == null || type.isBlank() || type.equalsIgnoreCase("all")
                || type.equalsIgnoreCase("image") || type.equalsIgnoreCase("ai_image");
        List<JsonObject> all = new ArrayList<>();
        if (images) {
            Store mine = store(call.server);
            ImageRoutes.Store store = ImageRoutes.store(call.server);
            synchronized (store) {
                for (ImageRoutes.Batch b : store.batches.values()) {
                    if (b.userId != u.id) continue;
                    for (ImageRoutes.Task t : b.tasks) {
                        if (!"SUCCESS".equals(t.status)) continue;
                        for (int i = 0; i < t.images.size(); i++) {
                            long assetId = t.id * 100 + i;
                            if (mine.deletedAssets.contains(assetId)) continue;
                            all.add(imageAsset(call, b, t, i, assetId));
                        }
                    }
                }
            }
        }
        // Newest first: the asset id grows with the task.
        all.sort((a, b) -> Long.compare(b.get("sortId").getAsLong(), a.get("sortId").getAsLong()));
        JsonArray data = new JsonArray();
        boolean hasNext = false;
        // The cursor after the last asset sent (the given one on an empty page), also on the last
        // page: the app reads a missing nextStart as "start over from the first page".
        Long nextStart = start > 0 ? start : null;
        for (JsonObject a : all) {
            if (start > 0 && a.get("sortId").getAsLong() >= start) continue;
            if (data.size() == limit) {
                hasNext = true;
                break;
            }
            data.add(a);
            nextStart = a.get("sortId").getAsLong();
        }
        return Json.obj("data", data, "nextStart", nextStart, "hasNext", hasNext, "cursorType", "SORT_ID");
    }

    /** UserAssetItemDTO of one image. */
    static JsonObject imageAsset(Call call, ImageRoutes.Batch b, ImageRoutes.Task t, int index, long assetId) {
        String url = StaticRoutes.imageUrl(call, t.images.get(index));
        JsonObject image = Json.obj("url", url, "thumbUrl", url);
        int[] size = ImageRoutes.size(b.aspectRatio);
        JsonObject asset = Json.obj(
                "id", t.id,
                "status", t.status,
                "prompt", b.prompt,
                "aspectRatio", b.aspectRatio,
                "generateImageNum", 1,
                "width", size[0],
                "height", size[1],
                "provider", "stub",
                "providerName", "Stub",
                "model", t.model.code,
                "modelName", t.model.name,
                "startTime", t.startTime,
                "endTime", t.endTime,
                "images", Json.arr(image),
                "waterMarkImages", Json.arr(image),
                "refImages", b.refImages);
        return Json.obj(
                "assetId", assetId,
                "type", "IMAGE",
                "sortId", assetId,
                "favorite", false,
                "createTime", t.endTime,
                "image", asset,
                "sourceTaskId", t.id);
    }

    /** Body {ids: [assetId...]}: list of UserAssetActionResult, deleted false for ids not the user's. */
    static JsonArray deleteAssets(Call call) throws Exception {
        State.User u = user(call);
        JsonObject body = call.body();
        if (!body.has("ids") || !body.get("ids").isJsonArray()) throw new ApiError(400, "ids is required");
        Set<Long> owned = new HashSet<>();
        ImageRoutes.Store store = ImageRoutes.store(call.server);
        synchronized (store) {
            for (ImageRoutes.Batch b : store.batches.values()) {
                if (b.userId != u.id) continue;
                for (ImageRoutes.Task t : b.tasks) {
                    for (int i = 0; i < t.images.size(); i++) owned.add(t.id * 100 + i);
                }
            }
        }
        Store mine = store(call.server);
        JsonArray results = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("ids")) {
            long id;
            try {
                id = Long.parseLong(e.getAsString().trim());
            } catch (NumberFormatException ex) {
                throw new ApiError(400, "bad asset id: " + e);
            }
            boolean deleted = owned.contains(id) && mine.deletedAssets.add(id);
            results.add(Json.obj("assetId", id, "deleted", deleted, "favorite", false, "type", "IMAGE"));
        }
        return results;
    }

    /** Deletes the signed-in account: its tokens no longer sign in on these routes. */
    static String deleteAccount(Call call) throws ApiError {
        State.User u = user(call);
        synchronized (u) {
            u.accountStatus = "DELETED";
            u.vip = false;
            u.points = 0;
        }
        store(call.server).deletedAccounts.add(u.id);
        return "success";
    }

    /** The web page's side: a new ticket for its QR code (ScanLoginBean plus qrContent). Body {webOs?, webHint?}. */
    static JsonObject createTicket(Call call) throws Exception {
        JsonObject body = call.body();
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder id = new StringBuilder("qr_");
        for (byte b : bytes) id.append(String.format("%02x", b));
        Ticket t = new Ticket(id.toString(), System.currentTimeMillis() + TICKET_TTL,
                body.has("webOs") ? body.get("webOs").getAsString() : "Windows",
                body.has("webHint") ? body.get("webHint").getAsString() : "Web");
        store(call.server).tickets.put(t.ticket, t);
        // What the web page draws as its QR code: the app reads ticket and expireAt from it.
        JsonObject created = bean(t);
        created.addProperty("qrContent", call.server.baseUrl() + "scan-login?ticket=" + t.ticket + "&expireAt=" + t.expireAt);
        return created;
    }

    /** Body {ticket}: the app scanned it; ScanLoginBean with status SCANNED. */
    static JsonObject scan(Call call) throws Exception {
        State.User u = user(call);
        Ticket t = ticket(call);
        synchronized (t) {
            if (!"WAITING".equals(t.status) && !("SCANNED".equals(t.status) && t.userId == u.id)) {
                throw new ApiError(410, "ticket is " + t.status.toLowerCase());
            }
            t.status = "SCANNED";
            t.userId = u.id;
            return bean(t);
        }
    }

    /** Body {ticket}: the scanning user lets the web page in; status CONFIRMED. */
    static JsonObject confirm(Call call) throws Exception {
        State.User u = user(call);
        Ticket t = ticket(call);
        synchronized (t) {
            if (!"SCANNED".equals(t.status) || t.userId != u.id) {
                throw new ApiError(410, "ticket is " + t.status.toLowerCase());
            }
            t.status = "CONFIRMED";
            t.loginTime = System.currentTimeMillis();
            return bean(t);
        }
    }

    /** Body {ticket}: the scanning user declines; status CANCELLED. */
    static Object cancel(Call call) throws Exception {
        State.User u = user(call);
        Ticket t = ticket(call);
        synchronized (t) {
            if (!"SCANNED".equals(t.status) || t.userId != u.id) {
                throw new ApiError(410, "ticket is " + t.status.toLowerCase());
            }
            t.status = "CANCELLED";
        }
        return null;
    }

    /** The web page's side: ?ticket= answers the ticket's current ScanLoginBean. */
    static JsonObject ticketStatus(Call call) throws ApiError {
        Ticket t = store(call.server).tickets.get(String.valueOf(call.query("ticket")));
        if (t == null) throw new ApiError(404, "no such ticket");
        synchronized (t) {
            expire(t);
            return bean(t);
        }
    }

    static Ticket ticket(Call call) throws Exception {
        JsonObject body = call.body();
        String id = body.has("ticket") ? body.get("ticket").getAsString() : "";
        Ticket t = store(call.server).tickets.get(id);
        if (t == null) throw new ApiError(404, "no such ticket");
        synchronized (t) {
            expire(t);
            if ("EXPIRED".equals(t.status)) throw new ApiError(9122, "ticket EXPIRED");
        }
        return t;
    }

    static void expire(Ticket t) {
        if (System.currentTimeMillis() > t.expireAt && !"CONFIRMED".equals(t.status)) t.status = "EXPIRED";
    }

    /** ScanLoginBean. */
    static JsonObject bean(Ticket t) {
        return Json.obj(
                "device", t.webOs + " " + t.webHint,
                "expireAt", t.expireAt,
                "loginTime", t.loginTime,
                "status", t.status,
                "ticket", t.ticket,
                "webHint", t.webHint,
                "webOs", t.webOs);
    }
}
