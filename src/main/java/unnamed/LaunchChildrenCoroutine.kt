/*
 * Calls LaunchHooks.onBeforeLaunch, then launches ViewModelCollectSuspendLambda and
 * CarryRecordCollector, each bound to this presenter, into the caller's scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 在给定作用域内启动两个收集协程。
 */
fun CarryVideoProductPresenter.launchChildren(scope: CoroutineScope) {
    scriptViewModel.javaClass
    LaunchHooks.onBeforeLaunch()
    CoroutineLauncher.launch(scope, null, null, ViewModelCollectSuspendLambda(this, null), 3)
    CoroutineLauncher.launch(scope, null, null, CarryRecordCollector(this, null), 3)
}
