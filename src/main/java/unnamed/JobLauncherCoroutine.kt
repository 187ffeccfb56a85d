/*
 * Starts three MeActivity jobs as separate children of the scope, so they run concurrently and are
 * cancelled with it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 启动所有后台监听 / 异步任务。
 */
private fun CoroutineScope.launchBackgroundJobs(activity: MeActivity) {
    launch { activity.collectTtsPlayState() }
    launch { activity.collectTtsPlayProgress() }
    launch { activity.launchRestoreSmartOperateStatusTask() }
}
