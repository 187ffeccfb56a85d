/*
 * Wraps one of several chat-screen actions, chosen by actionId, as a single function object. The
 * untyped invoke casts its argument according to the id. For ids 0 to 5 it forwards to the View
 * overload. Ids 6 and 7 only refresh the presenter's selection. Any higher id first shows the
 * models carried by a ChatUpdateEvent and then refreshes the selection.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet

class ChatActionLambda(
    val presenter: HomeChatController,
    val actionId: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        when (actionId) {
            // An argument that is not a View throws ClassCastException here.
            0, 1, 2, 3, 4, 5 -> return invoke(p1 as View)
            6 -> {
                (p1 as Boolean)
                presenter.refreshSelection()
                return Unit
            }
            7 -> {
                (p1 as Int)
                presenter.refreshSelection()
                return Unit
            }
            else -> {
                presenter.showModels((p1 as ChatUpdateEvent).models)
                presenter.refreshSelection()
                return Unit
            }
        }
    }

    operator fun invoke(view: View) {
        when (actionId) {
            0 -> {
                Analytics.trackEventWithDefaults("dialogue_home_click")
                presenter.host.finish()
            }
            1 -> {
                Analytics.trackEventWithDefaults("dialogue_new_chat_click")
                Analytics.trackEventSimple("x_dialogue_new_chat_click")
                presenter.sharedViewModel.value.postMenuState(false)
                presenter.chatViewModel.pageState.value = 0
            }
            2 -> {
                Analytics.trackEventWithDefaults(
                    "dialogue_history_click",
                    MapBuilder.of("dialogue_top", "source", "source", "dialogue_top")
                )
                val fm = presenter.host.supportFragmentManager
                val tag = "ChatHistoryBottomSheet"
                // Skipping when the tag is already present keeps repeated taps from stacking a
                // second history sheet.
                if (fm.findFragmentByTag(tag) == null) {
                    ChatHistoryBottomSheet().show(fm, tag)
                }
            }
            3 -> presenter.chatViewModel.panelState.value = 1
            4 -> presenter.chatViewModel.panelState.value = 1
            else -> presenter.chatViewModel.panelState.value = 1
        }
    }
}
