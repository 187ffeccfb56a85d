/*
 * Copies a content URI into a hash-named file in targetDir and, when any bytes are copied, records
 * that file's path on the bean. Any exception raised while naming, opening or copying sets
 * bean.status to 2 instead of propagating.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream

class FileCopyCoroutine(
    private val bean: HomeFileBean,
    private val useMimeType: Boolean,
    private val index: Int,
    private val context: Context,
    private val targetDir: File
) {
    fun copyFile() {
        try {

            val mFileType = bean.mFileType
            val extension = FileDirs.fileExtension(mFileType, useMimeType)

            // The name hashes the URI together with the current time plus index, so copies made in
            // the same millisecond still get distinct names when their indices differ.
            val childFile = File(
                targetDir,
                Md5Utils.md5("${bean.uri}${System.currentTimeMillis() + index}") + "." + extension
            )

            context.contentResolver.openInputStream(bean.uri)?.use { iStream ->
                FileOutputStream(childFile).use { oStream ->
                    val totalBytes = iStream.copyTo(oStream)
                    // An empty copy leaves localPath unchanged, even though the empty file stays
                    // in targetDir.
                    if (totalBytes != 0L) {
                        LogHelper.e(
                            "Session",
                            "childFile:$childFile"
                        )
                        bean.localPath = childFile.absolutePath
                    }
                }
            }
        } catch (e: Exception) {
            bean.status = 2
        }
    }
}
