/*
 * Collects the audio fragment's flows only while the owner is at least STARTED. Each time it
 * reaches STARTED, the back-press callback is registered and three collectors launch in parallel,
 * and all of them are cancelled when the owner drops below STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCollectJob(
    val owner: LifecycleOwner,
    val target: AudioPlayFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            target.registerBackPressedCallback()
            launch {
                target.collectProgressFlow()
            }
            launch {
                target.collectDownloadProgressFlow()
            }
            launch {
                target.collectDownloadErrorFlow()
            }
        }
    }
}
