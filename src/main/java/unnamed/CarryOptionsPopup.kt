/*
 * Builds a focusable popup that lists model options for one option style. The popup inflates its
 * layout, wraps it in a binding, puts that inside a PopupWindow and hands itself to the list
 * adapter. The adapter can then read the options, the selected id and the selection callback from
 * the popup. A dismiss callback can be attached later through onDismiss.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class CarryOptionsPopup(
    context: Context,
    val style: OptionType,
    options: List<ModelOption>,
    val selectedId: String,
    val onSelect: (ModelOption) -> Unit,
) {
    val options: List<ModelOption> = options
    val window: PopupWindow
    var onDismiss: (() -> Any?)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_carry_options, null, false)
        // Fails at once with the resource name if the layout lacks the list view, instead of
        // crashing later on a null view.
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler)
            )
        val binding = ClawLoadingBinding(view as FrameLayout, recycler, 12)
        // -2 means WRAP_CONTENT for both width and height. The final true makes the popup
        // focusable, so it receives key and back events.
        val window = PopupWindow(binding.frame, -2, -2, true)
        this.window = window
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dp_6 = context.resources.getDimensionPixelSize(R.dimen.dp_6).toFloat()
        window.elevation = dp_6
        window.isOutsideTouchable = true
        // onDismiss is read when the popup closes, so callers may assign it after construction.
        window.setOnDismissListener {
            onDismiss?.invoke()
        }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = ChannelListAdapter(this)
    }
}
