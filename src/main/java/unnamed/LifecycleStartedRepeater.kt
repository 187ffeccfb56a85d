/*
 * Runs the hidden flow collector for the page each time the owner reaches STARTED, and cancels it
 * when the owner drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun LifecycleStartedRepeater(owner: LifecycleOwner, handler: ViewBindingPage) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        HiddenFlowCollector(handler)
    }
}
