/*
 * Looks up a cached URL for the adapter's session and the origin URL; when the file's path is
 * blank, it loads the cached image if there is a non-blank one and then refreshes the holder's
 * load state.
 */
package unnamed

class ResolveUrlCoroutine(
    val adapter: ChatFileAdapter2,
    val originUrl: String,
    val file: AskFile,
    val holder: ImageViewHolder3
) {
    suspend fun resolve() {
        val s5: String? =
            MediaFileCache.findCachedUrl(adapter.chatContent.sessionId, originUrl)
        val isRemove: String = file.path
        if (isRemove.isBlank()) {
            if (s5 != null && s5.isNotBlank()) {
                val type: Int = ImageViewHolder3.TYPE_DEFAULT
                holder.loadImage(s5, originUrl)
            }
            holder.updateLoadState(file)
        }
    }
}
