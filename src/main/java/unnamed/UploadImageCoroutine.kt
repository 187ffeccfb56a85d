/*
 * Copies the picked image to a cache file on the IO dispatcher, then passes the cached path and
 * the list position to the presenter's retryImageUpload. If the copy yields no path, it shows the
 * upload-failure toast and stops. The five-argument constructor drops its Continuation and
 * delegates to the primary constructor.
 */
package unnamed

import android.content.Context
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation

/** 先复制选中的图片，成功后交给 [CarryVideoProductFragment] 继续处理，失败时提示上传失败。 */
class UploadImageCoroutine(
    private val appContext: Context,
    private val media: ImageMedia,
    private val anchor: CarryVideoProductPresenter,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    /** The form the image picker launches, with the coroutine's (unused) completion. */
    constructor(
        appContext: Context,
        media: ImageMedia,
        anchor: CarryVideoProductPresenter,
        position: Int,
        completion: Continuation<*>?,
    ) : this(appContext, media, anchor, position)

    override suspend fun invoke(scope: CoroutineScope) {

        val source = media.uri
        val sourcePath = media.path
        // The copy gets both the media's content uri and its file path, and runs off the main
        // thread while this coroutine suspends.
        val cachedPath = CoroutineLauncher.withContext(Dispatchers.IO, copyToCacheCoroutine(appContext, source, sourcePath))
        if (cachedPath == null) {
            ToastUtil.showResourcePriority(R.string.str_carry_upload_fail)
            return
        }

        anchor.retryImageUpload(position, cachedPath)
    }
}
