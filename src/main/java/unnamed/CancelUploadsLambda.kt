/*
 * A click handler that uploads again the image files in the presenter's script view model that are
 * marked with status 2. It starts one upload for each file, and each upload finishes with an
 * UploadNextAction for the same presenter.
 */
package unnamed

import android.view.View

class CancelUploadsLambda(private val owner: CarryVideoProductPresenter) : (View) -> Unit {
    override fun invoke(view: View) {
        // status 为 2 的文件按本地路径去重后逐个重新上传
        val failed = owner.scriptViewModel.imageFiles.filter { it.status == 2 }
        // Files with no local path are skipped. Calling distinct keeps two entries that share a
        // path from being uploaded twice.
        failed.mapNotNull { it.localPath }.distinct().forEach { path ->
            owner.startUpload(
                filePath = path,
                onFinished = UploadNextAction(owner)
            )
        }
    }
}
