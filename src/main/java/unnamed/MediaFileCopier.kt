/*
 * Copies a content URI into destDir under a name hashed from the URI, the current time and salt,
 * with an extension derived from the mime type. A non-empty copy sets localPath to the new file;
 * any exception sets status to 2.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream

class MediaFileCopier(
    private val bean: HomeFileBean,
    private val extFlag: Boolean,
    private val salt: Int,
    private val context: Context,
    private val destDir: File
) {
    suspend fun copy() {
        try {
            val mimeType = bean.mFileType
            val fileExt = ContextSetupUtil.extensionFor(mimeType, extFlag)
            // Adding salt to the timestamp lets copies started in the same millisecond get
            // different names when their salts differ.
            val fileName =
                FileNameUtils.md5("${bean.uri}" + (System.currentTimeMillis() + salt)) + "." + fileExt
            // When openInputStream returns null, nothing is copied and neither localPath nor
            // status changes.
            context.contentResolver.openInputStream(bean.uri)?.use {
                var file = File(destDir, fileName)
                val i = FileOutputStream(file).use { output -> it.copyTo(output) }
                if (i != 0L) {
                    LogHelper.e("SessionManagerAgent", "childFile:${file}")
                    bean.localPath = file.absolutePath
                }
            }
        } catch (e: Exception) {
            bean.status = 2
        }
    }
}
