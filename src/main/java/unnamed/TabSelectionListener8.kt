/*
 * Passes tab selection and unselection to the fragment's setTabSelected with the matching flag;
 * reselecting a tab does nothing.
 */
package unnamed

import com.google.android.material.tabs.TabLayout

class TabSelectionListener8(private val target: CarryVideoScriptFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        target.setTabSelected(tab, selected = true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        target.setTabSelected(tab, selected = false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
