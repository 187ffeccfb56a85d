package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mode is passed through to copyToLocal unchanged.
 */
class GenPicCoroutine(val mode: Int, val context: Context, val fileBean: HomeFileBean) {
    fun run(scope: CoroutineScope) {
        // Type 1 counts as an image and goes under "album"; every other type goes under "file".
        val isImage = fileBean.type == 1
        val tag = if (isImage) "album" else "file"
        val parentFile: File = FileDirs.getDir(context, "home", tag)
        LogHelper.e("GenPicSession", "parentFile:" + parentFile)
        // Copying starts only when localPath is null or blank; a file with a path is left as it
        // is.
        if (fileBean.localPath.isNullOrBlank()) {
            // Bring the selected file into the local cache folder in the background
            scope.launch {
                copyToLocal(fileBean, isImage, mode, context, parentFile)
            }
        }
    }

    /** Copies [bean]'s picked file (its uri) into [dir] off the main thread ([ClawUploadHelper]). */
    private suspend fun copyToLocal(bean: HomeFileBean, isImage: Boolean, idx: Int, context: Context, dir: File) =
        withContext(Dispatchers.IO) { ClawUploadHelper.copyUriToLocal(idx, context, bean, isImage, dir) }
}
