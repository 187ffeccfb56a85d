/*
 * Refreshes a tab's text through SolveResultFragment.updateTabText whenever it becomes selected or
 * unselected, passing the owning fragment and the new state; reselecting does nothing.
 */
package unnamed

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(private val owner: SolveResultFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        SolveResultFragment.updateTabText(owner, tab, selected = true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        SolveResultFragment.updateTabText(owner, tab, selected = false)
    }
}
