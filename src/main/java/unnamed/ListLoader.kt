/*
 * Fetches video models for the owner's duration and image count, stores them with the current
 * config key, selects one and emits a valid result.
 */
package unnamed

internal class ListLoader(
    private val owner: VideoScriptViewModel,
) {

    suspend fun invoke() {
        // Zero ready images is sent as one.
        val imageNum = owner.countReadyImages.coerceAtLeast(1)
        val api = NetworkInterceptorConfig.instance.apiService()
        val res = api.listCarryVideoModels(owner.videoDuration, imageNum)
        if (!res.isSus()) return
        val models = res.result ?: emptyList()
        owner.videoModels = models
        owner.lastConfigKey = owner.buildModelKey()
        owner.selectModel()
        owner.eventChannel.emit(ValidationResult.valid)
    }
}
