/*
 * Only onSingleTapUp has any effect. Kind 0 treats the binder as an InterAgentFragment and sets
 * its page view model's edit state to MODEL_NORMAL. Any other kind treats the binder as a
 * HistoryFragment and calls setNormalMode. Every callback returns false, so the listener never
 * reports an event as consumed.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

/** Gesture listener that leaves batch-edit mode on a single tap; [kind] selects the host screen. */
class GestureTapListener(private val binder: BaseFragmentBinder, private val kind: Int) :
    GestureDetector.OnGestureListener {

    override fun onDown(e: MotionEvent): Boolean {
        return when (kind) {
            0 -> false
            else -> false
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return when (kind) {
            0 -> false
            else -> false
        }
    }

    override fun onLongPress(e: MotionEvent) {
        when (kind) {
            0 -> return
            else -> return
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (kind) {
            0 -> false
            else -> false
        }
    }

    override fun onShowPress(e: MotionEvent) {
        when (kind) {
            0 -> return
            else -> return
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 is paired with a binder that is not
                // an InterAgentFragment, and the same holds for other kinds without a
                // HistoryFragment.
                val viewModel = (binder as InterAgentFragment).pageViewModel
                viewModel.editModelState.value = EditModel.MODEL_NORMAL
                return false
            }
            else -> {
                (binder as HistoryFragment).setNormalMode()
                return false
            }
        }
    }
}
