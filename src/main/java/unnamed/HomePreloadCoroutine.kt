/*
 * Builds the coroutine block run at app start. It first does deferred setup, starts model sync for
 * logged-in users, and preloads the style and colour filter lists. It then prepares the home
 * preload from cached state, or starts a full preload. Last, it runs the IP, pay and
 * package-config tasks, plus the settings task when logged in, in parallel and awaits them all.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal fun homePreloadBlock(
    keyGenerator: MediaItemKeyGenerator,
    fragment: SplashController,
): suspend CoroutineScope.() -> Unit = {
    deferredStartTask()
    if (UserSessionManager.isLoggedIn() && ModelSyncManager.running.compareAndSet(false, true)) {
        // Sync is launched only when running flips from false to true, so a repeat call while it
        // is true starts nothing.
        CoroutineLauncher.launch(ModelSyncManager.scope, null, null, { taskRefreshCoroutine(this) }, 3)
    }
    keyGenerator.prepare()
    // 预加载风格和色系列表
    val repository = AiPptRemoteRepository
    FilterJobHolder.getFilterJob("style", repository)
    FilterJobHolder.getFilterJob("color", repository)
    CoroutineLauncher.launch(ModelIconMapManager.scope) { runDelayedTask() }

    // 首页预加载
    val compatAppContext = fragment.activity.applicationContext?.applicationContext
    if (compatAppContext != null) {
        // The context is stored before preloading starts; a null context leaves any earlier value
        // in place.
        PreloadManager.appContext = compatAppContext
    }
    val cachedGroups = (PreloadManager.stateStore.value as HomePreloadState).sectionGroups
    if (cachedGroups is LoadResult.Success && cachedGroups.data.isNotEmpty()) {
        // A non-empty successful cache only needs its missing items fetched; an empty or
        // non-success result falls back to startPreload(false).
        PreloadManager.prefetchMissingItems(cachedGroups.data)
    } else {
        PreloadManager.startPreload(false)
    }

    CoroutineLauncher.launch(this, null, null, { LoadListLambda()() }, 3)

    val ip = CoroutineLauncher.async(this) { IpCheckSuspendLambda().run() }
    val setting = if (UserSessionManager.isLoggedIn())
        CoroutineLauncher.async(this) { runAndCheckLambda() }
    else null
    val pay = CoroutineLauncher.async(this) { SyncTaskCoroutine2(false)() }

    // Every task is awaited; failures other than cancellation are ignored
    val list = mutableListOf(
        ip,
        pay,
        CoroutineLauncher.async(this) { LoadPkgConfigCoroutine()(this) },
    )
    if (setting != null) list.add(setting)
    for (action in list) {
        try {
            // All tasks were already started by async, so awaiting them in order waits no longer
            // than the slowest one.
            action.await()
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets cancelling the scope still stop this block, while other
            // failures are swallowed.
            throw e
        } catch (ignored: Exception) {
        }
    }
}
