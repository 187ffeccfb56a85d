// Part of the loopback stand-in server: the app's login API (/api/v2/auth/sms/send-code, third-party/login, token/refresh, token/upgrade).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login API: SMS codes, sign-in by phone (SMS code or one-tap token) and the token refresh and
 * upgrade calls. Access tokens are the shared {@link State} tokens; their expiry and the refresh
 * tokens live here.
 */
final class LoginRoutes implements StubServer.Area {

    static final long DAY = 24L * 3600 * 1000;

    /** This area's memory for one server. */
    static final class Store {
        final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        final Map<String, Long> userByPhone = new ConcurrentHashMap<>();
        final Map<String, String> oneClickTokens = new ConcurrentHashMap<>();
        final Map<String, Long> accessExpiry = new ConcurrentHashMap<>();
        final Map<String, long[]> refreshTokens = new ConcurrentHashMap<>(); // token -> {userId, expiresAt}
        volatile long accessTtl = 7 * DAY;
        volatile long refreshTtl = 30 * DAY;
    }

    private static final Map<StubServer, Store> STORES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static Store store(StubServer server) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(server, s -> new Store());
        }
    }

    @Override
    public void register(StubServer server) {
        Store store = store(server);
        server.post("/api/v2/auth/sms/send-code", call -> sendCode(call, store));
        server.post("/api/v2/auth/third-party/login", call -> login(call, store));
        server.post("/api/v2/auth/token/refresh", call -> refresh(call, store));
        server.post("/api/v2/auth/token/upgrade", call -> upgrade(call, store));
    }

    /** PhoneNumBean in, nothing out; the code is kept for the number until it is used. */
    static Object sendCode(Call call, Store store) throws Exception {
        String phone = phone(call.body());
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.smsCodes.put(phone, code);
        return null;
    }

    /** OneKeyLoginRequestBean in, LoginResultBean out. */
    static Object login(Call call, Store store) throws Exception {
        JsonObject body = call.body();
        String provider = str(body, "provider");
        String token = str(body, "token");
        if (token == null || token.isBlank()) throw new ApiError(400, "token is required");
        String phone;
        if ("MOBILE_SMS".equals(provider)) {
            JsonElement extra = body.get("additionalParams");
            phone = phone(extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject());
            String expected = store.smsCodes.get(phone);
            if (expected == null || !expected.equals(token.trim())) throw new ApiError(401, "H4002"); // the app's "wrong code" answer
            store.smsCodes.remove(phone);
        } else if ("MOBILE_ONE_CLICK".equals(provider)) {
            phone = store.oneClickTokens.remove(token);
            if (phone == null) throw new ApiError(1003, "一键登录失败");
        } else {
            throw new ApiError(400, "unknown provider: " + provider);
        }
        State state = call.server.state;
        long userId = store.userByPhone.computeIfAbsent(phone,
                p -> state.addUser("用户" + p.substring(p.length() - 4)).id);
        State.User user = state.requireUser(userId);
        JsonObject result = tokens(call.server, store, user);
        synchronized (user) {
            result.addProperty("subscribeStatus", user.subscribeStatus);
            user.firstLogin = false;
        }
        return result;
    }

    /** RefreshTokenRequest in, RefreshTokenBean out; the old refresh token is spent. */
    static Object refresh(Call call, Store store) throws Exception {
        String refreshToken = str(call.body(), "refreshToken");
        long[] entry = refreshToken == null ? null : store.refreshTokens.remove(refreshToken);
        if (entry == null) throw new ApiError(401, "refresh token is not valid");
        if (entry[1] <= System.currentTimeMillis()) throw new ApiError(401, "refresh token has expired");
        return tokens(call.server, store, call.server.state.requireUser(entry[0]));
    }

    /** UpgradeTokenRequest in: a live access token of the user gets a full token set. */
    static Object upgrade(Call call, Store store) throws Exception {
        String authToken = str(call.body(), "authToken");
        State.User user = authToken == null ? null : call.server.state.userByToken(authToken);
        Long expiresAt = authToken == null ? null : store.accessExpiry.get(authToken);
        if (user == null || (expiresAt != null && expiresAt <= System.currentTimeMillis())) {
            throw new ApiError(401, "auth token is not valid");
        }
        return tokens(call.server, store, user);
    }

    /** A new access and refresh token with their expiry, and the user's info. */
    static JsonObject tokens(StubServer server, Store store, State.User user) {
        long now = System.currentTimeMillis();
        String access = server.state.issueToken(user.id);
        long accessExpireAt = now + store.accessTtl;
        store.accessExpiry.put(access, accessExpireAt);
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        StringBuilder refresh = new StringBuilder("rt_");
        for (byte b : bytes) refresh.append(String.format("%02x", b));
        long refreshExpireAt = now + store.refreshTtl;
        store.refreshTokens.put(refresh.toString(), new long[]{user.id, refreshExpireAt});
        JsonObject result = Json.obj(
                "accessToken", access,
                "accessExpireAt", accessExpireAt,
                "refreshToken", refresh.toString(),
                "refreshExpireAt", refreshExpireAt);
        result.add("userInfo", userInfo(user));
        return result;
    }

    /** AppUserInfo. */
    static JsonObject userInfo(State.User u) {
        synchronized (u) {
            return Json.obj(
                    "id", u.id,
                    "nickname", u.nickname,
                    "avatarUrl", u.avatarUrl,
                    "membershipType", u.membershipType,
                    "membershipExpiresAt", u.membershipExpiresAt,
                    "accountStatus", u.accountStatus,
                    "isFirstLogin", u.firstLogin,
                    "subscribeStatus", u.subscribeStatus,
                    "membershipStatus", u.vip ? "ACTIVE" : u.membershipExpiresAt > 0 ? "EXPIRED" : "NONE",
                    "membershipLevel", u.vip ? u.membershipLevel : null);
        }
    }

    /** The number of a PhoneNumBean, sent plain or AES-encrypted (the app's PhoneNumberEncryptor); 9115 when malformed. */
    private static String phone(JsonObject numBean) throws ApiError {
        String phone = str(numBean, "phoneNumber");
        if (phone != null && !phone.trim().matches("\\d+")) phone = decrypt(phone.trim());
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw new ApiError(9115, "手机号格式不正确");
        return phone.trim();
    }

    /** Undoes PhoneNumberEncryptor: Base64 of AES/ECB/PKCS5Padding under the app's key; null when it isn't that. */
    private static String decrypt(String sealed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
