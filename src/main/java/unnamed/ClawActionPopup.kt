/*
 * Builds a popup menu for a timed claw task with edit, toggle, run and delete rows. Each row gets
 * a debounced click handler made from this popup and an index from 0 to 3, in that order. The
 * callbacks are kept as public properties on the popup, and each handler receives the popup.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import android.view.ViewGroup

class ClawActionPopup(
    context: Context,
    val enabled: Boolean,
    val onEdit: () -> Unit,
    val onToggle: (Boolean) -> Unit,
    val onRun: () -> Unit,
    val onDelete: () -> Unit,
) : PopupWindow(context) {
    init {
      val view = LayoutInflater.from(context).inflate(R.layout.popup_claw_automation_action, null, false)
      // A missing row throws with its resource name, so a layout that drops one of these ids fails
      // at construction.
      val llDelete = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.llDelete)
          ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.llDelete)))
      val llEdit = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.llEdit)
          ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.llEdit)))
      val llRun = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.llRun)
          ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.llRun)))
      val llToggle = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.llToggle)
          ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.llToggle)))
      val tvToggle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvToggle)
          ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvToggle)))
      // The cast means the layout's root must be a CardView, or construction throws
      // ClassCastException.
      setContentView(view as CardView)
      setWidth(dpToPx(160))
      // The height follows the content.
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
      setElevation(dpToPx(6).toFloat())
      setBackgroundDrawable(null)
      // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
      setFocusable(true)
      setOutsideTouchable(true)
      // The label shows the opposite of the current state: an enabled task offers the disable
      // text, and a disabled task offers the enable text.
      tvToggle.setText(if (enabled) R.string.str_claw_timing_disable else R.string.str_claw_timing_enable)
      ViewClickUtils.setDebouncedClickListener(llEdit, ClawActionButtonClick(this, 0))
      ViewClickUtils.setDebouncedClickListener(llToggle, ClawActionButtonClick(this, 1))
      ViewClickUtils.setDebouncedClickListener(llRun, ClawActionButtonClick(this, 2))
      ViewClickUtils.setDebouncedClickListener(llDelete, ClawActionButtonClick(this, 3))
    }
}
