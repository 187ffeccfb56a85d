package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app runs its coroutines on: the main thread for UI work, the IO pool for
 * disk and network, the default pool for background computing.
 */
object AppDispatchers {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val background: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val Main: CoroutineDispatcher = Dispatchers.Main

    val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    /** The main thread, for coroutines that touch views. */
    val dispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    /** The main thread, for the UI callbacks a background job hands back. */
    val context: CoroutineDispatcher
        get() = Dispatchers.Main
}
