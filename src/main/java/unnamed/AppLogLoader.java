/*
 * Decides whether to start the AppLog SDK from the init config whose address getConfigDir builds
 * from the base URL plus /jinit. Code 0 means do nothing, 1 means start AppLog with the returned
 * jappkey, and 2 means keep polling. Each response is cached as JSON under key_applog_config in
 * the report prefs, so shouldLoadFromCache can replay the last decision and asks for a fetch only
 * when the cache is empty, unparsable or says 2. retryLoad schedules later attempts with growing
 * delays. The static block checks once, at class load, whether AppLog and BDConvert can be loaded.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLog初始化配置加载器
 * 缓存key：key_applog_config
 */
public final class AppLogLoader extends ConfigLoader {
    public static boolean appLogAvailable = false;//AppLog有依赖
    // BDConvert有依赖
    public static boolean convertAvailable;

    /**
     * Shared instance; 4 is the loader id handed to ConfigLoader.
     */
    public static final AppLogLoader INSTANCE = new AppLogLoader(4);

    static {
        // Loading AppLog by name sends a missing dependency into the catch instead of failing this
        // class's own loading; catching Throwable also covers linkage errors.
        try {
            Class.forName("com.bytedance.applog.AppLog");
            appLogAvailable = true;
        } catch (Throwable e) {
            Log.d("XHReportSdk", "AppLog not implementation.");
            appLogAvailable = false;
        }
        try {
            // Reading BDConvert.INSTANCE forces that class to load, so its absence surfaces here
            // as a caught error and leaves convertAvailable false.
            BDConvert bdConvert = BDConvert.INSTANCE;
            convertAvailable = true;
        } catch (Throwable e) {
            Log.d("XHReportSdk", "BDConvert not implementation.\n" + Log.getStackTraceString(e));
            convertAvailable = false;
        }
    }

    /**
     * AppLog是否有上报能力
     */
    public static boolean isAppLogReady(String logTag) {
        // Each reason is logged on its own so the tag shows what blocked reporting; the result
        // needs the class present and appLogEnabled set, and a null config counts as disabled.
        if (!appLogAvailable) {
            AndroidUtils.logDebugAll(logTag, "AppLog not implementation. ignore");
        }
        AppConfig appConfig = AnalyticsConfig.getConfig();
        boolean appLogEnable = appConfig != null && appConfig.appLogEnabled;
        if (!appLogEnable) {
            AndroidUtils.logDebugAll(logTag, "AppLog not enable. ignore");
        }
        return appLogAvailable && appLogEnable;
    }

    public AppLogLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    public final String getTag() {
        return "AppLogLoader";
    }

    @Override
    public final String getConfigDir() {
        return AnalyticsConfig.getBaseUrl() + "/jinit";
    }

