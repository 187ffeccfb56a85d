package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.media.picker.R

/**
 * Views of the media picker screen (activity_media_picker): the close button, the folder title
 * with its arrow (the popup's anchor), the fragment container and the bottom bar with the preview
 * label and the done button.
 */
class ActivityMediaPickerBinding(
    private val rootView: ConstraintLayout,
    val ivBack: AppCompatImageView,
    val anchorLayout: LinearLayout,
    val title: AppCompatTextView,
    val ivArrow: AppCompatImageView,
    val fragmentContainer: FrameLayout,
    val bottomView: LinearLayout,
    val previewText: AppCompatTextView,
    val confirm: AppCompatTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMediaPickerBinding =
            bind(inflater.inflate(R.layout.activity_media_picker, null, false))

        @JvmStatic
        fun bind(view: View): ActivityMediaPickerBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivityMediaPickerBinding(
                view as ConstraintLayout,
                find(R.id.iv_back),
                find(R.id.topArea),
                find(R.id.title),
                find(R.id.iv_arrow),
                find(R.id.fragment_container),
                find(R.id.bottom_view),
                find(R.id.tvPreview),
                find(R.id.confirm),
            )
        }
    }
}
