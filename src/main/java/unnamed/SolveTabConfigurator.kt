/*
 * Builds the custom view for each tab, for a SolveProblemPage when kind is 0 or a
 * SolveResultFragment for any other kind, with the same steps for both. Each tab inflates a
 * TextView, labels it with the problem number, uses the formatted title only at the page's current
 * position, and applies that page's tab style.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.R

class SolveTabConfigurator(
    private val problems: List<ProblemUi>,
    private val page: BasePage,
    private val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val r = this.kind
        when (r) {
            0 -> {
                // page must match the kind; a page of the other type throws on this cast.
                val product = page as SolveProblemPage
                val problemList = problems

                // 越界时使用 position + 1 作为编号
                val problem = problemList.getOrNull(position)
                // Example: with two problems, position 2 has no problem and is labelled 3.
                val incomingNumber = problem?.number ?: (position + 1)
                // attachToRoot is false because the view is attached later by being set as the
                // tab's custom view.
                val tabItem = LayoutInflater.from(product.activity).inflate(R.layout.tab_solve_problem_item, product.binding.tabLayout, false) as TextView
                val isSelected = position == product.currentPosition

                val title = if (isSelected) {
                    product.activity.getString(R.string.str_solve_tab_format, incomingNumber)
                } else {
                    incomingNumber.toString()
                }
                tabItem.text = title

                SolveProblemPage.updateTabStyle(tabItem, isSelected)

                tab.customView = tabItem
            }
            else -> {
                // Same steps as kind 0, reading the fragment's activity, binding and current
                // position.
                val fragment = page as SolveResultFragment
                val problemList = problems

                // 越界时使用 position + 1 作为编号
                val problem = problemList.getOrNull(position)
                val incomingNumber = problem?.number ?: (position + 1)
                val tabItem = LayoutInflater.from(fragment.activity).inflate(R.layout.tab_solve_problem_item, fragment.binding.tabLayout, false) as TextView
                val isSelected = position == fragment.currentPosition

                val title = if (isSelected) {
                    fragment.activity.getString(R.string.str_solve_tab_format, incomingNumber)
                } else {
                    incomingNumber.toString()
                }
                tabItem.text = title

                SolveResultFragment.updateTabStyle(tabItem, isSelected)

                tab.customView = tabItem
            }
        }
    }
}
