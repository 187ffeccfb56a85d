package unnamed

import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.bean.CameraImgBean
import java.io.File

/**
 * The album pick of the camera page ([kind] 2): the first picked image goes to the clip page on the
 * solve page (target type 2); any other page returns it as its result.
 */
class ImagePickCallback(private val kind: Int, private val observer: CameraActivityObserver) : ListCallback {
    override fun onListReceived(list: ArrayList<Any?>) {
        val media = list.filterIsInstance<ImageMedia>().firstOrNull { !it.path.isNullOrBlank() } ?: return
        if (observer.targetType == 2) {
            observer.startClip(media.path)
        } else {
            val uri = media.uri ?: android.net.Uri.fromFile(File(media.path))
            observer.finishWithResult(arrayListOf(CameraImgBean(media.path, uri)))
        }
    }
}
