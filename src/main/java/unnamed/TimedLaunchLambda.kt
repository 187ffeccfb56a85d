package unnamed

/**
 * 标记会话就绪，在 scope 中启动 HomePreloadCoroutine，再以 4000 毫秒时限运行 SplashJobCoroutine。
 */
suspend fun SplashController.timedLaunch(scope: CoroutineScopeOwner) {
    ChatSessionState.ready = true
    val job = CoroutineLauncher.launch(scope, null, null, HomePreloadCoroutine(2, null), 3)
    // SplashJobCoroutine receives the preload job and is limited to 4000 ms.
    TimeoutRunner.runWithTimeout(SplashJobCoroutine(job, this, null), 4000L)
}
