package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.media.picker.R

/**
 * Views of the media preview screen (activity_preview_image_media): the pager's container, the top
 * bar (close, edit, select) and the bottom bar (the strip of selected media and the done button).
 */
class ActivityPreviewImageMediaBinding(
    private val rootView: ConstraintLayout,
    val fragmentContainer: FrameLayout,
    val topBar: ConstraintLayout,
    val ivBack: AppCompatImageView,
    val tvEdit: AppCompatTextView,
    val ivSelect: AppCompatImageView,
    val bottomBar: LinearLayout,
    val selectList: RecyclerView,
    val confirm: AppCompatTextView,
) : ViewBinding {

    /** The select toggle and the bottom bar under the names the click listener uses. */
    val selectView: AppCompatImageView get() = ivSelect
    val bottomView: LinearLayout get() = bottomBar

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPreviewImageMediaBinding {
            val view = inflater.inflate(R.layout.activity_preview_image_media, null, false)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivityPreviewImageMediaBinding(
                view as ConstraintLayout,
                find(R.id.fragment_container),
                find(R.id.toolbar),
                find(R.id.back),
                find(R.id.tvEdit),
                find(R.id.checkbox),
                find(R.id.ll_bottom_bar_container),
                find(R.id.select_list),
                find(R.id.confirm),
            )
        }
    }
}
