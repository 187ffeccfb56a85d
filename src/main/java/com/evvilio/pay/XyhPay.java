/*
 * Static entry points share one lazily created instance. init stores the application context,
 * credentials, an OrderClient and a DeviceInfo2, and pay queues the work on a single background
 * thread. There runPayFlow fetches a token and asks the server for a payment route. It then either
 * hands the order to a registered ExternalSdkAdapter or creates the order itself and reads a pay
 * URL from the reply. Results reach the PayListener through reportError and reportPayUrl, which
 * post to the main-looper Handler and skip a null listener. openPayUrl chooses among
 * PayWebActivity, a payment app and a plain VIEW intent by URL scheme.
 */
package com.evvilio.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evvilio.pay.internal.FunOrderManager;
import com.evvilio.pay.internal.PayWebActivity;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.CallbackAdapter;
import unnamed.CryptoHttpUtils;
import unnamed.DeferredCallRunnable;
import unnamed.DeviceInfo2;
import unnamed.DispatchRunnable2;
import unnamed.ErrorDispatchRunnable;
import unnamed.GeneralHelpers;
import unnamed.OrderClient;
import unnamed.PayHelper;
import unnamed.PayRoute;
import unnamed.StringUtils;

/**
 * XyhPay SDK
 *
 * 使用方法：
 * 1. 初始化：XyhPay.init(context, "YOUR_APP_ID", "YOUR_APP_KEY");
 * 2. 发起支付：XyhPay.pay(activity, comboId, mobile, orderNo, listener);
 */
public class XyhPay {

    public Context appContext;
    /**
     * This is the default server address. init resets baseUrl to it, so a setBaseUrl call made
     * before init is overwritten.
     */
    public String baseUrl = "https://payserver.example";
    public OrderClient orderClient;
    public DeviceInfo2 paramsProvider;
    /**
     * Adapters are keyed by their getKey value and filled lazily by startPayWithAdapter, only
     * while the map is empty. init and setBaseUrl clear it, so the next external payment rebuilds
     * the adapter with the current baseUrl and context.
     */
    public final ConcurrentHashMap<String, ExternalSdkAdapter> adapters = new ConcurrentHashMap<String, ExternalSdkAdapter>();
    /**
     * There is one worker thread, so flows queued by successive pay calls run one after another in
     * submission order. The same executor is also passed to FunOrderManager.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * It is bound to the main looper, and reportError and reportPayUrl post listener results here,
     * so those callbacks run on the UI thread whichever thread reported them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile XyhPay instance;
    public String appId;
    public String appKey;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static XyhPay getInstance() {
        if (instance == null) {
            synchronized (XyhPay.class) {
                if (instance == null) {
                    instance = new XyhPay();
                }
            }
        }
        return instance;
    }

    // ==================== 初始化 ====================

    /**
     * 初始化 SDK（必须在调用 pay() 之前调用）
     *
     * @param context Android Context
     * @param appId   应用ID
     * @param appKey  应用密钥
     */
    public static void init(Context context, String appId, String appKey) {
        XyhPay sdk = getInstance();
        // Keeping the application context means the SDK holds no reference to an Activity passed
        // in as context.
        sdk.appContext = context.getApplicationContext();
        sdk.appId = appId;
        sdk.appKey = appKey;
        sdk.baseUrl = "https://payserver.example";
        sdk.orderClient = new OrderClient(sdk.appContext, sdk.baseUrl, appId, appKey);
        sdk.paramsProvider = new DeviceInfo2(sdk.appContext);
        // The map is cleared so the next external payment builds a fresh adapter with this
        // context, baseUrl and params provider.
        sdk.adapters.clear();
        PayHelper.logDebug("Main", "SDK initialized");
    }

