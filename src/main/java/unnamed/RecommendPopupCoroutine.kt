/*
 * Decides whether to show one recommendation popup after a suspending fetch of RECOMMEND_POPUP
 * records. Each stage can end the call early: a failed or unsuccessful fetch, no item with an
 * image, an id already in the shown set, or a host fragment that is gone.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RecommendPopupCoroutine(private val host: HomePreFragment) {

    suspend fun CoroutineScope.run() {
        SettingsInitializer.initializeIfNeeded()
        val api = NetworkInterceptorConfig.instance
        // A thrown request error becomes null, so it ends the call the same way an unsuccessful
        // result does.
        val res = runCatching {
            api.recordApi.loadRecords("RECOMMEND_POPUP")
        }.getOrNull()
        if (res == null || !res.isSus()) return

        val list = res.result
            ?.data
            ?.filter {
                if (DispatcherProvider.isLobsterFunction(it)) SettingsInitializer.isClawEnabled() else true
            }
        // Picks the first item with a cover (background or animated image); if none has one, no
        // popup.
        val selected = list?.firstOrNull {
            !it.bgImage.isNullOrBlank() ||
                !it.animatedImage.isNullOrBlank()
        } ?: return

        val dayKey = selected.id.toString()
        val temp = HomePopupStore.instance.value
        // Skip items whose popup was already shown
        if (dayKey.isBlank() || temp.shownFunctionIds().contains(dayKey)) return

        // Checked after the fetch, since the fragment may have lost its binding or been detached
        // in the meantime.
        if (host.binding != null && host.hostFragment().isAdded) {
            Navigation2.showRecommendDialog(
                host.hostFragment().requireContext(),
                host.hostFragment().childFragmentManager,
                selected,
                CaseLambda(
                    25,
                    dayKey,
                    selected,
                ),
                ModuleClickLambda(host, 7),
            )
        }
    }
}
