package unnamed

/**
 * 挂起的取反 lambda：suspend (Boolean) -> Boolean
 */
class NegateBooleanLambda : suspend (Boolean) -> Boolean {
    override suspend fun invoke(current: Boolean): Boolean {
        return !current
    }
}