    /**
     * 自定义服务器地址（可选，默认为生产环境）
     *
     * @param url 服务器地址，如 "https://your-domain.example"
     */
    public static void setBaseUrl(String url) {
        XyhPay sdk = getInstance();
        // Null, empty or blank input restores the default. Otherwise the value is trimmed, and
        // when it ends with '/' it goes through dropLast, because endpoint paths are appended
        // starting with '/'.
        if (url == null || url.trim().isEmpty()) {
            sdk.baseUrl = "https://payserver.example";
        } else {
            String normalized = url.trim();
            if (normalized.endsWith("/")) {
                normalized = GeneralHelpers.dropLast(normalized, 1, 0);
            }
            sdk.baseUrl = normalized;
        }
        // 如果已初始化，重新创建 OrderClient
        if (sdk.appContext != null && sdk.appId != null && sdk.appKey != null) {
            sdk.orderClient = new OrderClient(sdk.appContext, sdk.baseUrl, sdk.appId, sdk.appKey);
        }
        // This runs even before init, so an adapter built with the old address is not reused by
        // startPayWithAdapter.
        sdk.adapters.clear();
    }

    // ==================== 回调接口 ====================

    /**
     * 日志回调接口
     */
    public interface LogCallback {
        void onLog(String level, String tag, String message);
    }

    /**
     * 设置日志回调
     */
    public static void setLogCallback(LogCallback callback) {
        // A null callback detaches logging. Any other callback is wrapped in a CallbackAdapter and
        // stored in PayHelper's static field, so the last call wins.
        if (callback == null) {
            PayHelper.logListener = null;
        } else {
            PayHelper.logListener = new CallbackAdapter(13, callback);
        }
    }

    /**
     * 启用或禁用调试日志
     */
    public static void setLogEnabled(boolean enabled) {
        PayHelper.debugEnabled = enabled;
    }

    /**
     * These forwarders call the listener directly on the current thread with no null check, unlike
     * reportError and reportPayUrl.
     */
    public static void notifyError(PayListener listener, int code, String msg, String channel) {
        listener.onError(code, msg, channel);
    }

    public static void notifySuccess(PayListener listener, String channel, String payUrl) {
        listener.onSuccess(channel, payUrl);
    }

    public static void notifyLog(LogCallback callback, String level, String tag, String message) {
        callback.onLog(level, tag, message);
    }

    /**
     * 发起支付（不接收支付结果回调）
     */
    public static void pay(Activity activity, long comboId, String mobile, String orderNo) {
        // With a null listener every result is dropped, though errors are still logged by
        // reportError.
        pay(activity, comboId, mobile, orderNo, null, null, true);
    }

    /**
     * 发起支付（在主线程回调支付结果）
     *
     * @param activity  宿主 Activity，用于在容器页展示支付页
     * @param comboId   套餐ID
     * @param mobile    充值目标手机号/账号
     * @param orderNo   商户订单号（唯一）
     * @param listener  支付结果回调
     */
    public static void pay(Activity activity, long comboId, String mobile, String orderNo, PayListener listener) {
        pay(activity, comboId, mobile, orderNo, null, listener, true);
    }

    /**
     * 发起支付
     *
     * @param activity  宿主 Activity，用于在容器页展示支付页
     * @param comboId   套餐ID
     * @param mobile    充值目标手机号/账号
     * @param orderNo   商户订单号（唯一）
     * @param syncUrl   可选，同步回调地址
     * @param listener  支付结果回调
     */
    public static void pay(Activity activity, long comboId, String mobile, String orderNo,
                           String syncUrl, PayListener listener) {
        pay(activity, comboId, mobile, orderNo, syncUrl, listener, true);
    }

