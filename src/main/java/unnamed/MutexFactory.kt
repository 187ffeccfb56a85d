package unnamed

import kotlinx.coroutines.sync.Mutex

/**
 * Makes the coroutine locks that the app's managers guard their state with.
 */
object MutexFactory {
    fun create(): Mutex = Mutex()
}
