/*
 * Click handler that logs the short-drama "all" click event and passes the item's section group to
 * the owner's banner callback; every kind takes the same path.
 */
package unnamed

import android.view.View

class ShortDramaAllClickHandler(
    val owner: HomeSectionAdapter,
    val item: ShortDramaItem,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                Analytics.trackEventWithDefaults("home_short_drama_all_click", null, 1, 2)
                owner.onBannerItemClick?.invoke(item.sectionGroup)
            }
            else -> {
                Analytics.trackEventWithDefaults("home_short_drama_all_click", null, 1, 2)
                owner.onBannerItemClick?.invoke(item.sectionGroup)
            }
        }
    }
}
