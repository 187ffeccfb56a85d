package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Touch listener of a binder's list ([kind] 9: the agent history list): any touch hides the soft
 * keyboard of the binder's activity. Returning false lets the list keep handling the touch.
 */
class RecyclerTouchListener(val kind: Int, private val binder: BaseFragmentBinder) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            val activity = binder.fragment.requireActivity()
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).hide(WindowInsetsCompat.Type.ime())
        } catch (_: Exception) {
        }
        return false
    }
}
