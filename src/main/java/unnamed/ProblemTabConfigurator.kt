/*
 * Tab strategy for TabLayoutMediator that gives each tab a custom TextView inflated in the float
 * window's context, stores the problem number as its tag, and applies the unselected style.
 */
package unnamed

import android.widget.TextView
import android.view.LayoutInflater
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

class ProblemTabConfigurator(
    val problems: List<ProblemUi>,
    val floatWindowService: FloatWindowService,
    val tabLayout: TabLayout
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Falls back to the one-based position when the list has no entry at this index or its
        // number is null, e.g. position 2 gives 3.
        val number = problems.getOrNull(position)?.number ?: (position + 1)
        // attachToRoot is false because the view becomes the tab's custom view instead of being
        // added to tabLayout directly.
        val view = LayoutInflater.from(floatWindowService.windowContext())
            .inflate(R.layout.tab_float_problem_item, tabLayout, false) as TextView

        view.apply {
            tag = number
            floatWindowService.styleTab(this, number, false)
        }
        tab.customView = view
    }
}
