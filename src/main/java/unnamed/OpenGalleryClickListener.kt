/*
 * A click handler, usable as a `(View) -> Unit`, that opens the image gallery on galleryOwner's
 * view-model files at startIndex. It does nothing while read-only or editing.
 */
package unnamed

import android.view.View

import com.solrodor.kmzs.business.home.ImageGalleryActivity

class OpenGalleryClickListener(
    private val isReadOnly: Boolean,
    private val isEditing: Boolean,
    private val galleryOwner: CarryVideoProductPresenter,
    private val startIndex: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (isReadOnly || isEditing) return
        // Each file is converted with toAskFileEntry, and the list is then copied into a mutable
        // list for the gallery call.
        val images = galleryOwner.viewModel.files.map { it.toAskFileEntry() }
        val i = ImageGalleryActivity.selectedIndex
        SdkHelper.startImageGallery(
            context = view.context,
            images = images.toMutableList(),
            startIndex = startIndex
        )
    }
}
