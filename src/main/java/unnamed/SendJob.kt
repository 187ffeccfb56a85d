/*
 * Runs the model's lazy markdown splitter on the draft's title and history. Any thrown exception
 * becomes a failed Result.
 */
package unnamed

class SendJob(
    private val owner: AiPptMviModel,
    private val request: PptDraftState,
) {
    suspend fun run(): Result<Unit> {
        return runCatching {
            val splitter: MarkdownNodeSplitter = owner.lazyHelper.value
            splitter.splitMarkdown(request.pageTitle, request.history, false)
            return@runCatching
        }
    }
}
