/*
 * Looks up the session's cached copy of a URL. Unless the file already has a path, it shows that
 * copy in the preview holder and hides the loading state.
 */
package unnamed

internal class DownloadAskFileLambda(
    private val owner: AskFileAdapter2,
    private val originUrl: String,
    private val askFile: AskFile,
    private val target: PreviewViewHolder
) {
    suspend fun invoke() {
        val cacheFile =
            MediaFileCache.findCachedUrl(owner.chatContent.sessionId, originUrl)
        if (askFile.path.isNotBlank())
            return
        if (!cacheFile.isNullOrBlank()) {
            val path = PreviewViewHolder.DEFAULT_TYPE
            target.showPreviewForImage(cacheFile, originUrl)
        }
        target.hideLoadingState(askFile)
    }
}
