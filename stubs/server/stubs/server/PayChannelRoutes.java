// Stand-in for the pay backend's aggregator channels (EasyPay H5, DouGong, the third-party order data of ZanBei,
// ZhiHe and Alipay AI) and its Alipay account-auth parameters: orders are made here and stay unpaid.
package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Orders of the pay channels that hand the user to a page outside the app (an Alipay cashier, QR or sign page, the
 * ZhiHe pay SDK): each answer carries what that channel's platform class reads, computed from the order. The orders
 * are kept with {@link PayRoutes}' orders, so they are polled and paid (by a test only) the same way.
 */
final class PayChannelRoutes implements StubServer.Area {

    /** The cashier host the channels' pages are served from (outside the app; nothing here opens them). */
    static final String CASHIER = "https://cashier.pay.example";
    /** The stand-in merchant's Alipay app id and partner id in the auth parameters. */
    static final String ALIPAY_APP_ID = "2021000000000000";
    static final String ALIPAY_PID = "2088000000000000";
    /** The stand-in merchant's client id at ZhiHe. */
    static final String ZHIHE_CLIENT_ID = "zhwl_stub_client";

    @Override
    public void register(StubServer server) {
        PayRoutes.Store st = PayRoutes.store(server);
        server.post("/api/v1/payment/easy/pay/h5", call -> easyPayH5(call, st));
        server.post("/api/v1/payment/dou/gong/pay", call -> douGongPay(call, st));
        server.get("/api/v1/user/ali/auth/param", call -> alipayAuthParam(call, st));
    }

    /** A new unpaid order of the device's account for the sku, which must be sold on the channel. */
    static PayRoutes.Order order(Call call, PayRoutes.Store st, JsonObject body, int payChannel) throws Exception {
        PayRoutes.Account account = PayRoutes.account(call, st);
        JsonObject sku = sku(st, body);
        if (sku.get("payChannel").getAsInt() != payChannel) {
            throw new ApiError(400, "sku " + sku.get("id").getAsString() + " is not sold on pay channel " + payChannel);
        }
        String payOrderId = "PO" + System.currentTimeMillis() + st.nextId.getAndIncrement();
        PayRoutes.Order order = new PayRoutes.Order(payOrderId, sku, account);
        synchronized (st.orders) {
            st.orders.put(payOrderId, order);
        }
        return order;
    }

    static JsonObject sku(PayRoutes.Store st, JsonObject body) throws ApiError {
        String skuId = body.has("skuId") && !body.get("skuId").isJsonNull() ? body.get("skuId").getAsString() : null;
        synchronized (st.skus) {
            for (JsonObject s : st.skus) if (s.get("id").getAsString().equals(skuId)) return s;
        }
        throw new ApiError(404, "no such sku: " + skuId);
    }

    /** The aggregators' sub-channel ("channel"): 1, paying in Alipay, is the one they offer. */
    static int subChannel(JsonObject body) throws ApiError {
        int channel = body.has("channel") ? body.get("channel").getAsInt() : 0;
        if (channel != 1) throw new ApiError(400, "sub channel " + channel + " is not offered");
        return channel;
    }

    static String cashierPage(String path, PayRoutes.Order o) {
        return CASHIER + path + "?payOrderId=" + o.payOrderId + "&amount=" + o.sku.get("price").getAsLong()
                + "&subject=" + URLEncoder.encode(o.sku.get("name").getAsString(), StandardCharsets.UTF_8);
    }

    /** EasyPayData: the order's H5 cashier page, which the app opens in Alipay (channel 10). */
    static Object easyPayH5(Call call, PayRoutes.Store st) throws Exception {
        JsonObject body = call.body();
        int sub = subChannel(body);
        PayRoutes.Order o = order(call, st, body, 10);
        return Json.obj("payOrderId", o.payOrderId, "h5PayUrl", cashierPage("/easypay/h5", o) + "&channel=" + sub);
    }

    /** DouGongPayData: the order's QR code, which the app hands to Alipay's scanner (channel 12). */
    static Object douGongPay(Call call, PayRoutes.Store st) throws Exception {
        JsonObject body = call.body();
        int sub = subChannel(body);
        PayRoutes.Order o = order(call, st, body, 12);
        return Json.obj("payOrderId", o.payOrderId, "qrCode", cashierPage("/dougong/qr", o) + "&channel=" + sub);
    }

    /**
     * /api/v1/sku/payment/pay/third: the order data of the sku's own channel. ZanBei (18): a subscription is signed
     * on a sign page, anything else paid by a QR code; Alipay AI (29): the sign params; ZhiHe (24): the ZhiHe
     * client, the plan's combo and the phone of the account's user, who must have signed in (by phone) first.
     */
    static Object third(Call call, PayRoutes.Store st) throws Exception {
        JsonObject body = call.body();
        int payChannel = sku(st, body).get("payChannel").getAsInt();
        switch (payChannel) {
            case 18: {
                PayRoutes.Order o = order(call, st, body, 18);
                boolean sign = o.sku.get("skuType").getAsInt() == 2;
                return Json.obj("payOrderId", o.payOrderId,
                        sign ? "signUrl" : "qrCode", cashierPage(sign ? "/zanbei/sign" : "/zanbei/qr", o));
            }
            case 29: {
                PayRoutes.Order o = order(call, st, body, 29);
                return Json.obj("payOrderId", o.payOrderId, "normalUrl", "external_agreement_no=" + o.payOrderId);
            }
            case 24: {
                State.User user = PayRoutes.appUser(call.server, PayRoutes.account(call, st));
                if (user == null) throw new ApiError(400, "H4561");
                PayRoutes.Order o = order(call, st, body, 24);
                String mobile = "";
                for (Map.Entry<String, Long> e : LoginRoutes.store(call.server).userByPhone.entrySet()) {
                    if (e.getValue() == user.id) mobile = e.getKey();
                }
                return Json.obj("payOrderId", o.payOrderId, "zhwlClientId", ZHIHE_CLIENT_ID,
                        "zhwlClientSecret", Integer.toHexString((ZHIHE_CLIENT_ID + o.payOrderId).hashCode()),
                        "zhwlComboId", String.valueOf(st.skus.indexOf(o.sku) + 1), "mobile", mobile,
                        "syncUrl", CASHIER + "/zhihe/return?payOrderId=" + o.payOrderId, "autoLaunch", true);
            }
            default:
                // the plain channels' order (CommonPayData)
                return PayRoutes.pay(call, st);
        }
    }

    /**
     * AlipayAuthData: the account-auth parameters of the device's pay account (its id is the target), in the form
     * Alipay's web authorisation takes (auth_type PURE_OAUTH_SDK); each request gets its own target id.
     */
    static Object alipayAuthParam(Call call, PayRoutes.Store st) throws ApiError {
        PayRoutes.Account account = PayRoutes.account(call, st);
        String params = "apiname=com.alipay.account.auth&app_id=" + ALIPAY_APP_ID + "&app_name=mc&auth_type=PURE_OAUTH_SDK"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + ALIPAY_PID
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + account.id + "_" + st.nextId.getAndIncrement();
        return Json.obj("authInfo", params + "&sign=" + Integer.toHexString(params.hashCode()));
    }
}
