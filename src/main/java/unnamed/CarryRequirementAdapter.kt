/*
 * Shows the requirement items of the currently selected slot as rows that switch between a
 * read-only view and an inline editor. Items are read again from the host's view model on every
 * count and bind call, matched by the id the slotId lambda returns, so the list follows slot
 * changes. Starting an edit loads the draft, attaches a text watcher that sends every keystroke to
 * the view model, and registers closeEditor as the host's pending action. Cancel, an unchanged
 * save and every rebind go through resetViewState, which detaches that watcher, while a changed
 * save checks the draft, marks it saved and may start generation.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.bean.CarryVideoScriptItemBean

internal class CarryRequirementAdapter(
    val host: CarryVideoScriptFragment,
    val slotId: () -> Long,
) : RecyclerView.Adapter<TextWatcherViewHolder>() {

    fun getItems(): List<CarryVideoScriptItemBean> {
        // If no slot has a matching localId, or the slot has no requirement block, the list is
        // empty and the adapter shows no rows.
        val slot = host.scriptViewModel.slotManager.items.firstOrNull { it.localId == slotId() }
        return VideoScriptViewModel.findVideoRequirementBlock(slot)?.items ?: emptyList()
    }

    override fun getItemCount() = getItems().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextWatcherViewHolder {
        val b = RequirementItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextWatcherViewHolder(b)
    }

    override fun onBindViewHolder(holder: TextWatcherViewHolder, position: Int) {
        val item = getItems()[position]
        val b = holder.binding
        b.tvLabel.text = item.label
        b.tvContent.text = item.content
        // A recycled holder may still be in edit mode for an earlier item, so each bind returns it
        // to read mode and drops the old watcher.
        resetViewState(holder)

        fun startEdit() {
            val vm = host.scriptViewModel
            val latestContent = vm.effectiveContent(item, item.content)
            b.etEdit.setText(latestContent)
            b.tvContent.visibility = View.GONE
            b.etEdit.visibility = View.VISIBLE
            b.ivEdit.visibility = View.GONE
            b.groupEdit.visibility = View.VISIBLE
            // The returned watcher is kept on the holder so resetViewState can detach it.
            // Otherwise typing would keep updating an old item's draft.
            val tw = b.etEdit.doAfterTextChanged { editable ->
                val newContent = editable?.toString() ?: ""
                // The counter uses the same 500 limit that save checks, so a 12-character draft
                // shows "12 /500".
                b.tvEditCount.text = "${newContent.length} /500"
                vm.updateCanvas(item, newContent)
            }
            holder.textWatcher = tw
            // A slot switch closes this editor first (see FlowDispatcher's selection events).
            host.pendingAction = { closeEditor(holder) }
        }

        b.tvContent.setDebouncedClickListener { startEdit() }
        b.ivEdit.setDebouncedClickListener { startEdit() }

        b.btnCancel.setOnClickListener {
            closeEditor(holder)
        }

        b.btnSave.setOnClickListener {
            val vm = host.scriptViewModel
            val saveIdx = holder.bindingAdapterPosition
            // A detached holder reports NO_POSITION, and a position past the current list end
            // returns null; both cases ignore the tap.
            if (saveIdx == RecyclerView.NO_POSITION) return@setOnClickListener
            getItems().getOrNull(saveIdx) ?: return@setOnClickListener
            // The check reads the draft stored in the view model, which is what the watcher last
            // sent, not the EditText itself.
            val content = vm.contentAt(item)
            if (content.isEmpty()) {
                ToastUtils2.showMessage("内容不能为空")
                return@setOnClickListener
            }
            // This catches drafts made only of whitespace, such as "  \n", which pass the empty
            // check above.
            if (Regex("^[\\s]*\$").matches(content)) {
                ToastUtils2.showMessage("内容不能为空")
                return@setOnClickListener
            }
            if (content.length > 500) {
                ToastUtils2.showMessage("内容不能超过500字")
                return@setOnClickListener
            }
            // If nothing changed, the editor just closes and nothing is saved or refreshed.
            if (!host.hasChangedFor(item)) {
                closeEditor(holder)
                return@setOnClickListener
            }
            vm.markAsSaved(item)
            host.refreshAllViews()
            if (vm.shouldGenerateAfterSave()) {
                host.prepareGenerate()
                vm.triggerGenerateIfCompleted()
            }
        }
    }

    fun closeEditor(holder: TextWatcherViewHolder) {
        // Clearing the pending action first stops a later slot switch from closing a holder that
        // is already closed.
        host.pendingAction = null
        resetViewState(holder)
        val b = holder.binding
        // Hiding the keyboard needs the edit field's window token.
        val windowToken = b.etEdit.windowToken
        val context = b.root.context
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun resetViewState(holder: TextWatcherViewHolder) {
        val b = holder.binding
        holder.textWatcher?.let { b.etEdit.removeTextChangedListener(it) }
        holder.textWatcher = null
        b.tvContent.visibility = View.VISIBLE
        b.etEdit.visibility = View.GONE
        b.ivEdit.visibility = View.VISIBLE
        b.groupEdit.visibility = View.GONE
    }
}
