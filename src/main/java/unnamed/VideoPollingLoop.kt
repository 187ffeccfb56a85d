package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Updates progress every 200 ms until the scope stops; delay also ends the loop on cancellation.
 */
suspend fun `-pollingLoop`(player: VideoPlayerViewModel, scope: CoroutineScope) {
    while (scope.isActive) {
        player.updateProgress()
        delay(200L)
    }
}

/** The video page's progress loop as the view model starts it: runs `-pollingLoop` in the caller's scope. */
class VideoPollingLoop(private val player: VideoPlayerViewModel) {
    suspend operator fun invoke() = coroutineScope { `-pollingLoop`(player, this) }
}
