/*
 * Runs loadTasksCoroutine for the fragment whenever the owner reaches STARTED, cancelling it when
 * the owner falls below STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun repeatOnLifecycleCollector2(owner: LifecycleOwner, flowCollector: SolveResultFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        loadTasksCoroutine(flowCollector)
    }
}
