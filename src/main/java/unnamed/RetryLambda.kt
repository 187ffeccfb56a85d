package unnamed

internal class RetryLambda(
    private val owner: CarryVideoProductPresenter,
    private val channelName: String,
) {
    suspend operator fun invoke() {
        // A retry resolves the video URL again for the same channel name.
        owner.resolveVideoUrl(channelName)
    }
}

/** Uploads the stored reference video [path] again; its URL comes back from the upload ([CarryVideoProductPresenter.uploadReferenceVideo]). */
private suspend fun CarryVideoProductPresenter.resolveVideoUrl(path: String) = uploadReferenceVideo(path)
