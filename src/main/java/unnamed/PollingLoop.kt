/*
 * Refreshes the view model's playback progress about every 200 ms until the scope stops.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingLoop(private val host: AudioPlayerViewModel) {
        suspend fun run(scope: CoroutineScope) {
            while (scope.isActive) {
                host.updateProgress()
                // delay also throws on cancellation, which ends the loop.
                delay(200)
            }
        }
    }
