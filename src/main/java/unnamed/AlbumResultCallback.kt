package unnamed

import android.net.Uri
import com.media.picker.bean.MediaInfo
import java.io.File

/**
 * Photos picked for the home chat (kind 7, the only kind built): the picked images are attached
 * to the message being written.
 */
class AlbumResultCallback(private val kind: Int, private val host: HomeFragment2) : ListCallback {
    override fun onListReceived(list: ArrayList<*>?) {
        host.handlePickedUris(pickedUris(list), true)
    }
}

/**
 * The uris of what the media picker handed back: its media (content uri, else the file at its
 * path) or plain uris.
 */
fun pickedUris(list: List<*>?): List<Uri>? = list?.mapNotNull { item ->
    item as? Uri ?: (item as? MediaInfo)?.let { media ->
        media.uri ?: media.path?.takeIf { it.isNotBlank() }?.let { Uri.fromFile(File(it)) }
    }
}
