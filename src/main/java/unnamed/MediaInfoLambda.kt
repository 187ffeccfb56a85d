/*
 * A callback that takes a picked image and its position and deselects that image in
 * ImageMediaSelector. The two shared instances behave the same, because every variant takes that
 * call.
 */
package unnamed

import com.media.picker.bean.ImageMedia

class MediaInfoLambda(private val variant: Int) :
    ((ImageMedia, Int) -> Unit) {

    companion object {
        val primary = MediaInfoLambda(0)

        val secondary = MediaInfoLambda(1)
    }

    override fun invoke(mediaLocalInfo: ImageMedia, position: Int) {
        when (variant) {
            0 -> ImageMediaSelector.deselectMedia(mediaLocalInfo)
            else -> ImageMediaSelector.deselectMedia(mediaLocalInfo)
        }
    }
}
