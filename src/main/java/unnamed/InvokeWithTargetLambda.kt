/*
 * Runs block once, passing target as its coroutine scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal suspend fun invokeWithTargetLambda(
    block: (CoroutineScope) -> Unit,
    target: CoroutineScope
) {
    block(target)
}
