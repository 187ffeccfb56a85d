package unnamed

internal class RetryLambda(
    private val owner: CarryVideoProductPresenter,
    private val channelName: String,
) {
    suspend operator fun invoke() {
        // A retry uploads the stored reference video path again (the channel name is no path).
        owner.scriptViewModel.referenceVideoPath?.let { owner.resolveVideoUrl(it) }
    }
}

/** Uploads the stored reference video [path] again; its URL comes back from the upload ([CarryVideoProductPresenter.uploadReferenceVideo]). */
private suspend fun CarryVideoProductPresenter.resolveVideoUrl(path: String) = uploadReferenceVideo(path)
