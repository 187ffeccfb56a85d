/*
 * Runs an external payment flow on a background executor. It posts an encrypted pre-order request
 * and takes credentials and goods data from the reply. It then builds and initializes an
 * OrderSdkClient when needed, creates an order through it, and hands a normalized pay URL to the
 * caller's handler. Each failing stage ends in handler.onError with a code and a message, often
 * taken from lastPreOrderErrorMessage, which the pre-order and init helpers overwrite. The
 * credentials, the client and the init flags are instance state shared across calls, so a new app
 * id, coop main or secret rebuilds the client.
 */
package com.evvilio.pay.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.evvilio.pay.PayListener;
import com.evvilio.pay.XyhPay;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tv.fun.pay.sdk.OrderSdkClient;
import tv.fun.pay.sdk.model.CreateOrderParams;
import tv.fun.pay.sdk.model.CreateOrderResult;

import unnamed.AppDispatchers;
import unnamed.CoroutineLauncher;
import unnamed.CreateOrderBlock;
import unnamed.CryptoHttpUtils;
import unnamed.DeviceInfo2;
import unnamed.InitSdkBlock;
import unnamed.PayHelper;
import unnamed.PreOrderInfo;
import unnamed.ShareImageTask;

/**
 * 外部支付适配器
 * 提供给XyhPay模块调用，用于处理外部支付订单
 */
public class FunOrderManager implements XyhPay.ExternalSdkAdapter {

    private static final String TAG = "FunOrder";

    private static final int DEFAULT_ACTIVITY_TYPE = 1;
    private static final String DEFAULT_GOODS_TYPE = "member";

    /**
     * Holds the application context from the passed one, so keeping it does not keep the given
     * Activity or Context alive.
     */
    public final Context appContext;
    private final String baseUrl;
    /**
     * May be null; tryPay checks it first and fails at once with code 1099.
     */
    private final ExecutorService executor;
    /**
     * Optional; when null, the pre-order request carries no device fields.
     */
    private final DeviceInfo2 deviceInfo;

    // 外部拉起 SDK 初始化参数
    private String appId;
    private String coopMain;
    private String secret;
    /**
     * Replaced by ensureInitializedBlocking whenever it is null or the cached credentials change;
     * applyPreOrder also sets it to null on a credential change.
     */
    public OrderSdkClient client;

    // 预下单参数
    private Integer activityId;
    /**
     * These keep the last positive or non-blank values from a pre-order reply, so a reply with 0
     * or a blank value leaves the earlier value in place.
     */
    private Integer activityType;
    private String goodsType;
    private String goodsId;
    /**
     * Both flags are reset whenever a new client is built, so every new client gets its own init
     * pass.
     */
    private volatile boolean sdkInitialized;
    private volatile boolean sdkInitializing;
    /**
     * Message passed to handler.onError for several failures; fetchPreOrderSync resets it at the
     * start of each call, and each failing step overwrites it.
     */
    private String lastPreOrderErrorMessage = "预下单失败";

    public FunOrderManager(Context context, String baseUrl, ExecutorService executor, DeviceInfo2 deviceInfo) {
        this.appContext = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.executor = executor;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getKey() { return "fx.sdk"; }

    /**
     * Returns true on every path, even when the executor is missing, so the outcome reaches the
     * caller only through handler.onPayUrl or handler.onError.
     */
    @Override
    public boolean tryPay(Activity activity, long comboId, String mobile, String orderNo,
                          String notifyUrl, String accessToken, PayListener listener,
                          XyhPay.ExternalPayHandler handler) {
        if (executor == null) {
            handler.onError(listener, 1099, "外部支付线程不可用", "alipay");
            return true;
        }

        // The main-thread check only logs; the work goes to the executor either way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PayHelper.logErrorMessage(TAG, "tryPay must not be called on main thread, dispatching to executor");
        }

        // The order matters: the SDK presence check comes first, and the pre-order must come
        // before init because the credentials arrive in its reply.
        executor.execute(() -> {
            if (!isSdkAvailable()) {
                handler.onError(listener, 1099, lastPreOrderErrorMessage, "alipay");
                return;
            }
            PreOrderInfo preOrder = fetchPreOrderSync(comboId, mobile, orderNo, notifyUrl, accessToken);
            if (preOrder == null) {
                // A pre-order failure maps to 1003, while a missing SDK or a failed init maps to
                // 1099; all three reuse lastPreOrderErrorMessage.
                handler.onError(listener, 1003, lastPreOrderErrorMessage, "alipay");
                return;
            }
            boolean ok = ensureInitializedBlocking(preOrder);
            if (!ok) {
                handler.onError(listener, 1099, lastPreOrderErrorMessage, "alipay");
                return;
            }

            CreateOrderParams params = buildCreateOrderParams(preOrder, mobile);
            if (params == null) {
                handler.onError(listener, 1003, "支付参数不完整", "alipay");
                return;
            }

            try {
                // runBlocking holds this executor thread until the block finishes on
                // AppDispatchers.io, and its result is cast to CreateOrderResult.
                CreateOrderResult result = (CreateOrderResult) CoroutineLauncher.runBlocking(AppDispatchers.io,
                        new CreateOrderBlock(this, params));
                if (result == null) {
                    handler.onError(listener, 1003, "外部支付创建订单失败", "alipay");
                    return;
                }

                // A result whose needPay is false is reported as code 1004 and no URL is
                // delivered.
                if (!result.getNeedPay()) {
                    handler.onError(
                            listener,
                            1004,
                            "支付被禁止",
                            "alipay"
                    );
                    return;
                }

                String payUrl = result.getPayUrl();
                if (payUrl == null || payUrl.isEmpty()) {
                    handler.onError(listener, 1004, "外部支付链接为空", "alipay");
                    return;
                }
                payUrl = normalizePayUrl(payUrl);

                // 异步上报，不阻塞支付流程
                String signOrderNo = result.getSignCode();
                if (executor != null) {
                    // The task is queued on the same executor, so the handler gets the URL without
                    // waiting for it.
                    executor.execute(new ShareImageTask(this, orderNo, signOrderNo, payUrl, accessToken, 2));
                } else {
                    reportOrderWithRetry(orderNo, signOrderNo, payUrl, accessToken);
                }

                // Runs on the executor thread, not the main thread.
                handler.onPayUrl(activity, payUrl, listener);
            } catch (Exception e) {
                PayHelper.logErrorThrowable(TAG, "create order error", e);
                handler.onError(listener, 1003, "外部支付创建订单失败", "alipay");
            }
        });
        return true;
    }

