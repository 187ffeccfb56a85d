package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class ShortDramaAllClickHandler(
    val owner: HomeSectionAdapter,
    val item: ShortDramaItem,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    /**
     * Every kind runs the same path: it logs one event and passes the section group to the banner
     * callback, if one is set.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            this.invoke(p1 as View)
        }
        else -> {
            this.invoke(p1 as View)
        }
    }

    fun invoke(view: View) {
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
