/*
 * Tab listener that mirrors selection onto each tab's custom view. While shouldTrack is set, it
 * logs subscription_advance_click when a PREMIUM tab is picked.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

class PremiumTabSelectedListener(
    private val shouldTrack: Ref.BooleanRef,
    private val tabTypes: List<SubscribeTier>,
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.isSelected = true
        // shouldTrack is a shared Ref read on every selection, so changing it later takes effect
        // without re-registering.
        if (shouldTrack.element) {
            // getOrNull means a position past the end of tabTypes is not tracked instead of
            // throwing.
            val tierType = tabTypes.getOrNull(tab.position)
            if (tierType == SubscribeTier.PREMIUM) {
                Analytics.trackEvent("subscription_advance_click")
            }
        }
    }
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.isSelected = false
    }
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
