package unnamed

/** The coroutine scope type under the name some suspend blocks take. */
typealias LaunchScope = kotlinx.coroutines.CoroutineScope
