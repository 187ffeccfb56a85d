package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The splash's timed work as a coroutine block: [timedLaunch] on the block's own scope.
 */
internal fun TimedLaunchLambda(controller: SplashController): suspend CoroutineScope.() -> Unit = {
    controller.timedLaunch(this)
}

/**
 * 标记会话就绪，在 scope 中启动 HomePreloadCoroutine，再以 4000 毫秒时限运行 SplashJobCoroutine。
 */
internal suspend fun SplashController.timedLaunch(scope: CoroutineScope) {
    ChatSessionState.ready = true
    val job = scope.launch(block = homePreloadBlock(MediaItemKeyGenerator(), this))
    // SplashJobCoroutine receives the preload job and is limited to 4000 ms.
    withTimeoutOrNull(4000L) { SplashJobCoroutine(job, this@timedLaunch) }
}
