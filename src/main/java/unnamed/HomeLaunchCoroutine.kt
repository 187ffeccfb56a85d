/*
 * Starts two jobs on the given scope through CoroutineLaunch.launchJob, in order: an
 * EnableFeatureLambda, then a GatherTabsLoader bound to the host panel.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class HomeLaunchCoroutine(private val host: IntegralPanel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scopeOwner: CoroutineScope) {
        CoroutineLaunch.launchJob(scopeOwner, block = EnableFeatureLambda(2, null))
        CoroutineLaunch.launchJob(scopeOwner, block = GatherTabsLoader(host, null))
    }
}
