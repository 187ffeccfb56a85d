/*
 * A callback object for an answer view. It keeps the adapter, the chat content and a position.
 * Each click posts one ActionEvent carrying that content to the adapter's event channel.
 */
package unnamed

import android.view.View

/**
 * 点击时向 owner 的事件通道发送事件：index 为 0 时事件码为 1009，否则为 1005
 */
class AnswerEventClickHandler(private val owner: AgentSessionAdapter, private val model: ChatContent, private val index: Int) : (View) -> Unit {

    override fun invoke(view: View) {

        when (index) {
            0 -> {
                owner.eventChannel.post(ActionEvent(1009, model))
            }

            else -> {
                owner.eventChannel.post(ActionEvent(1005, model))
            }
        }
    }
}
