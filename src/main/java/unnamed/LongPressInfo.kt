/*
 * Bundles a motion event, the view it hit and a ChatContent item into one value whose equality,
 * hash and text form all cover the three fields.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

class LongPressInfo(
    val event: MotionEvent,
    val view: View,
    val agentChat: ChatContent
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LongPressInfo) return false

        if (agentChat != other.agentChat) return false
        if (view != other.view) return false
        return event == other.event
    }

    override fun hashCode(): Int {
        // Hash is (agentChat*31 + view)*31 + event, so instances equal by equals hash alike.
        var result = agentChat.hashCode()
        result *= 31
        result += view.hashCode()
        result *= 31
        result += event.hashCode()
        return result
    }

    override fun toString(): String {
        return "LongPressInfo(agentChat=$agentChat, view=$view, e=$event)"
    }
}
