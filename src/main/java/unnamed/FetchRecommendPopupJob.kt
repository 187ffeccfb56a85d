/*
 * Loads records for the recommend popup and shows a recommend dialog for the first entry with a
 * non-blank bgImage or animatedImage. An exception, a false isSus or no matching entry ends the
 * job without showing anything.
 */
package unnamed

class FetchRecommendPopupJob(private val host: ClawAskPresenter) {

    suspend fun run() {
        val response = runCatching {
            NetworkInterceptorConfig.instance.recordApi
                .loadRecords("RECOMMEND_POPUP")
        }.getOrNull() ?: return
        if (!response.isSus) return
        val config = response.result?.data?.firstOrNull {
            !it.bgImage.isNullOrBlank() || !it.animatedImage.isNullOrBlank()
        } ?: return
        val activity = host.activity
        Navigation2.showRecommendDialog(
            activity,
            host.activity.supportFragmentManager,
            config,
            null,
            RecommendPopupAllowedCheck(host, 7)
        )
    }
}
