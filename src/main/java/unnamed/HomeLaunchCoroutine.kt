package unnamed

class HomeLaunchCoroutine(private val host: IntegralPanel) : suspend (CoroutineScopeOwner) -> Unit {
    /**
     * Two separate jobs are launched on scopeOwner: feature enabling and tab gathering.
     */
    override suspend fun invoke(scopeOwner: CoroutineScopeOwner) {
        CoroutineLaunch.launchJob(scopeOwner, block = EnableFeatureLambda(2, null))
        CoroutineLaunch.launchJob(scopeOwner, block = GatherTabsLoader(host, null))
    }
}
