/*
 * Handles a tab click by kind: 0 finishes the hosting activity, 1 smooth-scrolls the pager to page
 * 0, and any other kind smooth-scrolls it to page 1.
 */
package unnamed

import android.view.View

internal class TabClickListener(
    private val fragment: CarryTalentCreatePage,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> fragment.getActivity().finish()
            1 -> fragment.binding.viewPager.setCurrentItem(0, true)
            else -> fragment.binding.viewPager.setCurrentItem(1, true)
        }
    }
}
