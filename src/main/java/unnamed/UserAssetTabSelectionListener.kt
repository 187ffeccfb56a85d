/*
 * A tab listener that passes selection changes to UserAssetSubTabFragment2.setTabSelected with
 * true or false. Reselecting a tab does nothing.
 */
package unnamed

import com.google.android.material.tabs.TabLayout

class UserAssetTabSelectionListener(val owner: UserAssetSubTabFragment2) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        UserAssetSubTabFragment2.setTabSelected(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        UserAssetSubTabFragment2.setTabSelected(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
