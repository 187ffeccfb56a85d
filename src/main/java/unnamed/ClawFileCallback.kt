package unnamed

import com.media.picker.bean.MediaInfo
import com.solrodor.kmzs.bean.HomeFileBean
import java.io.File

/**
 * Media picked for the workbench input: each picked image or video with a file path becomes an
 * attachment (type image, waiting to upload) and is added to the page's attachments.
 */
class ClawFileCallback(
    @Suppress("unused") private val kind: Int,
    private val page: ClawWorkbenchFragment,
) : ListCallback {
    override fun onListReceived(list: java.util.ArrayList<*>?) {
        val files = list.orEmpty().filterIsInstance<MediaInfo>()
            .filter { !it.path.isNullOrBlank() }
            .map { media ->
                HomeFileBean().apply {
                    type = HomeFileBean.TYPE_IMG
                    uri = media.uri
                    localPath = media.path
                    mFileName = media.displayName ?: File(media.path).name
                    mFileSize = media.size
                    mFileType = media.mimeType
                    status = 0
                }
            }
        page.addFileItems(ArrayList(files), true)
    }
}
