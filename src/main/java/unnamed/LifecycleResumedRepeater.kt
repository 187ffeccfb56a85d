/*
 * Runs the voice auth flag reset for the host each time the owner reaches RESUMED, and cancels it
 * when the owner drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun LifecycleResumedRepeater(owner: LifecycleOwner, host: ClawWorkbenchFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        VoiceAuthFlagReset(host)
    }
}
