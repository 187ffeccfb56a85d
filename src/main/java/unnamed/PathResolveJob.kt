package unnamed

import kotlinx.coroutines.CoroutineScope

class PathResolveJob(
    private val owner: AskFileAdapter,
    private val originUrl: String,
    private val entry: AskFile,
    private val target: MediaItemViewHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cache lookup runs before the path check, so it happens even when the entry already
        // has a path.
        val cached = MediaFileCache.findCachedUrl(
            owner.chatContent.sessionId,
            originUrl
        )
        // 已有本地路径时不再处理
        if (entry.path.isNotBlank()) {
            return
        }
        // A null or blank cache hit skips the image load but still reaches updateLoadState(entry).
        if (cached?.isNotBlank() == true) {
            target.loadImage(cached, originUrl)
        }
        target.updateLoadState(entry)
    }
}
