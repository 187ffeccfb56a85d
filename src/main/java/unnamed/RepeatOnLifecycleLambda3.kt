/*
 * Collects while the host fragment's view is at least STARTED, and restarts collection each time
 * the view returns to STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun observeWhileStarted(owner: SlidesChatFragment) {
    owner.hostFragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, CollectFlowLambda8(owner = owner))
}
