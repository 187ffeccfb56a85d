/*
 * Copies the content at the file's uri into the given directory and records the copy's path on the
 * bean. The name is an MD5 of the uri and a time value, followed by the extension for the file
 * type.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream

internal class UriFileCopyJob(
    private val fileBean: HomeFileBean,
    private val nameSalt: Int,
    private val context: Context,
    private val directory: File
) {
    suspend fun run() {
        try {
            val extension = FileDirs.getExtension(fileBean.mFileType, true)
            // Adding nameSalt to the time keeps names distinct when several jobs start in the same
            // millisecond.
            val fileName = "${Md5Utils.md5("${fileBean.uri}${System.currentTimeMillis() + nameSalt}")}.$extension"

            context.contentResolver.openInputStream(fileBean.uri)?.use { input ->
                val childFile = File(directory, fileName)
                FileOutputStream(childFile).use {
                    // If zero bytes are copied, localPath stays unset and the status is left
                    // unchanged, but the empty file is still created.
                    if (input.copyTo(it) != 0L) {
                        LogHelper.e(
                            "AiPptCreateTemplateDialog",
                            "childFile:$childFile"
                        )
                        fileBean.localPath = childFile.absolutePath
                        return
                    }
                }
            } ?: return
        } catch (e: Exception) {
            // Any failure while resolving or copying marks the file as failed
            fileBean.status = 2
        }
    }
}
