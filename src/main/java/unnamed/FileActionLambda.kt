package unnamed

class FileActionLambda(
    private val index: Int,
    private val owner: RetryUploadHolder,
    private val action: ContentItem,
) : (AskFile) -> Unit {

    /**
     * The clicked file and the index are ignored; only the stored action is retried.
     */
    override fun invoke(file: AskFile) {
        owner.onRetryUpload(action)
    }
}
