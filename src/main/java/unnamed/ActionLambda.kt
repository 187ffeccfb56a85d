/*
 * Forwards a three-argument callback to ChatMessageAdapter.onMessageLongClick, passing both floats
 * and the anchor view unchanged and appending the message captured at construction.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ClawChatMessage
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/** 长按消息回调：把坐标、视图与消息交给适配器的 onMessageLongClick（各 kind 行为相同） */
class ActionLambda(
    val owner: ChatMessageAdapter,
    val message: ClawChatMessage,
    val kind: Int
) : Lambda<Unit>(3), Function3<Float, Float, View, Unit> {
    override fun invoke(ox: Float, oy: Float, anchorView: View) {
        owner.onMessageLongClick(ox, oy, anchorView, message)
    }
}
