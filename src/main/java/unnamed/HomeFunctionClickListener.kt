/*
 * Handles a click on a home function entry by logging the event and passing the item's section
 * group to the adapter's banner callback, if one is set.
 */
package unnamed

import android.view.View

class HomeFunctionClickListener(
    private val owner: HomeSectionAdapter,
    private val item: AllInOneItem,
    private val caseId: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Both branches run the same steps, so caseId does not change the result.
        when(caseId) {
            0 -> {
                Analytics.trackEventWithDefaults("home_function_all_click", null, 1, 2)
                owner.onBannerSelect?.invoke(item.sectionGroup)
            }

            else -> {
                Analytics.trackEventWithDefaults("home_function_all_click", null, 1, 2)
                owner.onBannerSelect?.invoke(item.sectionGroup)
            }
        }
    }
}
