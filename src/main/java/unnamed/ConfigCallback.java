/*
 * Receives config results: app status JSON, extra config text, paid-user detection, promotion
 * plan.
 */
package unnamed;

import org.json.JSONObject;

public interface ConfigCallback {
    boolean handleAppStatus(JSONObject status);

    void onExtraConfigLoad(String config);

    void onPaidUserIdentified();

    void onPromotionPlanLoaded(PromotionPlan plan);
}
