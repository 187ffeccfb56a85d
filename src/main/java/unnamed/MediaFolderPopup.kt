/*
 * Builds a full-width, focusable popup that lists media folders vertically with divider lines. The
 * init block inflates and binds the layout, sets the window's size, background and focus, and then
 * sets up the list. The list's adapter is given the popup itself. selectFolder closes the popup
 * and then passes the chosen folder to onFolderSelected. Tapping the container also closes it.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.media.picker.R
import com.media.picker.bean.MediaFolder
import com.media.picker.ui.MediaPickerActivity

class MediaFolderPopup(context: MediaPickerActivity) : PopupWindow(context) {
    val binding: LayoutMediaFolderPopupWindowBinding

    var folders: List<MediaFolder>? = null
    var onFolderSelected: ((MediaFolder) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_media_folder_popup_window, null, false)
        // Binds the inflated layout by hand, failing on the first missing view.
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Both views are required; a missing one throws, naming its resource.
        val container = requireView<ConstraintLayout>(R.id.container)
        val recyclerView = requireView<RecyclerView>(R.id.recycler_view)
        binding = LayoutMediaFolderPopupWindowBinding(view as FrameLayout, container, recyclerView, 0)
            .also {
                contentView = it.root
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A transparent drawable lets the layout's own background show through.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Being focusable lets the popup take key input, so back dismisses it.
                isFocusable = true
            }
        recyclerView.apply {
            adapter = MediaFolderAdapter(this@MediaFolderPopup)
            layoutManager = LinearLayoutManager(this.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            if (itemDecorationCount > 0) {
                repeat(itemDecorationCount) {
                    removeItemDecorationAt(it)
                }
            }
            // Adds one divider decoration, drawn in the line_grey_E6 colour.
            addItemDecoration(
                ListDividerDecoration2(
                    DividerDecorationConfig(this.context, 1).also {
                        it.drawable = ColorDrawable(
                            this.context.getColor(R.color.line_grey_E6)
                        )
                    }
                )
            )
        }
        // Taps on the container close the popup.
        binding.container.setOnClickListener {
            dismiss()
        }
    }

    /** A folder row was tapped: the popup closes, then the chosen folder is reported. */
    fun selectFolder(folders: List<MediaFolder>, position: Int) {
        // Dismisses first, then reports; position must index into folders or the lookup throws.
        dismiss()
        onFolderSelected?.invoke(folders[position])
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
