package unnamed

import com.solrodor.kmzs.bean.LoadResult
import java.util.concurrent.CancellationException

internal fun homePreloadBlock(
    keyGenerator: MediaItemKeyGenerator,
    fragment: SplashController,
): suspend TaskScope.() -> Unit = {
    UpdateTask.execute()
    if (UserSessionManager.isLoggedIn() && ModelSyncManager.syncStarted.compareAndSet(false, true)) {
        // compareAndSet starts model sync at most once per process, and only for a logged-in user;
        // later calls skip it.
        CoroutineLauncher.launch(ModelSyncManager.scope, null, null, ModelFetchLambda(2, null), 3)
    }
    keyGenerator.prepare()
    // 预加载风格和色系列表
    val repository = ApiService
    FilterJobHolder.preloadList("style", repository)
    FilterJobHolder.preloadList("color", repository)
    ModelUrlFactory.initialize()

    // 首页预加载
    val compatAppContext = fragment.activity.applicationContext?.applicationContext
    if (compatAppContext != null) {
        // A null context leaves any appContext set earlier in place.
        HomePreloadManager.appContext = compatAppContext
    }
    val cachedGroups = HomePreloadManager.stateStore.state.value.sectionGroups
    if (cachedGroups is LoadResult.Success && cachedGroups.data.isNotEmpty()) {
        HomePreloadManager.prefetchMissingItems(cachedGroups.data)
    } else {
        HomePreloadManager.startPreload(false)
    }

    CoroutineLauncher.launch(LabGroupManager.scope, null, null, PreloadPrefsLambda(2, null), 3)

    val ip = CoroutineLauncher.async(this, IpLookupLambda(2, null))
    val setting = if (UserSessionManager.isLoggedIn())
        CoroutineLauncher.async(this, SettingsLambda(2, null))
    else null
    val pay = CoroutineLauncher.async(this, PayControllerLambda(2, null))

    // Every task is awaited; failures other than cancellation are ignored
    val list = mutableListOf(
        ip,
        pay,
        CoroutineLauncher.async(this, SuspendActionLambda(2, null)),
        CoroutineLauncher.async(this, LoadPkgConfigCoroutine(2, null)),
    )
    if (setting != null) list.add(setting)
    for (action in list) {
        try {
            action.awaitResult()
        } catch (e: CancellationException) {
            // Rethrowing cancellation keeps this block cancellable; swallowing it would keep
            // awaiting the remaining tasks.
            throw e
        } catch (ignored: Exception) {
        }
    }
}
