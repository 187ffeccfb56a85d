package unnamed

class FileActionLambda(
    private val index: Int,
    private val owner: RetryUploadHolder,
    private val action: PptListItem,
) : (AskFile) -> Unit {

    /** The order the chat adapter passes them in: holder, row, file kind. */
    constructor(owner: RetryUploadHolder, action: PptListItem, index: Int) : this(index, owner, action)

    /**
     * The clicked file and the index are ignored; only the stored action is retried.
     */
    override fun invoke(file: AskFile) {
        owner.onRetryUpload(action)
    }
}
