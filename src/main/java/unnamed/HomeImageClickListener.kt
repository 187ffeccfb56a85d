/*
 * Click handler for a home image item: it reports the home_image_all_click event and passes the
 * item's sectionGroup to the adapter's onAiImageItemClick. Nothing is invoked when that callback
 * is null. Both kind branches run the same code, so kind does not change the result.
 */
package unnamed

import android.view.View

/**
 * 首页图片点击：上报 home_image_all_click 并回调 onAiImageItemClick
 */
class HomeImageClickListener(
    private val host: HomeSectionAdapter,
    private val item: AiImageItem,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                Analytics.trackEventWithDefaults("home_image_all_click", flags = 1)
                host.onAiImageItemClick?.invoke(item.sectionGroup)
            }
            else -> {
                Analytics.trackEventWithDefaults("home_image_all_click", flags = 1)
                host.onAiImageItemClick?.invoke(item.sectionGroup)
            }
        }
    }
}
