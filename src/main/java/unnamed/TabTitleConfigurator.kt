/*
 * Gives each tab set up by a TabLayoutMediator a custom view inflated from layout_tab_item, with
 * its text taken from titles at the tab's position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R

class TabTitleConfigurator(val host: BaseViewBindingActivity2, val titles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The view is inflated against the tab's parent but not attached to it, because
        // setCustomView attaches it; a position past the end of titles throws.
        val view: View = LayoutInflater.from(host.hostActivity()).inflate(R.layout.layout_tab_item, tab.parent, false)
        view.findViewById<AppCompatTextView>(R.id.tabText).setText(titles[position])
        tab.setCustomView(view)
    }
}
