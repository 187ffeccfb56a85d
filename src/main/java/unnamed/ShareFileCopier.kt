/*
 * Copies a cached file into the app's external "Shared" directory under a sanitized cache name and
 * returns the copy only if it exists and is not empty. A missing external directory gives null,
 * and any thrown error is logged and also gives null.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import kotlin.io.copyTo

class ShareFileCopier(
    private val context: Context,
    private val cachedFile: File,
    private val fileBean: HomeFileBean
) {
    suspend operator fun invoke(): File? {
        val originalName = ClawFileCache.buildCacheName(fileBean)
        return runCatching {
            val shareDir = context.getExternalFilesDir("Shared")
                ?: return@runCatching null
            if (!shareDir.exists()) {
                shareDir.mkdirs()
            }
            val outFile = File(shareDir, ClawFileCache.sanitizeName(originalName))
            // overwrite = true replaces an earlier copy with the same name.
            cachedFile.copyTo(outFile, overwrite = true)
            outFile.takeIf { it.exists() && it.length() > 0L }
        }.onFailure {
            StringUtils.logError("copy share failed:", it, LogHelper, "ClawAttachActions")
        }.getOrNull()
    }
}
