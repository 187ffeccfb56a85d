/*
 * Two-argument click callback whose type, fixed at construction, decides how invoke reads its
 * arguments. Types 3 and 4 act directly: one turns two ids into a ChoiceRecordBean for the section
 * view model, the other opens the model popup. Every other type casts the arguments to a position
 * and a HomePreChildObj and goes through onItemClick. onItemClick forwards to
 * popupHelper.dispatchFeature with flags and source tags picked by type.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.bean.HomePreChildObj
import kotlin.jvm.internal.Lambda

/** 首页各类点击回调，按 type 区分处理 */
class HomeGridClickHandler(
    val fragment: HomePreFragment,
    val type: Int
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {

    /**
     * Type 0 and every unlisted type make the same call. Type 5 differs only in a true first
     * argument, type 1 adds overrideSubType, and type 2 passes no position. Each call is skipped
     * when popupHelper is null, and an Exception inside it is swallowed.
     */
    fun onItemClick(position: Int, bean: HomePreChildObj) {
        when (type) {
            0 -> {
                try {
                    fragment.popupHelper?.dispatchFeature(false, true, bean, sourceTag = "home_grid", position = position)
                } catch (e: Exception) {
                    // 点击异常忽略
                }
            }
            1 -> {
                try {
                    fragment.popupHelper?.dispatchFeature(false, true, bean, sourceTag = "home_grid", position = position, overrideSubType = "ai_drama")
                } catch (e: Exception) {
                    // 点击异常忽略
                }
            }
            2 -> {
                try {
                    val bannerId = bean.id.toString()
                    // The report runs before the dispatch, so a report that throws also skips the
                    // dispatch through the shared catch.
                    EventTracker.report("home_banner_click", mapOf("banner_id" to bannerId))
                    fragment.popupHelper?.dispatchFeature(false, true, bean, source = "banner")
                } catch (e: Exception) {
                    // 点击异常忽略
                }
            }
            5 -> {
                try {
                    fragment.popupHelper?.dispatchFeature(true, true, bean, sourceTag = "home_grid", position = position)
                } catch (e: Exception) {
                    // 点击异常忽略
                }
            }
            else -> {
                try {
                    fragment.popupHelper?.dispatchFeature(false, true, bean, sourceTag = "home_grid", position = position)
                } catch (e: Exception) {
                    // 点击异常忽略
                }
            }
        }
    }

    /**
     * Argument types depend on type. Type 3 takes two Strings, and type 4 takes a View and a
     * HistoryUiSession. Others take a Number position and a HomePreChildObj, and a mismatch throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (type) {
            3 -> {
                val sessionId = first as String
                val messageId = second as String
                EventTracker.report("dialogue_history_use")
                val viewModel = fragment.sectionModel.value
                val recordBean = ChoiceRecordBean(sessionId = sessionId, messageId = messageId)
                // hasLoaded is set before the value is assigned. LiveData's value setter must run
                // on the main thread.
                viewModel.hasLoaded = true
                viewModel.eventLiveData.value = recordBean
            }
            4 -> {
                val view = first as View
                val session = second as HistoryUiSession
                fragment.showModelPopup(view, session, null)
            }
            else -> onItemClick((first as Number).toInt(), second as HomePreChildObj)
        }
    }
}