    /**
     * All public overloads pass dispatchOnMain as true. With false, runPayFlow and
     * ExternalPayHandlerImpl give the pay URL straight to reportPayUrl instead of posting a
     * DeferredCallRunnable.
     */
    public static void pay(final Activity activity, final long comboId, final String mobile,
                           final String orderNo, final String syncUrl,
                           final PayListener listener, final boolean dispatchOnMain) {
        final XyhPay sdk = getInstance();
        // Only appContext is checked; init sets it together with orderClient and paramsProvider,
        // which runPayFlow dereferences.
        if (sdk.appContext == null) {
            reportError(sdk, listener, 1001, "SDK 未初始化，请先调用 XyhPay.init()", "unknown");
            return;
        }

        // The queued task holds the Activity weakly so a slow flow does not keep a finished
        // Activity alive. Each later use re-reads it and reports 1099 if it has been collected.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        sdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                runPayFlow(sdk, listener, comboId, activityRef, mobile, orderNo, syncUrl, dispatchOnMain);
            }
        });
    }

    /**
     * This runs on the executor thread. Every path ends in a reportError or reportPayUrl call, a
     * hand-off to an adapter, or a posted DeferredCallRunnable.
     */
    public static void runPayFlow(final XyhPay sdk, final PayListener listener, final long comboId,
                                  final WeakReference<Activity> activityRef,
                                  String mobile, String orderNo, String syncUrl,
                                  final boolean dispatchOnMain) {
        try {
            String token = sdk.orderClient.fetchToken();
            // A null token stops the flow with 1002 before any route or order request is sent.
            if (token == null) {
                reportError(sdk, listener, 1002, "获取 Token 失败", "unknown");
                return;
            }
            PayRoute payRoute;
            // Any failure here, a timeout included, is caught by this inner block as 1007. The
            // outer 1006 branch therefore only sees timeouts from the other requests.
            try {
                payRoute = sdk.fetchPayRoute(comboId, token);
            } catch (Exception e) {
                PayHelper.logErrorThrowable("Main", "获取支付路由失败", e);
                reportError(sdk, listener, 1007, e.getMessage(), "unknown");
                return;
            }

            // 服务端指定了外部支付渠道时交给对应适配器处理
            if (payRoute.payType != null && !payRoute.payType.isEmpty()) {
                Activity activity = activityRef.get();
                // If the Activity is gone, the adapter is skipped and 1099 is reported with
                // channel 'unknown'.
                if (activity != null) {
                    sdk.startPayWithAdapter(payRoute.payType, activity, comboId, mobile, orderNo,
                            syncUrl, token, listener, dispatchOnMain);
                } else {
                    reportError(sdk, listener, 1099, "Activity 已销毁", "unknown");
                }
                return;
            }

            // 拼接请求参数
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            params.put("order_no", orderNo);
            params.put("combo_id", comboId);
            if (syncUrl != null && !syncUrl.isEmpty()) {
                params.put("sync_url", syncUrl);
            }

            // 合并设备信息
            JSONObject deviceInfo = sdk.paramsProvider.toJson();
            // Device fields are put after the order fields, so a device key with the same name,
            // such as 'mobile', would replace the caller's value.
            Iterator<String> keys = deviceInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, deviceInfo.get(key));
            }

            PayHelper.logDebug("Main", params.toString());

            // 发送请求
            String encrypted = CryptoHttpUtils.postEncrypted(sdk.baseUrl + "/vip-member/create.sdk.order", params.toString(), token);

            // 解析响应
            JSONObject response = new JSONObject(encrypted);
            PayHelper.logDebug("Main", response.toString());

            // Success is err_code -1. A missing err_code defaults to 0, so both {"err_code":0} and
            // {} yield 1003. The message prefers err_message, then err_msg, then a fixed text.
            int errCode = response.optInt("err_code", 0);

            if (errCode != -1) {
                String errMsg = response.optString("err_message", response.optString("err_msg", "创建订单失败"));
                reportError(sdk, listener, 1003, errMsg, "unknown");
                return;
            }

            // getJSONObject throws when data is absent, and the outer catch reports that as 1099.
            // A missing pay_url instead becomes "" and 1004.
            JSONObject data = response.getJSONObject("data");
            String payUrl = data.optString("pay_url", "");

            if (payUrl.isEmpty()) {
                reportError(sdk, listener, 1004, "支付链接为空", "unknown");
                return;
            }

            if (!dispatchOnMain) {
                reportPayUrl(sdk, listener, detectChannel(payUrl), payUrl);
                return;
            }

            // The Activity is read again after the network calls because it may have been
            // collected meanwhile. The error then carries the channel detected from the URL.
            Activity activity = activityRef.get();
            if (activity == null) {
                reportError(sdk, listener, 1099, "Activity 已销毁", detectChannel(payUrl));
                return;
            }
            // Once this is posted, runPayFlow itself reports nothing further.
            sdk.mainHandler.post(new DeferredCallRunnable(7, activity, payUrl, sdk, listener));

        } catch (SocketTimeoutException e) {
            // Timeouts from fetchToken or the order request become 1006 with a retry hint. Any
            // other exception, JSON parsing errors included, becomes 1099 with its raw message.
            PayHelper.logErrorThrowable("Main", "网络超时", e);
            reportError(sdk, listener, 1006, "网络连接超时，请重试", "unknown");
        } catch (Exception e) {
            PayHelper.logErrorThrowable("Main", "支付流程异常", e);
            reportError(sdk, listener, 1099, e.getMessage(), "unknown");
        }
    }

    /**
     * The error is always logged. With a listener, delivery is posted to the main thread, so
     * callers on any thread must still return themselves to end the flow.
     */
    public static void reportError(XyhPay sdk, PayListener listener, int code, String msg, String channel) {
        PayHelper.logErrorMessage("Main", "Error " + code + ": " + msg);
        if (listener != null) {
            sdk.mainHandler.post(new ErrorDispatchRunnable(listener, code, msg, channel));
        }
    }

    /**
     * This is the success counterpart to reportError. A null listener makes it a no-op, and it
     * writes no log.
     */
    public static void reportPayUrl(XyhPay sdk, PayListener listener, String channel, String payUrl) {
        if (listener != null) {
            sdk.mainHandler.post(new DispatchRunnable2(listener, channel, 17, payUrl));
        }
    }

    // ==================== 发起支付 ====================

    public static void openPayUrl(Activity activity, String url, XyhPay sdk, PayListener listener) {
        // The channel is computed before the try so every report below can carry it. A null url
        // gives 'unknown', and its startsWith call then throws, which the last catch reports as
        // 1099.
        String channel = detectChannel(url);
        try {
            // http and https pages open in PayWebActivity, and the listener is told of success as
            // soon as the page is started, not when payment finishes.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                PayHelper.logDebug("Main", "使用内部 WebView 中转");
                try {
                    Intent intent = new Intent(activity, PayWebActivity.class);
                    intent.putExtra("pay_url", url);
                    // Together with overridePendingTransition(0, 0), it hides the switch to the
                    // WebView page.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                    reportPayUrl(sdk, listener, channel, url);
                } catch (ActivityNotFoundException e) {
                    if (!openInBrowser(activity, url)) {
                        reportError(sdk, listener, 1005, "无法打开支付页面", channel);
                    } else {
                        reportPayUrl(sdk, listener, channel, url);
                    }
                }
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                try {
                    // Payment-app schemes go to whichever app handles them. If none is installed,
                    // ActivityNotFoundException leads to 1005.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    PayHelper.logDebug("Main", "已拉起支付 App");
                    reportPayUrl(sdk, listener, channel, url);
                } catch (ActivityNotFoundException e) {
                    PayHelper.logErrorMessage("Main", "拉起支付失败: " + e.getMessage());
                    reportError(sdk, listener, 1005, "请安装微信或支付宝", channel);
                }
            } else {
                // Any other scheme gets a plain VIEW intent without NEW_TASK. If nothing handles
                // it, the outer catch reports 1005.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                reportPayUrl(sdk, listener, channel, url);
            }
        } catch (ActivityNotFoundException e) {
            reportError(sdk, listener, 1005, "无法打开支付页面", channel);
        } catch (Exception e) {
            reportError(sdk, listener, 1099, e.getMessage(), channel);
        }
    }

    /**
     * This has the same behaviour as openPayUrl under another name.
     */
    public static void launchPayUrl(Activity activity, String url, XyhPay sdk, PayListener listener) {
        openPayUrl(activity, url, sdk, listener);
    }

    /**
     * It returns false rather than throwing. Payment-app schemes are refused up front with a log
     * message, and any failure to start is logged.
     */
    public static boolean openInBrowser(Activity activity, String url) {
        try {
            if (url.startsWith("alipays://") || url.startsWith("weixin://")) {
                PayHelper.logErrorMessage("Main", "目标支付 App 未安装，请安装微信或支付宝");
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            PayHelper.logDebug("Main", "已通过浏览器打开");
            return true;
        } catch (Exception e) {
            PayHelper.logErrorThrowable("Main", "浏览器打开失败", e);
            return false;
        }
    }

    /**
     * The combo ID and token are posted to the route endpoint. Every failure is thrown as an
     * Exception carrying the server's message, which runPayFlow reports as 1007.
     */
    public final PayRoute fetchPayRoute(long comboId, String token) throws Exception {
        JSONObject params = new JSONObject();
        params.put("combo_id", comboId);

        String encrypted = CryptoHttpUtils.postEncrypted(
                StringUtils.concat(new StringBuilder(), baseUrl, "/vip-member/sdk.pay.type"),
                params.toString(), token
        );

        JSONObject response = new JSONObject(encrypted);
        int errCode = response.optInt("err_code", 0);
        // This uses the same convention as the order call: only err_code -1 means success.
        if (errCode != -1) {
            String errMsg = response.optString("err_message", response.optString("err_msg", "获取支付路由失败"));
            throw new Exception(errMsg);
        }

        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            throw new Exception("支付路由数据为空");
        }

        // A missing pay_type yields "", which runPayFlow treats like the null route.
        String payType = data.optString("pay_type", "");
        PayHelper.logDebug("Main", "pay route: " + payType);
        // 'baize.srv' is mapped to a null type, so that route also uses the SDK's own order
        // request rather than an adapter.
        if ("baize.srv".equals(payType)) {
            return new PayRoute(null);
        }
        return new PayRoute(payType);
    }

    public final void startPayWithAdapter(String payType, Activity activity, long comboId, String mobile,
                                          String orderNo, String syncUrl, String token,
                                          PayListener listener, boolean dispatchOnMain) {
        // FunOrderManager is registered only when the map is empty and init has run. If its key is
        // null or empty it is not stored, so the map stays empty, the next call builds it again,
        // and the lookup below reports 1099.
        if (adapters.isEmpty() && appContext != null) {
            ExternalSdkAdapter adapter = new FunOrderManager(
                    appContext, baseUrl, executor, paramsProvider);
            String key = adapter.getKey();
            if (key != null && !key.isEmpty()) {
                adapters.put(key, adapter);
            }
        }

        // ConcurrentHashMap rejects null keys, so a null or empty payType becomes a missing
        // adapter instead of reaching get.
        ExternalSdkAdapter adapter = payType == null || payType.isEmpty()
                ? null
                : adapters.get(payType);
        if (adapter == null) {
            reportError(this, listener, 1099, "外部支付渠道未配置", "unknown");
            return;
        }

        // The boolean returned by tryPay is ignored. The adapter reports back through a new
        // ExternalPayHandlerImpl carrying dispatchOnMain.
        adapter.tryPay(activity, comboId, mobile, orderNo, syncUrl, token, listener,
                new ExternalPayHandlerImpl(this, dispatchOnMain));
    }

    public static String detectChannel(String url) {
        if (url == null || url.isEmpty()) {
            return "unknown";
        }
        if (url.startsWith("weixin://")) {
            return "wechat";
        }
        if (url.startsWith("alipays://")) {
            return "alipay";
        }
        if (url.contains("alipay")) {
            return "alipay";
        }
        if (url.contains("jd.com")) {
            return "jd";
        }
        if (url.contains("wechat") || url.contains("weixin") || url.contains("wxpay")) {
            return "wechat";
        }
        return "unknown";
    }

    /**
     * getKey must equal the pay_type returned by the route endpoint for startPayWithAdapter to
     * choose this adapter.
     */
    public interface ExternalSdkAdapter {
        String getKey();

        boolean tryPay(Activity activity, long comboId, String mobile, String orderNo,
                       String syncUrl, String token, PayListener listener,
                       ExternalPayHandler handler);
    }

    /**
     * An adapter uses these callbacks to return a pay URL or an error to the SDK;
     * ExternalPayHandlerImpl implements them.
     */
    public interface ExternalPayHandler {
        void onPayUrl(Activity activity, String payUrl, PayListener listener);

        void onError(PayListener listener, int code, String msg, String channel);
    }

    public static String getVersion() {
        return "0.0.1";
    }
}
