package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs [action] on the main thread after [delayMs] ms (DelayedAction: the outline page's
 * generate, the talent page's step). The wait is tied to the activity, so an activity destroyed
 * before then drops the action.
 */
fun FragmentActivity.runDelayed(delayMs: Long, action: () -> Any?) {
    lifecycleScope.launch {
        delay(delayMs)
        action()
    }
}
