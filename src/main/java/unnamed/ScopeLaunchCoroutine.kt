/*
 * Starts two coroutines in the given scope through the launcher and returns only the second
 * launch's result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ScopeLaunchCoroutine : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        CoroutineLauncher.launch(scope, null, null, WechatAuthCoroutine(), 3)
        return CoroutineLauncher.launch(scope, null, null, FeishuLoginLambda(), 3)
    }
}
