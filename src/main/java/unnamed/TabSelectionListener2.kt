/*
 * Updates tab state on selection changes and tracks the first selection separately from later
 * ones.
 */
package unnamed

import com.google.android.material.tabs.TabLayout

class TabSelectionListener2(
    val owner: SolveResultPage
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val page = owner
        SolveResultPage.updateTab(page, tab, true)
        // The first selection only sets the flag. Every later selection logs the event.
        if (page.hasSelectedOnce) {
            trackEvent("resolve_topic_click")
        } else {
            page.hasSelectedOnce = true
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        SolveResultPage.updateTab(owner, tab, false)
    }

    /**
     * Reselecting a tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
