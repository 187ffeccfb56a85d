/*
 * Shows a popup menu for a chat message view. It builds the menu from the message's full text and
 * from a text-selection target found at the touch point. Messages on the right side post an event
 * and get the menu placed below the bubble. Other messages get the menu at the raw touch point.
 */
package unnamed

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.eventbus.EventMsg

class ChatBubbleTouchHandler(
    val host: ChatDetailFragment2
) : GestureListener {

    override fun showPopup(
        event: MotionEvent,
        view: View,
        chatContent: ChatMessage2
    ) {
        // For right-side messages, an event carrying the view is posted before the menu is built.
        if (chatContent.status == ChatGravity.RIGHT.type) {
            EventBus.instance.post(EventMsg(2, view))
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val context = view.context
        val popupMenu: PopupMenu =
            PopupMenu(
                context,
                view,
                MessageTextExtractor.buildFullText(chatContent),
                chatContent,
                AudioPlayer(1),
                findSelectTextTarget(event, view, chatContent)
            )
        val originStatus = chatContent.status == ChatGravity.RIGHT.type
        if (originStatus) {
            // Right-side placement: x is the touch x minus 100dp, and y is the bubble's bottom
            // edge plus 10dp. At density 2 with rawX 600, x becomes 400.
            val x = (event.rawX.toInt() - 100.dpToPx())
            val y = location[1] + view.height
            popupMenu.showAtLocation(view, Gravity.TOP or Gravity.LEFT, x, y + 10.dpToPx())
        } else {
            popupMenu.showAtLocation(view, Gravity.TOP or Gravity.LEFT, event.rawX.toInt(), event.rawY.toInt())
        }
    }

    override fun onAttached(view: View) = Unit
}
