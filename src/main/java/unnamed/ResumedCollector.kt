/*
 * Starts ResumedCollectBlock(host) each time the host activity reaches RESUMED, cancels it on
 * pause, and suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun collectWhenResumed(host: MainActivity2) {
    host.ownerActivity().repeatOnLifecycle(Lifecycle.State.RESUMED, ResumedCollectBlock(host))
}
