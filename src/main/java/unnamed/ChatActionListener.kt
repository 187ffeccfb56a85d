package unnamed

import android.view.Gravity
import android.view.View
import com.solrodor.kmzs.bean.ClawChatMessage

/**
 * Long press on a workbench message: opens the message menu (copy, edit a user message, share) at
 * the press point; an open menu is closed first.
 */
class ChatActionListener(private val page: ClawWorkbenchFragment) : (Float, Float, View, ClawChatMessage) -> Unit {
    override fun invoke(x: Float, y: Float, view: View, message: ClawChatMessage) {
        page.messageMenuPopup?.dismiss()
        val copyText = AttachmentUtils.splitAttachments(message.text).first
        val popup = MessageActionsPopup(page.activity, copyText, message, ClawClickAction(page, 25), ClawClickAction(page, 18))
        page.messageMenuPopup = popup
        // x and y are the press point inside the pressed view.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        popup.showAtLocation(view, Gravity.TOP or Gravity.START, location[0] + x.toInt(), location[1] + y.toInt())
    }
}
