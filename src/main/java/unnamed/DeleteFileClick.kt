/*
 * Click handler for a file row. It removes the row's file from the presenter's list, marks the
 * file's local path and any key mapped to it as pending, cancels uploads tracked under either, and
 * refreshes the list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DeleteFileClick(
    private val presenter: HomeFilePresenter,
    private val holder: RecyclerView.ViewHolder
) : (View) -> Unit {
    override fun invoke(v: View) {
        // An unbound holder reports a negative position, and a stale position past the list end is
        // also ignored, so nothing is removed.
        val position = holder.bindingAdapterPosition
        if (position < 0) {
            return
        }
        val currentFiles = presenter.viewModel.files
        if (position >= currentFiles.size) {
            return
        }

        // 检查文件是否正在上传，如果正在上传则取消
        val removedFile = currentFiles.removeAt(position)
        val filePath = removedFile.localPath
        if (!filePath.isNullOrBlank()) {
            presenter.pendingKeys.add(filePath)
            presenter.uploadJobs.remove(filePath)?.cancel()

            val fileKey = presenter.localPathToKey.remove(filePath)

            if (fileKey != null) {
                presenter.pendingKeys.add(fileKey)
                presenter.uploadJobs.remove(fileKey)?.cancel()
            }

            presenter.localPathToKey.entries.removeAll {
                it.key == filePath
            }
        }

        // 刷新图片列表
        presenter.refreshImageList()
    }
}
