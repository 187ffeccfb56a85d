package unnamed

import com.media.picker.bean.ImageMedia

/**
 * A check the media picker runs before it selects an item (added to ConfigBuilder.items): accept
 * returns true to block the selection.
 */
abstract class MediaFilter {
    abstract fun accept(media: ImageMedia): Boolean
}
