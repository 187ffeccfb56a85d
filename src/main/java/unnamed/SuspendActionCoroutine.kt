/*
 * Suspends the caller until the given action's execute call finishes.
 */
package unnamed

/**
 * 在协程中执行 [SuspendAction.execute]
 */
suspend fun runSuspendAction(action: SuspendAction) {
    action.execute()
}
