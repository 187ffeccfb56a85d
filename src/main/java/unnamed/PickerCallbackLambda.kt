/*
 * One callback for two picker screens, chosen by type: 0 switches the media picker's folder and
 * publishes its images as a SelectMediaAction, any other value moves the preview pager to the
 * given image. The activity must match the type, because it is cast to MediaPickerActivity or
 * PreviewImageMediaActivity, and the argument to MediaFolder or ImageMedia.
 */
package unnamed

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaFolder
import com.media.picker.ui.MediaPickerActivity
import com.media.picker.ui.PreviewImageMediaActivity
import com.media.picker.ui.PreviewImageMediaFragment

class PickerCallbackLambda(
    private val activity: AppCompatActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (type) {
            0 -> {

                val mediaFolder = any as MediaFolder
                val fragment = (activity as MediaPickerActivity).fragment ?: return
                val context: Context = fragment.context ?: return
                val viewModel = fragment.getViewModel()
                // Reselecting the current folder publishes nothing.
                if (viewModel.selectedFolder == mediaFolder) return

                viewModel.selectedFolder = mediaFolder
                // A folder named like the first folder gets every image; any other gets only
                // images with its folderName.
                val medias =
                    if (mediaFolder.folderName == (viewModel.folders.firstOrNull()?.folderName)) viewModel.images.filterIsInstance<ImageMedia>()
                    else viewModel.images.filterIsInstance<ImageMedia>().filter { it.folderName == mediaFolder.folderName }
                        .toMutableList()
                val changeFolderAction = SelectMediaAction(mediaFolder, medias)
                viewModel.selectionState.value = changeFolderAction
            }

            else -> {

                val imageMedia = any as ImageMedia
                val fragment = (activity as PreviewImageMediaActivity).fragment ?: return
                val position = PreviewImageMediaFragment.sharedMedias.indexOf(imageMedia)
                // indexOf gives -1 for an image not in sharedMedias, which leaves the page
                // unchanged; false turns off the scroll animation.
                if (position > -1) {
                    fragment.position = position
                    (fragment.viewBinding.contentView as ViewPager2).setCurrentItem(
                        fragment.position,
                        false
                    )
                }
            }

        }
    }
}
