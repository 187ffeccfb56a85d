/*
 * Config loader for the init endpoint that either reuses a cached init config or fetches one, then
 * decides how AppLog starts. handleConfig parses a fetched JSON answer, saves selected fields to
 * the report preferences under key_init_config, passes content to the app callback and calls
 * pollInitConfig. shouldLoadFromCache reads the saved config and calls pollInitConfig itself,
 * asking for a fetch only when nothing is cached. pollInitConfig branches on the AppLog switch and
 * the jkey value.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitConfigLoader extends ConfigLoader {
    /**
     * Shared instance, built with the value 4 for the base loader.
     */
    public static final InitConfigLoader INSTANCE = new InitConfigLoader(4);

    public InitConfigLoader(int i) {
        super(i);
    }

    @Override
    public final String getConfigDir() {
        // 基于配置的基础地址拼接 `/einit` 端点。
        return AnalyticsConfig.getBaseUrl() + "/einit";
    }

    @Override
    public final boolean handleConfig(JSONObject json) {
        // 序列化初始化策略写入缓存，再通知外部并推进后续轮询逻辑。
        InitConfig config = InitConfig.fromJson(json);
        // A JSON error while copying fields leaves configObject null, so nothing is cached, but
        // the callback and polling below still run.
        JSONObject configObject = null;
        try {
            configObject = new JSONObject();
            configObject.put("ma", config.ma);
            configObject.put("channel", config.channel);
            configObject.put("cpid", config.cpid);
            configObject.put("aid", config.aid);
            configObject.put("cid", config.cid);
            configObject.put("promotion_name", config.promotionName);
            configObject.put("project_name", config.projectName);
            configObject.put("ad_cpname", config.adCpName);
            configObject.put("ad_aname", config.adAName);
            configObject.put("content", config.content);
            configObject.put("jkey", config.jkey);
            configObject.put("jappkey", (String) config.jappKey);
        } catch (JSONException e) {
            e.printStackTrace();
            configObject = null;
        }
        if (configObject != null) {
            // apply stores the preferences in the background and returns at once.
            ReportUtils.getReportPrefs().edit().putString("key_init_config", configObject.toString()).apply();
        }
        Log.d("XHReportSdk", "初始化策略拉取成功");
        AppConfig appConfig = AnalyticsConfig.appConfig;
        // With no app config or no callback the extra content is not delivered.
        ConfigCallback configCallback = appConfig != null ? appConfig.callback : null;
        if (configCallback != null) {
            configCallback.onExtraConfigLoad(config.content);
        }
        pollInitConfig(config);
        // Returns true on every path that reaches this point.
        return true;
    }

    @Override
    public final String getTag() {
        return "InitConfigLoader";
    }

    @Override
    public final boolean shouldLoadFromCache() {
        // 读取缓存决定是否需要重新拉取初始化配置。
        InitConfig initConfig = ReportUtils.getInitConfig();
        if (initConfig == null) {
            AndroidUtils.logDebug("InitConfigLoader 数据为空，需尝试拉取");
            return true;
        }
        pollInitConfig(initConfig);
        // A cached config is polled right away and false is returned; the log above shows that
        // true is the answer that leads to a fetch.
        return false;
    }

    public static void pollInitConfig(InitConfig config) {
        // 根据 AppLog 开关与 jkey 状态决定是轮询配置、立即初始化 AppLog 还是等待事件。
        AppConfig appConfig = AnalyticsConfig.appConfig;
        // A missing app config or a disabled AppLog ignores jkey entirely.
        if (appConfig == null || !appConfig.appLogEnabled) {
            AndroidUtils.logDebug("InitConfigLoader AppLog已禁止，忽略jkey");
        } else if (TextUtils.isEmpty(config.jkey)) {
            AndroidUtils.logDebug("InitConfigLoader jkey为空，开始轮询AppLog配置");
            // A null or empty jkey starts loading the AppLog config, with 0 as the argument.
            AppLogLoader.INSTANCE.scheduleLoad(0L);
        } else if ("0".equals(config.jkey)) {
            AndroidUtils.logDebug("InitConfigLoader jkey=0，无需初始化AppLog，无需轮询");
        } else {
            // One preference flag per jkey: jkey abc reads key_event_happened_abc, and AppLog
            // starts with jappKey only if that flag is already true; otherwise nothing happens
            // now.
            String key = "key_event_happened_" + config.jkey;
            if (ReportUtils.getReportPrefs().getBoolean(key, false)) {
                AndroidUtils.logDebug("InitConfigLoader jkey=" + config.jkey + "，且事件已经发生，开始初始化AppLog");
                AppLogLoader.INSTANCE.initAppLog((String) config.jappKey);
                return;
            }
            AndroidUtils.logDebug("InitConfigLoader jkey=" + config.jkey + "，等待事件发生");
        }
    }
}
