package unnamed

/**
 * Calls block synchronously with target as its only argument.
 */
internal suspend fun invokeWithTargetLambda(
    block: (CoroutineScopeOwner) -> Unit,
    target: CoroutineScopeOwner
) {
    block(target)
}
