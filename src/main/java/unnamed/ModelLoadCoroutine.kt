/*
 * Runs app initialisation in a parallel async and awaits it, then clears ModelLoadManager's
 * loading flag only if it was set and emits 1 on the refresh channel.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.modelLoadCoroutine() {
    val w1 = async { }

    val w2 = async { AppInit.onInitSync() }

    // 任务
    w1.await()
    w2.await()

    // 全部完成
    ModelLoadManager.isLoading.compareAndSet(true, false)
    LogHelper.e("ModelLoadManager", "end-load:${ModelLoadManager.isLoading.get()}")
    ModelLoadManager.refreshChannel.emit(1)
}
