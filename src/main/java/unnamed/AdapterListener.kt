package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Gesture callbacks of a chat list row: a tap on the row and a long press on its bubble.
 */
interface AdapterListener {
    fun onClick(view: View) {}

    fun onLongPress(event: MotionEvent, view: View, chatContent: PptDraftState) {}
}
