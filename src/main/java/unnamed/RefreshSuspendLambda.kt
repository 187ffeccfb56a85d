package unnamed

/**
 * 挂起体：按 force 与 index 调用 owner 的 loadAutomations。
 */
class RefreshSuspendLambda(
    private val owner: AutomationListViewModel,
    private val force: Boolean,
    private val index: Int,
) : suspend (Any?) -> Unit {
    /**
     * The scope argument is ignored; force and index pass through unchanged.
     */
    override suspend fun invoke(scope: Any?) {
        owner.loadAutomations(force, index)
    }
}
