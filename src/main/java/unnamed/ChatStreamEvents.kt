package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The home chat's stream endings, published by [SessionCallback] (home kind) from the page's
 * lifecycle scope: true when a reply stream closed, false when it failed.
 */
object ChatStreamEvents {
    private val ended = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)

    /** Stream endings; collectors get those published while they listen. */
    val streamEnded: SharedFlow<Boolean> = ended.asSharedFlow()

    suspend fun onStreamClosed() {
        ended.emit(true)
    }

    suspend fun onStreamError() {
        ended.emit(false)
    }
}
