package unnamed

/** 把加载到的文件夹追加到列表并通知选择状态。 */
class FolderAddSuspendLambda(
    private val folders: List<Any>?,
    private val owner: MediaFolderLoader,
) {
    suspend operator fun invoke() {
        // A null folder list or a missing job makes this a no-op: nothing is added or posted.
        if (folders != null) {
            owner.job?.let { job ->
                val selectionSummary = job.lifecycleScope
                selectionSummary.videos.addAll(folders)
                selectionSummary.selectionState.post(LoadMediaFolderAction(folders))
            }
        }
    }
}
