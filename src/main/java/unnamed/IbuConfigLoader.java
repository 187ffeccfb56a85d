/*
 * Config loader that fetches from AnalyticsConfig.getBaseUrl() plus /ibu and stores a successful
 * result in preferences. handleConfig accepts a response only when result is 1. It then saves just
 * result and iss under key_ibu_config, calls onPaidUserIdentified if the app config has a
 * callback, and tracks xh_is_ibu. shouldLoadFromCache returns true only when ibu is enabled and no
 * config has been saved yet.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class IbuConfigLoader extends ConfigLoader {
    /**
     * Shared instance built with the argument 4, which is passed unchanged to ConfigLoader.
     */
    public static final IbuConfigLoader INSTANCE = new IbuConfigLoader(4);

    public IbuConfigLoader(int i) {
        super(i);
    }

    @Override
    public final String getConfigDir() {
        return AnalyticsConfig.getBaseUrl() + "/ibu";
    }

    @Override
    public final String getTag() {
        return "IbuConfigLoader";
    }

    @Override
    public final boolean handleConfig(JSONObject json) {
        JSONObject savedConfig;
        // Missing keys read as 0, so a response without result is rejected.
        int optInt = json.optInt("result", 0);
        int optInt2 = json.optInt("iss", 0);
        if (optInt != 1) {
            return false;
        }
        Log.d("XHReportSdk", "ibu结果拉取成功");
        try {
            savedConfig = new JSONObject();
            savedConfig.put("result", optInt);
            savedConfig.put("iss", optInt2);
        } catch (JSONException e) {
            e.printStackTrace();
            savedConfig = null;
        }
        if (savedConfig != null) {
            ReportUtils.getReportPrefs().edit().putString("key_ibu_config", savedConfig.toString()).apply();
        }
        AppConfig config = AnalyticsConfig.appConfig;
        ConfigCallback configCallback = config != null ? config.callback : null;
        if (configCallback != null) {
            configCallback.onPaidUserIdentified();
        }
        AnalyticsConfig.trackEvent("xh_is_ibu", null, false);
        return true;
    }

    @Override
    public final boolean shouldLoadFromCache() {
        AppConfig config = AnalyticsConfig.appConfig;
        if (config != null && config.enableIbu && ReportUtils.INSTANCE.getIbuConfig() == null) {
            AndroidUtils.logDebug("IbuConfigLoader 数据为空，需尝试拉取");
            return true;
        }
        return false;
    }
}
