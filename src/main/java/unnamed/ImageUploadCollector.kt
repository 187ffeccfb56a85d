/*
 * Copies each picked image to a local cache path on the IO dispatcher, one image at a time and in
 * order. It then gives the collected paths to the presenter's startImageUploads, or shows an
 * upload-failure toast and stops if no path came back.
 */
package unnamed

import android.content.Context
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将选中图片逐个转换为本地路径；全部失败时提示上传失败，否则交给 [CarryVideoProductPresenter] 上传。
 */
private class ImageUploadCollector(
    private val paths: List<ImageMedia>,
    private val appContext: Context?,
    private val callback: CarryVideoProductPresenter,
) {
    suspend operator fun invoke() {
        val cachePaths = arrayListOf<String>()
        paths.forEach {
            val context = appContext!!
            val uri = it.uri
            val path = it.path
            // A null result drops only that image: with three picks and one failed copy, two paths
            // are uploaded.
            withContext(Dispatchers.IO, copyToCacheCoroutine(context, uri, path))?.let { cachePath ->
                cachePaths.add(cachePath)
            }
        }

        // An empty pick list also ends here, and then the context is never used.
        if (cachePaths.isEmpty()) {
            ToastUtils2.showResourcePriority(R.string.str_carry_upload_fail)
            return
        }

        callback.startImageUploads(cachePaths)
    }
}

/**
 * The upload of the picked images as the image picker launches it: copies them, then hands the
 * copies to [host] (see ImageUploadCollector).
 */
fun ImageUploadCollector(
    paths: List<ImageMedia>,
    host: CarryVideoProductPresenter,
    appContext: Context?,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { ImageUploadCollector(paths, appContext, host).invoke() }
