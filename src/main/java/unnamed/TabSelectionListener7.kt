package unnamed

import com.google.android.material.tabs.TabLayout

/**
 * Styles the custom tabs based on their selected state.
 */
class TabSelectionListener7(private val fragment: CarrySubTabFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.styleTab(tab, selected = true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        fragment.styleTab(tab, selected = false)
    }

    /**
     * Restyling is not needed here because a reselected tab keeps its selected style.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        // No-op.
    }
}
