/*
 * Handles a click on a file row. It acts only when the adapter's showRetry is set and the file's
 * status is 1. Audio files open in the audio player, which uses the local file when it exists and
 * otherwise the presigned URL. Other files open from the given local URI through FileOpener. A
 * blank or missing target makes the click do nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isAudioFile
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import java.io.File

internal class FileClickHandler(
    val host: FileListAdapter2,
    val file: HomeFileBean,
    val holder: ChoiceViewHolder,
    val localUri: String?
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (!host.showRetry) {
            return
        }
        if (file.status != 1) {
            return
        }
        if (file.isAudioFile()) {
            var fileLocalPath = file.localPath
            // Blank paths and claw-att: references count as having no local path, so they are
            // dropped before the File check.
            if (fileLocalPath != null && (fileLocalPath.isBlank() || fileLocalPath.startsWith("claw-att:"))) {
                fileLocalPath = null
            }
            var localPathFile = if (fileLocalPath != null) File(fileLocalPath) else null
            if (localPathFile != null && (!localPathFile.exists() || !localPathFile.isFile)) {
                localPathFile = null
            }
            // Prefer an existing local file, otherwise the presigned URL.
            val audioPathOrUrl = localPathFile?.absolutePath ?: file.presignUrl.orEmpty()
            if (audioPathOrUrl.isBlank()) {
                return
            }
            ClawAudioPlayActivity.startAudioPlay(
                holder.itemView.context,
                audioPathOrUrl, file.mFileName, null
            )
            return
        }
        val fileUri = localUri
        if (fileUri == null || fileUri.isBlank()) {
            return
        }
        FileOpener.open(holder.itemView.context, fileUri)
    }
}
