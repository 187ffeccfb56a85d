/*
 * Dispatches one click to a HomeSectionAdapter callback chosen by index. Index 3 expects the
 * clicked AiModelGroupBean and every other index a View. Any unlisted index falls through to the
 * history header callback.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.AiModelGroupBean
import kotlin.jvm.internal.Lambda

class ClickHandler4(
    val owner: HomeSectionAdapter,
    val index: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A model group click is tracked and stored as selectedGroup before onRetryClick receives
        // it; a null callback does nothing.
        if (index == 3) {
            val item = p1 as AiModelGroupBean
            val groupName = item.name
            Analytics.trackEvent(
                "home_model_click",
                mapOf("model_name" to groupName, "position" to "home_input_box"),
                1,
            )
            owner.selectedGroup = item
            owner.onRetryClick?.invoke(item)
        } else {
            val view = p1 as View
            when (index) {
                0 -> owner.onHistoryEmptyClick?.invoke()
                1 -> owner.onSectionTitleClick?.invoke()
                2 -> owner.onShortDramaItemClick?.invoke()
                4 -> owner.onModelsViewAll?.invoke()
                5 -> {
                    Analytics.trackEventWithDefaults(
                        "home_model_all_click",
                        null,
                        1,
                        2,
                    )
                    owner.onModelsRetry?.invoke()
                }
                else -> owner.onHistoryHeaderClick?.invoke()
            }
        }
    }
}
