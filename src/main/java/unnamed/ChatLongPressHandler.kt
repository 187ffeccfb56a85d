/*
 * Handles taps and long presses on a chat message inside a model's box. A tap passes the view and
 * model to the adapter's item click callback. A long press builds a ChatMessagePopup over the
 * pressed view, holding the message's full text and the text target under the finger, and places
 * it by the side the message sits on.
 */
package unnamed

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.eventbus.EventMsg

class ChatLongPressHandler(
    val model: AiModelBean,
    val holder: SealViewHolder,
    val callback: ChatBoxAdapter
) : AdapterListener {

    override fun onClick(view: View) {
        callback.chatBoxItemOnClick.invoke(view, model)
    }

    override fun onLongPress(
        event: MotionEvent,
        view: View,
        chatContent: ChatMessage2
    ) {
        // Right-side messages also post an EventMsg with code 2 and the pressed view before the
        // popup opens.
        if (chatContent.messageGravity == ChatGravity.RIGHT.type) {
            EventBusHolder.getDefault().post(EventMsg(2, view))
        }
        val viewHolder = holder.itemView
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val popupWindow = ChatMessagePopup(
            viewHolder.context,
            view,
            MessageTextExtractor.buildFullText(chatContent),
            chatContent,
            AiPptArgsFactory(0),
            SelectTextHelper.findSelectTextTarget(event, view, chatContent)
        )
        if (chatContent.messageGravity == ChatGravity.RIGHT.type) {
            // Right-side popups sit 100dp left of the touch and 10dp below the bubble's bottom; if
            // dpToPx(100) is 300, a touch at x 800 gives a left edge of 500.
            val screenX = event.rawX.toInt()
            val paddingY = dpToPx(10)
            popupWindow.showAtLocation(
                view,
                Gravity.LEFT or Gravity.TOP,
                screenX - dpToPx(100),
                location[1] + view.height + paddingY
            )
        } else {
            popupWindow.showAtLocation(
                view,
                Gravity.LEFT or Gravity.TOP,
                event.rawX.toInt(),
                event.rawY.toInt()
            )
        }
    }
}

/**
 * A tap on a message of a model's box opens that model's chat, as a tap on the box itself does
 * (the position is not used for that action).
 */
@Suppress("UNUSED_PARAMETER")
internal operator fun ChatBoxCallback.invoke(view: View, model: AiModelBean) =
    onClick(model, item_action_mode_launch, null, -1)
