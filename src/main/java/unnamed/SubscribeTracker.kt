package unnamed

/**
 * Analytics of the subscribe-plan page: each step of the page and of a payment, with the entry
 * source, the page style and the plan tier ("std"/"advance").
 */
object SubscribeTracker {
    private fun track(event: String, source: String?, style: String, tier: String, extra: Map<String, Any?> = emptyMap()) {
        trackEventWithDefaults(event, mapOf("source" to source.orEmpty(), "style" to style, "tier" to tier) + extra)
    }

    fun trackPageCreated(source: String?, style: String, tier: String) = track("sub_page_created", source, style, tier)

    fun trackPageShow(source: String?, style: String, tier: String) = track("sub_page_show", source, style, tier)

    fun trackFetchSuccess(source: String?, style: String, tier: String) = track("sub_fetch_success", source, style, tier)

    fun trackFetchFailed(reason: String, source: String?, style: String, tier: String) =
        track("sub_fetch_failed", source, style, tier, mapOf("reason" to reason))

    fun trackPayClick(source: String?, skuId: String, price: String, style: String, tier: String) =
        track("sub_pay_click", source, style, tier, mapOf("sku_id" to skuId, "price" to price))

    fun trackLaunchPayPage(source: String?, skuId: String, price: String, style: String, tier: String) =
        track("sub_pay_launch", source, style, tier, mapOf("sku_id" to skuId, "price" to price))

    fun trackPaySuccess(source: String?, skuId: String, price: String, style: String, tier: String) =
        track("sub_pay_success", source, style, tier, mapOf("sku_id" to skuId, "price" to price))

    fun trackPayFailed(source: String?, skuId: String, price: String, msg: String, style: String, tier: String) =
        track("sub_pay_failed", source, style, tier, mapOf("sku_id" to skuId, "price" to price, "msg" to msg))

    /** state 1: a new, pending user without auto refresh; 0 otherwise. */
    fun trackUserState(state: Int, newUser: Boolean, pending: Boolean, autoRefresh: Boolean) =
        trackEventWithDefaults(
            "sub_user_state",
            mapOf("state" to state, "new_user" to newUser, "pending" to pending, "auto_refresh" to autoRefresh),
        )

    /** "code: msg", e.g. "-2: user cancelled". */
    fun buildPayErrorMessage(code: Int, msg: String?): String = "$code: ${msg.orEmpty()}"
}