    @Override
    public final boolean shouldLoadFromCache() {
        // A true result means a fetch is still needed; a JSON parse error leaves entity null, so a
        // corrupt cache acts like an empty one.
        AppLogConfig entity = null;
        String cached = ReportUtils.getReportPrefs().getString("key_applog_config", null);
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject json = new JSONObject(cached);
                AppLogConfig parsed = new AppLogConfig();
                // A missing code reads as -1, which matches no case below, so the method returns
                // false: AppLog is not started and no fetch is requested.
                parsed.code = json.optInt("code", -1);
                // The isNull check turns an absent key or a JSON null into a Java null instead of
                // the text that optString would return.
                parsed.appKey = json.isNull("jappkey") ? null : json.optString("jappkey");
                entity = parsed;
            } catch (JSONException ignore) {
            }
        }
        if (entity == null) {
            //缓存中无配置
            AndroidUtils.logDebug("AppLogLoader 数据为空，需尝试拉取");
            return true;
        }
        switch (entity.code) {
            case 0:
                AndroidUtils.logDebug("AppLogLoader code=0，无需初始化AppLog，无需轮询");
                break;
            case 1:
                AndroidUtils.logDebug("AppLogLoader code=1，开始初始化AppLog");
                startAppLog(entity.appKey);
                break;
            case 2:
                AndroidUtils.logDebug("AppLogLoader code=2，继续轮询");
                return true;
        }
        return false;
    }

    @Override
    public final boolean handleConfig(JSONObject data) {
        // The response is cached before it is acted on, so the next shouldLoadFromCache replays
        // this code; a failed write is ignored and only loses that replay.
        int code = data.optInt("code", -1);
        String jappkey = data.isNull("jappkey") ? null : data.optString("jappkey");
        try {
            JSONObject config = new JSONObject();
            config.put("jappkey", jappkey);
            config.put("code", code);
            ReportUtils.getReportPrefs().edit().putString("key_applog_config", config.toString()).apply();
        } catch (Exception ignore) {
        }
        // Returning false keeps polling for code 2; every other code, unknown ones included,
        // returns true.
        if (code == 2) {
            AndroidUtils.logDebug("AppLogLoader code=2，继续轮询");
            return false;
        }
        if (code == 1) {
            AndroidUtils.logDebug("AppLogLoader code=1，开始初始化AppLog");
            startAppLog(jappkey);
        } else {
            AndroidUtils.logDebug("AppLogLoader code=" + code + " 不处理");
        }
        return true;
    }

    @Override
    public final void retryLoad(boolean immediately) {
        // The 48-hour cutoff applies only when both times are stored; while either is 0, retries
        // go on. Example: an xh_alive time 50 hours old gives 180,000,000 ms, above the
        // 172,800,000 ms limit, so nothing is scheduled.
        long lastSuccess = ReportUtils.getReportPrefs().getLong("key_event_time_AppLogLoader", 0);
        long aliveTimeMs = ReportUtils.getReportPrefs().getLong("key_event_time_xh_alive", 0);
        if (lastSuccess > 0
                && aliveTimeMs > 0
                && Math.abs(System.currentTimeMillis() - aliveTimeMs) > 2 * 24 * 3600 * 1000L) {
            //xh_alive事件超过48小时，不再重试
            AndroidUtils.logDebug(getTag() + " retry load：距离xh_alive超过48小时，后续不会再重试");
            return;
        }
        int retryCount = ReportUtils.getReportPrefs().getInt("key_event_count_" + getTag(), 0);
        if (retryCount >= 200) {
            AndroidUtils.logDebug(getTag() + " retry load：重试次数已经用尽，后续不会再重试");
            return;
        }
        // Delay by stored count: 0-2 wait 1 s, 3-4 wait 3 s, 5-9 wait 10 s, 10-19 wait 15 s, 20-29
        // wait 60 s, 30 and above wait 120 s; a count of 12 waits 15 s. An immediate retry keeps
        // 0.
        long delayMillis = 0;
        if (!immediately) {
            // 重试次数越多，延迟越长
            if (retryCount < 3) {
                delayMillis = 1000;
            } else if (retryCount < 5) {
                delayMillis = 3000;
            } else if (retryCount < 10) {
                delayMillis = 10000;
            } else if (retryCount < 20) {
                delayMillis = 15000;
            } else if (retryCount < 30) {
                delayMillis = 60000;
            } else {
                delayMillis = 60000 * 2;
            }
        }
        AndroidUtils.logDebug(getTag() + " retry load：已重试 " + retryCount + " 次，" + (delayMillis / 1000) + " 秒后重试");
        // The delayed path posts an IndexedIntRunnable carrying the count and id 8 to the
        // inherited handler, which is cast to Handler.
        if (immediately) {
            retryImmediately(retryCount);
        } else {
            ((Handler) handler).postDelayed(new IndexedIntRunnable(retryCount, 8, this), delayMillis);
        }
    }

    /** Starts AppLog with the init strategy's app key (InitConfigLoader, once the awaited event happened). */
    public final void initAppLog(String appId) {
        startAppLog(appId);
    }

    public final void startAppLog(String appId) {
        // The main-thread post runs before the readiness check, so it happens even when AppLog is
        // missing or disabled, or the key is empty.
        AnalyticsConfig.mainHandler.post(new ActionRunnable2(14, this));
        if (!isAppLogReady("AppLogLoader.startAppLog")) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            AndroidUtils.logDebug("AppLogLoader appId为空，初始化失败");
            return;
        }
        // The channel comes from the app config first, then from DeviceInfo.getChannel when the
        // config is null or its channel is empty.
        String channel = "";
        AppConfig appConfig = AnalyticsConfig.getConfig();
        if (appConfig != null) {
            channel = appConfig.getChannel();
        }
        if (TextUtils.isEmpty(channel)) {
            channel = com.tools.pay.DeviceInfo.getChannel(AnalyticsConfig.context);
        }

        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setMacEnable(false);
        config.setIccIdEnabled(true);
        config.setSerialNumberEnable(true);
        config.setGaidEnabled(false);
        config.setOperatorInfoEnabled(true);
        config.setAutoTrackEnabled(false);
        config.enableDeferredALink();
        config.setLogEnable(AnalyticsConfig.isDebug());

        config.setEnablePlay(true);

        //开启加密与压缩
        AppLog.setEncryptAndCompress(true);
        AppLog.init(AnalyticsConfig.context, config);
        // applog_init is reported only after AppLog.init returns without throwing.
        AnalyticsConfig.onEvent("applog_init", null, true);
        Log.d("XHReportSdk", "AppLogLoader AppLog初始化完成");
    }
}
