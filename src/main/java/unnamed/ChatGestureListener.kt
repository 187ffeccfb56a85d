/*
 * Routes touch gestures on chat items by an integer kind, and host and payload are cast to
 * different types for each kind. Kinds 0 and 1 take the down event so that long presses reach
 * them. For those kinds, a long press on a non-blank prompt shows a ContentPopupWindow near the
 * finger. Kind 2 posts a long-press ActionEvent onto the holder's event flow. Any other kind hands
 * the long press to the holder's extra info, and a single tap with kind 3 hands it a click as
 * well.
 */
package unnamed

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.widget.ExpandTextVew

class ChatGestureListener(private val kind: Int, private val host: Any, private val payload: Any) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true here makes GestureDetector keep following the gesture, which onLongPress
     * needs in order to fire for kinds 0 and 1.
     */
    override fun onDown(e: MotionEvent): Boolean = when (kind) {
        0, 1 -> true
        else -> super.onDown(e)
    }

    override fun onLongPress(e: MotionEvent) {
        when (kind) {
            0 -> {
                val msg = host as GenImageChatContent
                if (msg.prompt.isNotBlank()) {
                    val holder = payload as GenImageViewHolder
                    // The popup's top-left corner is set 100dp left of and 10dp below the raw
                    // screen touch point, so the text appears just under the finger.
                    ContentPopupWindow(
                        holder.itemView.context,
                        msg.prompt,
                        1
                    ).showAtLocation(holder.binding.tvPrompt as ExpandTextVew, Gravity.TOP or Gravity.LEFT, e.rawX.toInt() - CoroutineLauncher.dpToPx(100), e.rawY.toInt() + CoroutineLauncher.dpToPx(10))
                }
            }
            1 -> {
                val msg = host as GenVideoChatContent
                if (msg.prompt.isNotBlank()) {
                    val holder = payload as GenVideoChatViewHolder
                    ContentPopupWindow(
                        holder.itemView.context,
                        msg.prompt,
                        1
                    ).showAtLocation(holder.binding.tvPrompt as ExpandTextVew, Gravity.TOP or Gravity.LEFT, e.rawX.toInt() - CoroutineLauncher.dpToPx(100), e.rawY.toInt() + CoroutineLauncher.dpToPx(10))
                }
            }
            2 -> {
                super.onLongPress(e)
                val tv = host as ChatEntityViewHolder
                val bus = tv.eventFlow
                val cc = payload as ChatContent
                val itemView = tv.itemView
                // The event is posted with code 1002 and carries the MotionEvent, the item view
                // and the content; this listener does nothing more with the press.
                bus.post(ActionEvent(1002, LongPressInfo(e, itemView, cc)))
            }
            else -> {
                super.onLongPress(e)
                val tv = host as ChatItemViewHolder2
                // Every kind other than 0, 1 and 2 lands here, so payload must be a PptDraftState
                // or the cast throws ClassCastException.
                tv.getExtraInfo()?.onLongPress(e, tv.itemView, payload as PptDraftState)
            }
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean = when (kind) {
        3 -> {
            val payload = host as ChatItemViewHolder2
            payload.getExtraInfo()?.onClick(payload.itemView)
            super.onSingleTapUp(e)
        }
        else -> super.onSingleTapUp(e)
    }

}
