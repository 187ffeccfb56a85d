/*
 * Each time the owner reaches RESUMED, a NotificationStatusUpdater is created for the observer;
 * run suspends until the owner's lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleResumedCollector(
    private val owner: LifecycleOwner,
    private val observer: AccountPageLifecycleObserver,
) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            NotificationStatusUpdater(observer)
        }
    }
}
