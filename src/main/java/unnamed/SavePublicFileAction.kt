/*
 * Copies a file into public storage under a resolved MIME type and returns the stored display
 * name, or null on any failure.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.io.File

class SavePublicFileAction(
    private val file: File, private val context: Context,
    private val displayName: String,
    private val fileBean: HomeFileBean
) {
    fun save(): String? {
        return runCatching {
            val uri = PublicFileExt.copyPublicFile(
                file = file,
                context = context,
                displayName = displayName,
                mimeType = ClawFileCache.resolveMimeType(fileBean, file)
            )
            // A null URI from the copy gives a null result without querying; any thrown error is
            // logged and also gives null.
            uri?.let { ClawFileCache.queryDisplayName(context, it, displayName) }
        }.onFailure {
            LogHelper.e("ClawAttachActions", "save public failed: $it")
        }.getOrNull()
    }
}
