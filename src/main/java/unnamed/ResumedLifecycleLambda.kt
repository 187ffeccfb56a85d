/*
 * Runs VoiceAuthShowJob each time the fragment reaches RESUMED, and cancels it when the fragment
 * drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ResumedLifecycleLambda(private val owner: HomeFragment2) {
    suspend operator fun invoke() {
        owner.baseFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
           VoiceAuthShowJob(owner).invoke()
        }
    }
}
