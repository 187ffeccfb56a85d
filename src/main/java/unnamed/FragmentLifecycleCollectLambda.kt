/*
 * Runs ModelListSyncLambda each time the owner's fragment reaches RESUMED, cancels it when the
 * fragment drops below that state, and suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class FragmentLifecycleCollectLambda(private val owner: HomePreFragment) {

    suspend operator fun invoke() {
        owner.fragment.run {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ModelListSyncLambda(owner).invoke()
            }
        }
    }
}
