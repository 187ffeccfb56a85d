package unnamed

import android.net.Uri

/**
 * Photos picked for the home chat (kind 7, the only kind built): the picked images are attached
 * to the message being written.
 */
class AlbumResultCallback(private val kind: Int, private val host: HomeFragment2) : ListCallback {
    override fun onListReceived(list: ArrayList<*>?) {
        host.handlePickedUris(list?.filterIsInstance<Uri>(), true)
    }
}
