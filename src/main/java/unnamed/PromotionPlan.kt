package unnamed

import org.json.JSONObject

/**
 * The promotion plan the reporting config hands to ConfigCallback.onPromotionPlanLoaded, kept as
 * the JSON object it came in.
 */
class PromotionPlan(val config: JSONObject?)
