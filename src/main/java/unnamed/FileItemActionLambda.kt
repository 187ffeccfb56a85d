/*
 * Handles a click on one row of the home file list. Kind 0 cancels the row's job, may delete its
 * local file, removes the row and rebinds the whole list. Any other kind cancels the job, resets
 * the row's status to 0, redraws that row and asks the adapter to reload it. Both kinds read the
 * row position from the holder at click time and do nothing when it falls outside the files range,
 * such as the -1 RecyclerView gives for a row no longer in the adapter.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File

class FileItemActionLambda(
    private val holder: ResourceViewHolder2,
    private val adapter: HomeFileAdapter,
    private val actionKind: Int, // 0: delete action, otherwise retry action
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (actionKind) {
            0 -> {
                val index: Int = holder.absoluteAdapterPosition
                if (index >= 0 && index < adapter.files.size) {
                    val fileBean: HomeFileBean = adapter.files[index]

                    LogHelper.e("choiceFile", "isActive:" + fileBean.mJob?.isActive)
                    // The job is cancelled only while it is still active; a null job skips both
                    // the check and the cancel.
                    if (true == fileBean.mJob?.isActive) {
                        fileBean.mJob?.cancel()
                    }
                    // The file is removed only when the adapter agrees, the path is non-blank and
                    // the file exists; the delete result is only logged, so the row is removed
                    // even when the delete fails.
                    if (adapter.shouldDeleteLocal(fileBean)) {
                        if (!fileBean.localPath.isNullOrBlank()) {
                            val fileToDelete: File = File(fileBean.localPath)
                            if (fileToDelete.exists()) {
                                val deleteResult = fileToDelete.delete()
                                LogHelper.e("choiceFile", "delete-file:" + deleteResult)
                            }
                        }
                    }
                    // Removal from the list must come before the notify. The add cell and the
                    // item count depend on the list size, so the whole list rebinds.
                    adapter.files.removeAt(index)
                    // With no empty item shown, the list hides once its last file is removed: one
                    // file left, removal brings the size to 0, and the view goes GONE.
                    if (!adapter.showEmptyItem) {
                        adapter.recyclerView?.visibility = if (adapter.files.isEmpty()) View.GONE else View.VISIBLE
                    }
                    // The callback gets the removed bean and the new size, so removing from 3
                    // files reports 2.
                    adapter.onItemDelete(fileBean, adapter.files.size)
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                val index: Int = holder.absoluteAdapterPosition
                if (index >= 0 && index < adapter.files.size) {
                    val fileBean: HomeFileBean = adapter.files[index]
                    LogHelper.e("choiceFile", "retryLoad - isActive:" + fileBean.mJob?.isActive)
                    if (true == fileBean.mJob?.isActive) {
                        fileBean.mJob?.cancel()
                    }
                    fileBean.status = 0
                    // The "change" payload lets the adapter update this single row instead of
                    // rebinding all of them.
                    adapter.notifyItemChanged(index, "change")
                    adapter.onRetryLoad(fileBean, index)
                }
            }
        }
    }
}
