/*
 * Adds loaded media folders to the view model and sends them out as a new selection state. Nothing
 * happens when folders or owner.job is null.
 */
package unnamed

import com.media.picker.bean.MediaFolder

/** 把加载到的文件夹追加到列表并通知选择状态。 */
class FolderAddSuspendLambda(
    private val folders: List<MediaFolder>?,
    private val owner: MediaFolderLoader,
) {
    suspend operator fun invoke() {
        if (folders != null) {
            owner.job?.let { job ->
                val selectionSummary = job.viewModel
                selectionSummary.folders.addAll(folders)
                selectionSummary.selectionState.value = LoadMediaFolderAction(folders)
            }
        }
    }
}