    /**
     * Returns false if any credential is blank. It stores the new credentials before
     * ensureInitializedBlocking runs, so that method later sees them as unchanged and depends on
     * the null client here to build a new one.
     */
    private boolean applyPreOrder(PreOrderInfo preOrder) {
        if (preOrder == null
                || isBlank(preOrder.appId)
                || isBlank(preOrder.coopMain)
                || isBlank(preOrder.secret)) {
            return false;
        }

        // Changed credentials drop the current client so ensureInitializedBlocking builds a new one.
        if (!isSame(appId, preOrder.appId)
                || !isSame(coopMain, preOrder.coopMain)
                || !isSame(secret, preOrder.secret)) {
            client = null;
        }
        appId = preOrder.appId;
        coopMain = preOrder.coopMain;
        secret = preOrder.secret;

        if (preOrder.activityId > 0) {
            activityId = preOrder.activityId;
        }
        if (preOrder.activityType > 0) {
            activityType = preOrder.activityType;
        }
        if (!isBlank(preOrder.goodsType)) {
            goodsType = preOrder.goodsType;
        }
        if (!isBlank(preOrder.goodsId)) {
            goodsId = preOrder.goodsId;
        }
        return true;
    }

    /**
     * Reads the values straight from preOrder. It returns null when activityId is 0 or below, or
     * when goods type, goods id or promotion order number is blank; for example, a reply with
     * activity_id 0 becomes code 1003 with "支付参数不完整". activityType and mobile are passed through
     * unchecked.
     */
    private CreateOrderParams buildCreateOrderParams(PreOrderInfo preOrder, String mobile) {
        if (preOrder == null) {
            return null;
        }

        int safeActivityId = preOrder.activityId;
        int safeActivityType = preOrder.activityType;

        String safeGoodsType = preOrder.goodsType;
        String safeGoodsId = preOrder.goodsId;
        String promotionOrderNo = preOrder.promotionOrderNo;

        if (safeActivityId <= 0
                || isBlank(safeGoodsType)
                || isBlank(safeGoodsId)
                || isBlank(promotionOrderNo)) {
            return null;
        }

        // Positional arguments; every slot not filled from the pre-order is null.
        return new CreateOrderParams(
                safeActivityId,
                safeGoodsType,
                safeGoodsId,
                mobile,
                safeActivityType,
                null,
                null,
                null,
                null,
                null,
                null,
                promotionOrderNo,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    private PreOrderInfo fetchPreOrderSync(
            long comboId,
            String mobile,
            String orderNo,
            String notifyUrl,
            String accessToken
    ) {
        // Reset so that a message left by an earlier call is not shown for this one.
        lastPreOrderErrorMessage = "预下单失败";
        try {
            JSONObject req = new JSONObject();
            req.put("mobile", mobile);
            req.put("combo_id", comboId);
            req.put("order_no", orderNo);
            if (notifyUrl != null && !notifyUrl.isEmpty()) {
                // The same notifyUrl fills both sync_url and notify_url.
                req.put("sync_url", notifyUrl);
                req.put("notify_url", notifyUrl);
            }
            if (deviceInfo != null) {
                // Device fields are merged into the top level of the request, and JSONObject.put
                // replaces a key, so a device key named like mobile or order_no would overwrite
                // that field.
                JSONObject device = deviceInfo.toJson();
                Iterator<String> it = device.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    req.put(key, device.get(key));
                }
            }

            String response = CryptoHttpUtils.postEncrypted(
                    baseUrl + "/vip-member/fx.pre.order",
                    req.toString(),
                    accessToken
            );
            JSONObject payload = new JSONObject(response);
            // Only err_code -1 counts as success; a reply with no err_code defaults to 0 and is
            // treated as a failure.
            if (payload.optInt("err_code", 0) != -1) {
                // Takes err_message first, then err_msg, then the default; an empty server message
                // also falls back to the default.
                lastPreOrderErrorMessage = payload.optString("err_message", payload.optString("err_msg", "预下单失败"));
                if (lastPreOrderErrorMessage.isEmpty()) {
                    lastPreOrderErrorMessage = "预下单失败";
                }
                PayHelper.logErrorMessage(TAG, lastPreOrderErrorMessage);
                return null;
            }

            JSONObject data = payload.optJSONObject("data");
            if (data == null) {
                lastPreOrderErrorMessage = "预下单返回数据为空";
                return null;
            }
            PreOrderInfo preOrder = new PreOrderInfo();
            // Each field tries the snake_case key first and then the camelCase key; when both are
            // missing, it ends as "" or 0.
            preOrder.goodsType = data.optString("goods_type", data.optString("goodsType", ""));
            preOrder.goodsId = data.optString("goods_id", data.optString("goodsId", ""));
            preOrder.activityType = data.optInt("activity_type", data.optInt("activityType", 0));
            preOrder.promotionOrderNo = data.optString("promotion_order_no", data.optString("promotionOrderNo", ""));
            preOrder.activityId = data.optInt("activity_id", data.optInt("activityId", 0));

            JSONObject packInfo = data.optJSONObject("pack_info");
            if (packInfo == null) {
                lastPreOrderErrorMessage = "预下单返回 pack_info 为空";
                return null;
            }
            // Credentials come only from pack_info; missing keys become "", which applyPreOrder
            // then rejects.
            preOrder.appId = packInfo.optString("app_id", "");
            preOrder.secret = packInfo.optString("secret", "");
            preOrder.coopMain = packInfo.optString("coop_main", "");

            if (!applyPreOrder(preOrder)) {
                lastPreOrderErrorMessage = "预下单返回参数不完整";
                return null;
            }
            return preOrder;
        } catch (Exception e) {
            PayHelper.logErrorThrowable(TAG, "pre order error", e);
            lastPreOrderErrorMessage = "预下单异常";
            return null;
        }
    }

    /**
     * Does nothing without a client, or when init is done or already running. sdkInitialized is
     * set only when runBlocking returns without throwing, and the finally block clears the running
     * flag on both paths, so a failed init is retried on a later call.
     */
    private void initSdkIfNeeded() {
        if (client == null || sdkInitialized || sdkInitializing) {
            return;
        }
        sdkInitializing = true;
        try {
            CoroutineLauncher.runBlocking(AppDispatchers.io, new InitSdkBlock(this));
            sdkInitialized = true;
        } catch (Exception e) {
            PayHelper.logErrorThrowable(TAG, "init error", e);
        } finally {
            sdkInitializing = false;
        }
    }

    private boolean isBlank(String value) {
        // Whitespace-only strings count as blank.
        return value == null || value.trim().isEmpty();
    }

    private boolean isSame(String left, String right) {
        // Two nulls count as equal; a null and any non-null value do not.
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    private boolean isSdkAvailable() {
        try {
            // 访问 Companion 时若 SDK 未打包会抛出 NoClassDefFoundError
            OrderSdkClient.Companion companion = OrderSdkClient.Companion;
            return true;
        } catch (Throwable error) {
            lastPreOrderErrorMessage = "外部支付 SDK 未集成";
            PayHelper.logErrorThrowable(TAG, "sdk not found", error);
            return false;
        }
    }

    /**
     * 供后台任务调用的订单上报入口
     */
    public static void reportOrderInBackground(FunOrderManager manager, String orderNo, String signOrderNo,
                                               String payUrl, String accessToken) {
        manager.reportOrderWithRetryFromLambda(orderNo, signOrderNo, payUrl, accessToken);
    }

    private void reportOrderWithRetryFromLambda(String orderNo, String signOrderNo, String payUrl, String accessToken) {
        reportOrderWithRetry(orderNo, signOrderNo, payUrl, accessToken);
    }

    /**
     * 把宿主返回的裸字符串 payUrl 转成可直接打开支付宝的深链接。
     * 如果已经是 alipays:// / https:// / http:// / weixin:// 开头，则直接返回。
     */
    private String normalizePayUrl(String payUrl) {
        if (payUrl.startsWith("alipays://") || payUrl.startsWith("https://")
                || payUrl.startsWith("http://") || payUrl.startsWith("weixin://")) {
            return payUrl;
        }
        // 裸格式：包一层 alipays:// 深链接
        try {
            // The bare string becomes the query of the gateway URL, and the whole URL is encoded
            // so it fits in one url parameter. For example, "a=1&b=2" becomes
            // "https%3A%2F%2Fopenapi.alipay.com%2Fgateway.do%3Fa%3D1%26b%3D2".
            String baseAlipayUrl = "https://openapi.alipay.com/gateway.do?" + payUrl;
            String encodedBase = URLEncoder.encode(baseAlipayUrl, "UTF-8");
            String normalized = "alipays://platformapi/startapp?appId=20000067&url=" + encodedBase;
            PayHelper.logDebug(TAG, "normalized payUrl: " + normalized);
            return normalized;
        } catch (Exception e) {
            PayHelper.logErrorThrowable(TAG, "normalize payUrl error", e);
            // If encoding fails, the raw string is returned unchanged.
            return payUrl;
        }
    }

    /**
     * 上报 order_no -> sign_order_no 映射
     */
    private boolean reportOrder(String orderNo, String signOrderNo, String payUrl, String accessToken) {
        try {
            JSONObject req = new JSONObject();
            req.put("order_no", orderNo);
            // A null sign code is sent as an empty string.
            req.put("sign_order_no", signOrderNo != null ? signOrderNo : "");
            req.put("pay_url", payUrl);

            String response = CryptoHttpUtils.postEncrypted(
                    baseUrl + "/vip-member/sdk.order.report",
                    req.toString(),
                    accessToken
            );
            JSONObject payload = new JSONObject(response);
            // Applies the same err_code -1 success rule as the pre-order. Every failure returns
            // false instead of throwing, so the retry loop can go on.
            if (payload.optInt("err_code", 0) != -1) {
                String errMsg = payload.optString("err_message", payload.optString("err_msg", "订单上报失败"));
                PayHelper.logErrorMessage(TAG, "order report failed: " + errMsg);
                return false;
            }
            PayHelper.logDebug(TAG, "order reported successfully");
            return true;
        } catch (Exception e) {
            PayHelper.logErrorThrowable(TAG, "order report error", e);
            return false;
        }
    }

    /**
     * 带重试的订单上报，最多尝试 3 次
     */
    private void reportOrderWithRetry(String orderNo, String signOrderNo, String payUrl, String accessToken) {
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (reportOrder(orderNo, signOrderNo, payUrl, accessToken)) {
                return;
            }
            try {
                // Waits 300, 600 and 900 ms after attempts 1, 2 and 3; the third failure also
                // waits before the loop ends.
                Thread.sleep(300L * attempt);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the caller can still see it, and stops
                // retrying.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * 阻塞初始化，返回是否成功
     */
    public boolean ensureInitializedBlocking(PreOrderInfo preOrder) {
        try {
            if (!isSdkAvailable()) {
                return false;
            }
            if (preOrder == null) {
                lastPreOrderErrorMessage = "初始化参数为空";
                return false;
            }
            if (isBlank(preOrder.appId) || isBlank(preOrder.coopMain) || isBlank(preOrder.secret)) {
                lastPreOrderErrorMessage = "初始化参数不完整";
                return false;
            }

            // Compares the preOrder values with the cached credentials before they are
            // overwritten.
            boolean credChanged = !isSame(appId, preOrder.appId)
                    || !isSame(coopMain, preOrder.coopMain)
                    || !isSame(secret, preOrder.secret);
            appId = preOrder.appId;
            coopMain = preOrder.coopMain;
            secret = preOrder.secret;

            if (client == null || credChanged) {
                // Logging is turned on again each time a client is built.
                OrderSdkClient.setLogEnabled(true);
                client = new OrderSdkClient(appId, coopMain, secret);
                sdkInitialized = false;
                sdkInitializing = false;
            }
            if (!sdkInitialized) {
                initSdkIfNeeded();
            }
            // Covers both a thrown init and an init skipped because one was already running.
            if (!sdkInitialized) {
                lastPreOrderErrorMessage = "SDK 初始化失败";
            }
            return sdkInitialized;
        } catch (Exception e) {
            PayHelper.logErrorThrowable(TAG, "init block error", e);
            // Uses the exception's own message when it is non-empty, otherwise a default.
            lastPreOrderErrorMessage = (e.getMessage() != null && !e.getMessage().isEmpty())
                    ? e.getMessage()
                    : "SDK 初始化异常";
            return false;
        }
    }
}
