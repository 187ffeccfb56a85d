/*
 * Copies a picked video into the cache on the IO dispatcher, then runs the size check on the main
 * dispatcher. The outcome goes to the presenter. An OkPath is stored on its scriptViewModel and
 * uploaded, while a failed copy or unavailable media shows the upload error.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将用户选取的URI复制到应用缓存并检查视频大小。
 * 大小符合要求时记录路径并继续处理，否则重置引用状态并提示。
 *
 * @param context Android上下文，用于文件访问
 * @param uri 源视频文件URI
 * @param owner 接收处理结果的产品演示者
 */
private suspend fun referenceVideoImportJob(
    context: Context,
    uri: Uri,
    owner: CarryVideoProductPresenter
) {
    val ext = ReferenceVideoUtils.getFormat(context, uri).ifBlank {
        "mp4"
    }

    // The millisecond timestamp gives each import its own cache name. A blank detected format
    // falls back to mp4.
    val fileName = "reference_${System.currentTimeMillis()}.$ext"
    val cachedPath = withContext(Dispatchers.IO) {
        MediaFiles.copyToCache(
            context = context,
            uri = uri,
            fileName = fileName
        )
    }
    if (cachedPath == null) {
        owner.showUploadError()
        return
    }

    val videoResult = withContext(Dispatchers.Main) {
        MediaFiles.ensureVideoUnderSizeLimit(context, cachedPath)
    }
    when (videoResult) {
        is OkPath -> {
            owner.scriptViewModel.generatedVideoUrl = videoResult.path
            owner.uploadReferenceVideo(videoResult.path)
        }
        MediaTooLarge -> {
            // Clears the ready flag, the path and the cover before refreshing, so the UI shows no
            // reference video.
            owner.scriptViewModel.videoReady = false
            owner.scriptViewModel.generatedVideoUrl = null
            owner.coverBitmap = null
            ToastUtils2.showResourcePriority(R.string.str_hot_replica_err_size)
            owner.updateReferenceVideoUi()
        }
        MediaUnavailable -> {
            owner.showUploadError()
        }
    }
}
