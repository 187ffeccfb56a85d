/*
 * Builds a wrap-content popup menu from popup_del_layout with delete, batch and edit entries, and
 * reports the chosen entry to the caller. The constructor does all the work: it finds the three
 * text views and sets up the window. It hides batch or edit when their flags are false and wires
 * each click to onItemSelected with its DeletePopupAction. Closing the popup by any means runs
 * onDismiss. The click handlers do not dismiss the popup themselves, so closing it after a choice
 * is up to the caller.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class DeletePopupWindow(
    context: Context,
    val onItemSelected: (DeletePopupAction) -> Unit,
    showPopupEdit: Boolean = true,
    showBatchEdit: Boolean = true,
    val onDismiss: (() -> Unit)? = null,
    val onAction: ((action: DeletePopupAction) -> Unit)? = null
) :
    PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_del_layout, null, false)
        // Each lookup throws NullPointerException naming the missing id, so a layout without any
        // of the three views fails construction.
        val tvBatchEdit = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvBatchEdit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvBatchEdit)
            )
        val tvDel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvDel)
            )
        val tvPopupEdit = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvPopupEdit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvPopupEdit)
            )
        // The inflated root must be a CardView, or this cast throws.
        val root = view as CardView
        contentView = root

        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        elevation = dpToPx(6).toFloat()
        // With no window background, only the CardView is drawn.
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true
        // However the popup closes, the caller's onDismiss runs.
        setOnDismissListener { onDismiss?.invoke() }


        // ===== 可见性控制 =====
        tvBatchEdit.visibility =
            if (showBatchEdit) View.VISIBLE else View.GONE

        tvDel.visibility = View.VISIBLE

        tvPopupEdit.visibility =
            if (showPopupEdit) View.VISIBLE else View.GONE

        // ===== 点击事件（带防抖）=====
        tvDel.setDebouncedClickListener {
            onItemSelected(DeletePopupAction.DELETE)
        }

        tvBatchEdit.setDebouncedClickListener {
            onItemSelected(DeletePopupAction.BATCH)
        }

        tvPopupEdit.setDebouncedClickListener {
            onItemSelected(DeletePopupAction.EDIT)
        }
    }

}
