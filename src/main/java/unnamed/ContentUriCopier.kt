/*
 * Copies the content behind a HomeFileBean's URI into targetDir, naming the file with an MD5 of
 * the URI plus the current time plus offset, and stores the file's absolute path on the bean.
 * Different offsets give different names to copies started in the same millisecond. A null stream
 * returns quietly, an empty source leaves localPath unset, and any exception sets status to 2.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream

class ContentUriCopier(
    private val bean: HomeFileBean,
    private val thumbnail: Boolean,
    private val offset: Int,
    private val context: Context,
    private val targetDir: File
) {
    suspend fun copy() {
        try {
            val type = bean.mFileType
            val suffix = fileSuffix(type, thumbnail)
            val fileName = FileNameUtils.md5("" + bean.uri + (System.currentTimeMillis() + offset)) + "." + suffix

            val inputStream = context.contentResolver.openInputStream(bean.uri)
            if (inputStream == null) {
                return
            }

            inputStream.use { input ->
                val childFile = File(targetDir, fileName)
                val output = FileOutputStream(childFile)

                if (output.use { input.copyTo(it) } != 0L) {
                    LogHelper.e("GenPicSession", "childFile:$childFile")
                    bean.localPath = childFile.absolutePath
                }
            }

        } catch (e: Exception) {
            bean.status = 2
        }
    }
}
