package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.media.picker.bean.ImageMedia

class MediaPickerViewHolder(
    val adapter: MediaPickerAdapter,
    val viewBinding: ChatItemViewBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bindMedia(imageMedia: ImageMedia) {
        with(viewBinding) {
            // Hidden entirely in the camera (single pick) mode, where a tap picks at once. Otherwise
            // the selected state comes from the shared selector set.
            icSelect.visibility = if (adapter.mConfig.showCamera) View.GONE else View.VISIBLE
            viewBinding.icSelect.isSelected = imageMedia in ImageMediaSelector.selectedMedia
        }
    }
}
