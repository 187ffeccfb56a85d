/*
 * Forwards tab selection and unselection to FloatWindowService.updateTabSelection with the
 * service, the tab and a selected flag; reselecting a tab does nothing.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * 标签选择监听器
 */
class FloatWindowTabSelectionListener(val service: FloatWindowService) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = FloatWindowService.updateTabSelection(service, tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = FloatWindowService.updateTabSelection(service, tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
