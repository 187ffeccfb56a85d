/*
 * One click listener where the action code decides how its four untyped constructor values are
 * cast and used. Code 0 makes a filter chip the only selected one and reports its option. Codes 1
 * and 2 commit text from an inline script editor. Any other code asks the user to confirm a slides
 * handoff. The values passed in must match the types the chosen branch casts to, or the click
 * throws ClassCastException.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoScriptItemBean
import com.solrodor.kmzs.bean.PptTemplateFilterOption

class MultiActionClickListener(private val action: Int, private val target: Any, private val items: Any, private val callback: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(v: View) {
    when (action) {
        0 -> {
            val textView = target as AppCompatTextView
            val chipViews = items as List<TextView>
            val onPick = callback as (PptTemplateFilterOption) -> Unit
            val option = payload as PptTemplateFilterOption
            // Tapping an already selected chip does nothing, so onPick fires only when the
            // selection changes.
            if (textView.isSelected) return
            // Every chip is cleared first, which leaves at most one selected.
            chipViews.forEach { it.isSelected = false }
            textView.isSelected = true
            onPick(option)
        }
        1 -> {
            val viewHolder = target as ScriptItemHolder
            val item = items as CarryVideoScriptItemBean
            val adapter = callback as ScriptItemAdapter
            val ctx = payload as ScriptEditorScreen
            // The text is cut to 200 characters, so a 250-character entry saves only its first
            // 200.
            val text = viewHolder.binding.contentInput.text.toString().take(200)
            item.content = text
            viewHolder.binding.contentText.text = text
            // The editor closes first. Then the script is marked edited, the latest script state
            // is flagged, and the scripts are saved, in that order.
            adapter.closeEditor(viewHolder)
            ctx.viewModel.markScriptEdited(adapter.scriptIdProvider())
            ctx.viewModel.scriptState.latest()?.edited = true
            ctx.viewModel.saveScripts()
            val scriptMode = LinkUtils.modeName(ctx.viewModel.modeState.current())
            // The event reports has_edit as 1 and the current mode's name.
            Analytics.track("commerce_script_edit", mapOf("has_edit" to "1", "mode" to scriptMode))
        }
        // Same steps as branch 1, but on a bound row that is closed through finishEditing.
        2 -> {
            val binding = target as CountBinding
            val item = items as CarryVideoScriptItemBean
            val adapter = callback as ScriptBindingAdapter
            val ctx = payload as ScriptEditorScreen
            val text = binding.contentInput.text.toString().take(200)
            item.content = text
            binding.contentText.text = text
            adapter.finishEditing(binding)
            ctx.viewModel.markScriptEdited(adapter.scriptIdProvider())
            ctx.viewModel.scriptState.latest()?.edited = true
            ctx.viewModel.saveScripts()
            val scriptMode = LinkUtils.modeName(ctx.viewModel.modeState.current())
            Analytics.track("commerce_script_edit", mapOf("has_edit" to "1", "mode" to scriptMode))
        }
        else -> {
            val binding = target as EmptyBoxBinding
            val message = items as SlidesMessage
            val sessionId = callback as String
            val handoff = payload as SlidesHandoff
            val context = binding.root.context
            // The title falls back from the handoff title to the message title to a string
            // resource, each used only when the one before is blank.
            val title = handoff.title.ifBlank { message.title }.ifBlank { context.getString(R.string.slides_handoff_title) }
            // confirmable chooses between the confirm message and the pick message.
            val dialogText = if (handoff.confirmable) context.getString(R.string.slides_handoff_confirm_message) else context.getString(R.string.slides_handoff_pick_message)
            // The dialog always shows the fixed handoff title. The computed title goes only to the
            // positive button's listener, and the negative button just closes the dialog.
            AlertDialog.Builder(context)
                .setTitle(R.string.slides_handoff_title)
                .setMessage(dialogText)
                .setPositiveButton(
                    R.string.slides_handoff_confirm,
                    ShareDialogClickListener(context, sessionId, title, message),
                )
                .setNegativeButton(R.string.slides_handoff_stay, null)
                .show()
        }
    }
}
}
