package unnamed

import com.solrodor.kmzs.R

/**
 * The two membership plans of the subscribe-plan page: standard (page4 skus) and premium (page5).
 */
enum class SubscribeTier(val displayNameRes: Int) {
    STANDARD(R.string.str_subscribe_plan_tab_standard),
    PREMIUM(R.string.str_subscribe_plan_tab_premium),
}
