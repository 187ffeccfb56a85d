// Part of the loopback stand-in server: the pay and subscription backend (accounts, SKUs, orders, subscription status, coins) and the app API's points statement (/api/v1/users/points/transactions).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The pay backend (accounts by device token, SKUs, orders, subscription status), its coin calls,
 * and the app API's points statement. Every order stays unpaid until a test pays it through
 * {@link StubServer#payOrder(String)}.
 */
final class PayRoutes implements StubServer.Area {

    /** One pay account: keyed by the device token (query "tk") the pay SDK sends. */
    static final class Account {
        final String id;
        final long createdAt = System.currentTimeMillis();
        Long appUserId;
        String openId;
        long coin;
        long todayCoin;

        Account(String id) {
            this.id = id;
        }
    }

    static final class Order {
        final String payOrderId;
        final JsonObject sku;
        final Account account;
        final long createdAt = System.currentTimeMillis();
        int status; // 0 unpaid, 1 paid (PayOrderStatus.PAY_ORDER_SUCCESS)
        long paidAt;
        int refundOrderStatus = 3; // SubscribeRecord: 3 none asked, 0 under review

        Order(String payOrderId, JsonObject sku, Account account) {
            this.payOrderId = payOrderId;
            this.sku = sku;
            this.account = account;
        }
    }

    /** This area's memory for one server. */
    static final class Store {
        final Map<String, Account> accounts = new ConcurrentHashMap<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<Long, List<JsonObject>> pointTransactions = new ConcurrentHashMap<>();
        final List<JsonObject> skus = java.util.Collections.synchronizedList(defaultSkus());
        /** Functional plan type -> the plan code every client is put in (none until a test sets one). */
        final Map<String, String> plans = new ConcurrentHashMap<>();
        final AtomicLong nextId = new AtomicLong(1);
    }

    private static final Map<StubServer, Store> STORES = new WeakHashMap<>();

    static Store store(StubServer server) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(server, s -> new Store());
        }
    }

    @Override
    public void register(StubServer server) {
        Store st = store(server);
        server.post("/api/v2/user/login", call -> user(call, st));
        server.get("/api/v1/user/info", call -> user(call, st));
        server.get("/api/v1/user/logout", call -> null);
        server.post("/api/v1/user/login", call -> thirdLogin(call, st));
        server.get("/api/v1/sku/skuAll", call -> skuAll(call, st));
        server.get("/api/v1/sku/config", call -> Json.obj("ext", "{}"));
        server.get("/api/v1/functional/find/group/code", call -> planGroup(st));
        server.post("/api/v1/sku/payment/pay", call -> pay(call, st));
        server.post("/api/v1/sku/payment/pay/third", call -> PayChannelRoutes.third(call, st));
        server.get("/api/v1/sku/payment/{payOrderId}", call -> orderStatus(call, st));
        server.post("/api/v1/sku/payment/unsubscribe", call -> unsubscribe(call, st));
        server.post("/api/v1/sku/payment/unsubscribe/agreement", call -> unsubscribeAgreement(call, st));
        server.get("/api/v1/user/subscribe/info", call -> subscribeInfo(call, st));
        server.get("/api/v1/user/subscribe/info/all", call -> subscribeInfoAll(call, st));
        server.get("/api/v1/user/subscribe/record", call -> records(call, st));
        server.post("/api/v1/refund/refundAndFeedback", call -> refund(call, st));
        server.get("/api/v1/users/points/transactions", call -> pointTransactions(call, st));
        server.post("/api/v1/coin/add", call -> coin(call, st, 1));
        server.post("/api/v1/coin/sub", call -> coin(call, st, -1));
        server.get("/api/v1/coin/getUserCoin", call -> coin(call, st, 0));
    }

    /** FunctionalPlanGroup: the plan code of each plan type. */
    static Object planGroup(Store st) {
        JsonObject map = new JsonObject();
        st.plans.forEach(map::addProperty);
        return Json.obj("planTypeToCodeMap", map);
    }

    // ---- SKUs: skuType 2 is a subscription, 3 a points pack (coin in external; what each member
    // kind gets in ProductExternalInfo's point fields) ----

    static List<JsonObject> defaultSkus() {
        List<JsonObject> skus = new ArrayList<>();
        String sub = "{\"isShowEnable\":true,\"isEnableSingleSku\":true}";
        skus.add(onPages(sku("sku_week", 2, 7, "周会员", 2800, 1800, 1, false, sub), "page4"));
        skus.add(onPages(sku("sku_month", 2, 30, "月会员", 6800, 4800, 1, true, sub), "page4"));
        skus.add(onPages(sku("sku_premium_month", 2, 30, "高级月会员", 12800, 9800, 2, true, sub), "page5"));
        skus.add(onPages(sku("sku_year", 2, 365, "高级年会员", 99800, 69800, 2, false, sub), "page5"));
        skus.add(onPages(sku("sku_points_1000", 3, 0, "1000积分", 1000, 1000, null, false, "{\"isShowEnable\":true,\"coin\":1000,\"bonusCoin\":100,"
                + "\"nonMemberPoints\":1100,\"weeklyMonthlyMemberPoints\":1100,\"annualMemberPoints\":1100}"), "page1"));
        return skus;
    }

    /** The pay pages (PaySdk.querySkus "page": page1 points, page4 standard plans, page5 premium plans) that list the sku. */
    static JsonObject onPages(JsonObject sku, String... pages) {
        JsonArray list = new JsonArray();
        for (String page : pages) list.add(page);
        sku.add("pages", list);
        return sku;
    }

    static JsonObject sku(String id, int skuType, int days, String name, long price, long showPrice, Integer level,
                          boolean defaultSelected, String external) {
        return Json.obj("id", id, "skuType", skuType, "payChannel", 0, "days", days, "name", name, "detail", "",
                "showPrice", showPrice, "price", price, "subscribePrice", skuType == 2 ? showPrice : 0,
                "external", external, "defaultSelected", defaultSelected, "type", skuType, "currencyCode", "CNY",
                "level", level, "customBusinessType", businessType(days));
    }

    /** Sku.customBusinessType, the plan's period as the app names it: 5 week, 2 month, 1 season, 0 year; 3 none. */
    static int businessType(int days) {
        return days == 7 ? 5 : days == 30 ? 2 : days == 90 ? 1 : days == 365 ? 0 : 3;
    }

    /** Test control: the subscription plans are sold on another pay channel too (same name and price, own id). */
    static void offerChannel(StubServer server, int payChannel) {
        Store st = store(server);
        synchronized (st.skus) {
            for (JsonObject sku : new ArrayList<>(st.skus)) {
                if (sku.get("skuType").getAsInt() != 2 || sku.get("payChannel").getAsInt() != 0) continue;
                JsonObject copy = sku.deepCopy();
                copy.addProperty("id", sku.get("id").getAsString() + "_ch" + payChannel);
                copy.addProperty("payChannel", payChannel);
                copy.addProperty("defaultSelected", false);
                st.skus.add(copy);
            }
        }
    }

    static Object skuAll(Call call, Store st) {
        JsonArray list = new JsonArray();
        String page = call.query("page");
        for (JsonObject sku : st.skus) {
            if (page == null || sku.getAsJsonArray("pages").contains(new JsonPrimitive(page))) list.add(sku.deepCopy());
        }
        return list;
    }

    // ---- accounts ----

    static Account account(Call call, Store st) throws ApiError {
        String tk = call.query("tk");
        if (tk == null || tk.isBlank()) throw new ApiError(401, "device token (tk) is required");
        Account account = st.accounts.computeIfAbsent(tk, k -> new Account(String.valueOf(100000 + st.nextId.getAndIncrement())));
        String biz = call.query("businessUserId");
        if (biz != null && !biz.isBlank()) {
            try {
                long id = Long.parseLong(biz.trim());
                if (call.server.state.user(id) != null) account.appUserId = id;
            } catch (NumberFormatException ignored) {
                // not an app user id: the account stays unlinked
            }
        }
        return account;
    }

    static State.User appUser(StubServer server, Account account) {
        return account.appUserId == null ? null : server.state.user(account.appUserId);
    }

    /** User (pay side): VIP is the linked app user's membership. */
    static Object user(Call call, Store st) throws ApiError {
        Account a = account(call, st);
        State.User u = appUser(call.server, a);
        boolean vip = false;
        long expire = 0;
        Integer level = null;
        if (u != null) {
            synchronized (u) {
                vip = u.vip;
                expire = u.membershipExpiresAt;
                level = u.membershipLevel;
            }
        }
        return Json.obj("id", a.id, "bizId", a.id, "name", "", "nickName", u == null ? "" : u.nickname, "avatar", "",
                "isVip", vip ? 1 : 0, "isOld", 0, "isForeverVip", 0, "vipExpireTime", expire, "openId", a.openId,
                "createTime", format(a.createdAt),
                "businessUserId", a.appUserId == null ? null : String.valueOf(a.appUserId), "level", level);
    }

    /** WeChat / Alipay account login: binds the third-party code to the device's pay account. */
    static Object thirdLogin(Call call, Store st) throws Exception {
        String type = call.query("type");
        String code = call.query("thirdPlatformCode");
        if (type == null || code == null || code.isBlank()) throw new ApiError(400, "type and thirdPlatformCode are required");
        Account a = account(call, st);
        a.openId = type + "_" + code;
        return user(call, st);
    }

    // ---- orders ----

    /** The WeChat app id of the merchant the orders are paid to (a stand-in value). */
    static final String WECHAT_APP_ID = "wx0000000000000000";
    /** The WeChat merchant (partner) id the orders are paid to (a stand-in value). */
    static final String WECHAT_PARTNER_ID = "1900000000";

    static Object pay(Call call, Store st) throws Exception {
        Account a = account(call, st);
        String skuId = str(call.body(), "skuId");
        JsonObject sku = null;
        for (JsonObject s : st.skus) if (s.get("id").getAsString().equals(skuId)) sku = s;
        if (sku == null) throw new ApiError(404, "no such sku: " + skuId);
        String payOrderId = "PO" + System.currentTimeMillis() + st.nextId.getAndIncrement();
        synchronized (st.orders) {
            st.orders.put(payOrderId, new Order(payOrderId, sku, a));
        }
        // CommonPayData: what a channel SDK needs to start paying; nothing here can pay. A plan sold on
        // Alipay is an auto-renew contract: the order is only signed there (signType 0, sign params).
        boolean sign = sku.get("skuType").getAsInt() == 2 && sku.get("payChannel").getAsInt() == 1;
        return Json.obj("payOrderId", payOrderId, "orderStr", sign ? "" : "out_trade_no=" + payOrderId,
                // a WeChat order carries the merchant and the server's signature over the pay params (stand-in digest)
                "sign", sign ? "external_agreement_no=" + payOrderId
                        : Integer.toHexString((WECHAT_APP_ID + WECHAT_PARTNER_ID + payOrderId).hashCode()), "signType", sign ? "0" : "",
                "partnerId", WECHAT_PARTNER_ID, "appId", WECHAT_APP_ID, "nonceStr", payOrderId, "extPackage", "Sign=WXPay", "prepayId", payOrderId,
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    static Order order(Store st, String payOrderId) throws ApiError {
        synchronized (st.orders) {
            Order o = st.orders.get(payOrderId);
            if (o == null) throw new ApiError(404, "no such order: " + payOrderId);
            return o;
        }
    }

    /** PayOrderStatus. */
    static Object orderStatus(Call call, Store st) throws ApiError {
        Order o = order(st, call.path("payOrderId"));
        synchronized (o) {
            boolean sub = o.sku.get("skuType").getAsInt() == 2;
            return Json.obj("status", o.status, "skuPayOrderId", o.payOrderId,
                    "signStatus", sub && o.status == 1 ? "NORMAL" : "UNSIGN");
        }
    }

    /** Test control: the order is paid; a subscription makes the linked user VIP, a points pack adds points. */
    static boolean markPaid(StubServer server, String payOrderId) {
        Store st = store(server);
        Order o;
        try {
            o = order(st, payOrderId);
        } catch (ApiError e) {
            return false;
        }
        synchronized (o) {
            if (o.status == 1) return true;
            o.status = 1;
            o.paidAt = System.currentTimeMillis();
        }
        State.User u = appUser(server, o.account);
        int skuType = o.sku.get("skuType").getAsInt();
        if (skuType == 2 && u != null) {
            JsonElement level = o.sku.get("level");
            server.setVip(u.id, true, level == null || level.isJsonNull() ? 1 : level.getAsInt());
            synchronized (u) {
                u.membershipExpiresAt = o.paidAt + o.sku.get("days").getAsLong() * LoginRoutes.DAY;
            }
        } else if (skuType == 3) {
            JsonObject ext = com.google.gson.JsonParser.parseString(o.sku.get("external").getAsString()).getAsJsonObject();
            long amount = ext.get("coin").getAsLong() + ext.get("bonusCoin").getAsLong();
            synchronized (o.account) {
                o.account.coin += amount;
                o.account.todayCoin += amount;
            }
            if (u != null) {
                synchronized (u) {
                    u.points += amount;
                    u.lastRechargeSuccessAt = o.paidAt;
                }
                addPointTransaction(server, u.id, amount, "PURCHASE_POINTS");
            }
        }
        return true;
    }

    /** Paid subscription orders of the device's account, newest first. */
    static List<Order> paidSubscriptions(Store st, Account a) {
        List<Order> list = new ArrayList<>();
        synchronized (st.orders) {
            for (Order o : st.orders.values()) {
                if (o.account == a && o.status == 1 && o.sku.get("skuType").getAsInt() == 2) list.add(0, o);
            }
        }
        return list;
    }

    static Object unsubscribe(Call call, Store st) throws ApiError {
        Account a = account(call, st);
        State.User u = appUser(call.server, a);
        if (u == null || paidSubscriptions(st, a).isEmpty()) return false;
        synchronized (u) {
            u.subscribeStatus = "CANCELLED";
        }
        return true;
    }

    /** SubscribeInfo of the newest paid subscription, or null. */
    static JsonObject info(Call call, Store st, Account a) {
        List<Order> subs = paidSubscriptions(st, a);
        if (subs.isEmpty()) return membershipInfo(call, st, a);
        Order o = subs.get(0);
        State.User u = appUser(call.server, a);
        boolean renewing = u != null && "ACTIVE".equals(u.subscribeStatus);
        long next = o.paidAt + o.sku.get("days").getAsLong() * LoginRoutes.DAY;
        return Json.obj("payChannel", 0, "renewalStatus", renewing ? 1 : 0, "agreementId", o.createdAt,
                "skuId", o.sku.get("id").getAsString(), "skuName", o.sku.get("name").getAsString(),
                "price", o.sku.get("price").getAsLong(), "nextTime", renewing ? next : null);
    }

    /**
     * SubscribeInfo of a membership the linked app user holds without an order of this host (made on another
     * channel): its agreement is the app user's id; it renews while the user's subscribeStatus is ACTIVE.
     */
    static JsonObject membershipInfo(Call call, Store st, Account a) {
        State.User u = appUser(call.server, a);
        if (u == null) return null;
        synchronized (u) {
            if (!u.vip || "NONE".equals(u.subscribeStatus)) return null;
            JsonObject sku = null;
            // the plan of the user's level the pay pages pick by default
            for (JsonObject s : st.skus) {
                if (s.get("skuType").getAsInt() == 2 && s.get("defaultSelected").getAsBoolean() && u.membershipLevel != null
                        && s.get("level").getAsInt() == u.membershipLevel) sku = s;
            }
            if (sku == null) return null;
            boolean renewing = "ACTIVE".equals(u.subscribeStatus);
            return Json.obj("payChannel", 0, "renewalStatus", renewing ? 1 : 0, "agreementId", u.id,
                    "skuId", sku.get("id").getAsString(), "skuName", sku.get("name").getAsString(),
                    "price", sku.get("price").getAsLong(), "nextTime", renewing ? u.membershipExpiresAt : null);
        }
    }

    /** Ends the auto-renewal of the subscription whose agreementId is given (an order's or the membership's). */
    static Object unsubscribeAgreement(Call call, Store st) throws Exception {
        Account a = account(call, st);
        JsonObject body = call.body();
        if (body == null || !body.has("agreementId")) throw new ApiError(400, "agreementId is required");
        long id = body.get("agreementId").getAsLong();
        JsonObject info = info(call, st, a);
        State.User u = appUser(call.server, a);
        if (u == null || info == null || info.get("agreementId").getAsLong() != id) return false;
        synchronized (u) {
            u.subscribeStatus = "CANCELLED";
        }
        return true;
    }

    static Object subscribeInfo(Call call, Store st) throws ApiError {
        return info(call, st, account(call, st));
    }

    static Object subscribeInfoAll(Call call, Store st) throws ApiError {
        JsonArray list = new JsonArray();
        JsonObject info = info(call, st, account(call, st));
        if (info != null) list.add(info);
        return list;
    }

    /** SubscribeRecord list: every paid order of the device's account. */
    static Object records(Call call, Store st) throws ApiError {
        Account a = account(call, st);
        JsonArray list = new JsonArray();
        synchronized (st.orders) {
            for (Order o : st.orders.values()) {
                if (o.account != a || o.status != 1) continue;
                long days = o.sku.get("days").getAsLong();
                list.add(Json.obj("payOrderId", o.payOrderId, "channel", o.sku.get("payChannel").getAsInt(), "title", o.sku.get("name").getAsString(),
                        "appName", o.sku.get("name").getAsString(), "skuDays", days,
                        "vipStartTimeStr", format(o.paidAt), "vipEndTimeStr", format(o.paidAt + days * LoginRoutes.DAY),
                        "payTimeStr", format(o.paidAt), "transactionId", o.payOrderId,
                        "vipExpireStatus", 1, "refundOrderStatus", o.refundOrderStatus));
            }
        }
        return list;
    }

    /**
     * Body {payOrderId, refundOptions, reason, ...}: a refund of a paid order of the account is asked for
     * (under review) unless refundOptions is 1 (PaySdk.REFUND_OPTION_UNSUBSCRIBE_ONLY); unless it is 2
     * (REFUND_OPTION_REFUND_ONLY) the auto-renewal ends too.
     */
    static Object refund(Call call, Store st) throws Exception {
        Account a = account(call, st);
        JsonObject body = call.body();
        Order o = order(st, String.valueOf(str(body, "payOrderId")));
        int options = body.get("refundOptions").getAsInt();
        synchronized (o) {
            if (o.account != a || o.status != 1) throw new ApiError(404, "no such paid order: " + o.payOrderId);
            if (o.refundOrderStatus != 3) throw new ApiError(400, "a refund was already asked for: " + o.payOrderId);
            if (options != 1) o.refundOrderStatus = 0;
        }
        State.User u = appUser(call.server, a);
        if (options != 2 && u != null) {
            synchronized (u) {
                u.subscribeStatus = "CANCELLED";
            }
        }
        return true;
    }

    // ---- coins (pay host) and points statement (app API) ----

    static Object coin(Call call, Store st, int sign) throws Exception {
        Account a = account(call, st);
        synchronized (a) {
            if (sign != 0) {
                String raw = str(call.body(), "amount");
                long amount;
                try {
                    amount = Long.parseLong(raw == null ? "" : raw.trim());
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "amount is required");
                }
                if (amount <= 0) throw new ApiError(400, "amount must be positive");
                if (sign < 0 && a.coin < amount) throw new ApiError(4001, "金币不足");
                a.coin += sign * amount;
                if (sign > 0) a.todayCoin += amount;
            }
            return Json.obj("totalCoin", a.coin, "todayCoin", a.todayCoin);
        }
    }

    /** Records a points change of the user for the statement (other areas may call it too). */
    static void addPointTransaction(StubServer server, long userId, long change, String type) {
        Store st = store(server);
        State.User u = server.state.requireUser(userId);
        List<JsonObject> list = st.pointTransactions.computeIfAbsent(userId, k -> new ArrayList<>());
        synchronized (list) {
            long balance;
            synchronized (u) {
                balance = u.points;
            }
            list.add(Json.obj("id", st.nextId.getAndIncrement(), "changeAmount", change, "balanceAfter", balance,
                    "transactionType", type, "occurredAt", System.currentTimeMillis()));
        }
    }

    /**
     * PointRecordResponse, newest first. start is the id of the last record already shown (0 for
     * the first page); flowDirection 1 keeps gains, 0 keeps spending (the statement tabs send these).
     */
    static Object pointTransactions(Call call, Store st) throws ApiError {
        State.User u = call.user();
        long start = call.queryLong("start", 0);
        int limit = call.queryInt("limit", 20);
        if (limit <= 0) throw new ApiError(400, "limit must be positive");
        String direction = call.query("flowDirection");
        List<JsonObject> all = st.pointTransactions.getOrDefault(u.id, new ArrayList<>());
        JsonArray data = new JsonArray();
        boolean hasNext = false;
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i);
                if (start > 0 && t.get("id").getAsLong() >= start) continue;
                long change = t.get("changeAmount").getAsLong();
                if ("1".equals(direction) && change < 0 || "0".equals(direction) && change > 0) continue;
                if (data.size() == limit) {
                    hasNext = true;
                    break;
                }
                data.add(t.deepCopy());
            }
        }
        return Json.obj("data", data, "hasNext", hasNext);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
