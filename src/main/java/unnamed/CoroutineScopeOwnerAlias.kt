package unnamed

/** The scope type the coroutine lambdas run in; kotlinx.coroutines.CoroutineScope itself. */
typealias CoroutineScopeOwner = kotlinx.coroutines.CoroutineScope
