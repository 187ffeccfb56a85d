/*
 * A click handler that logs one analytics event for kind 0 and another for any other kind. It then
 * passes the item's section group to the adapter's onHistoryGroupToggle, if one is set.
 */
package unnamed

import android.view.View

class HomeClickHandler(
    private val owner: HomeSectionAdapter,
    private val item: SectionGroupVideoItem,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                Analytics.trackEventWithDefaults("home_video_all_click", null, 1, 2)
                owner.onHistoryGroupToggle?.invoke(item.sectionGroup)
            }

            else -> {
                Analytics.trackEventWithDefaults("home_function_all_click", null, 1, 2)
                owner.onHistoryGroupToggle?.invoke(item.sectionGroup)
            }
        }
    }
}
