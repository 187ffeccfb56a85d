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
