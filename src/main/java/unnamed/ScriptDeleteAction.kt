package unnamed

import android.view.View
import com.solrodor.kmzs.R
import unnamed.ToastUtils
import unnamed.EventReporter

/**
 * Removes a single script from the current carry task.
 */
class ScriptDeleteAction(
    private val fragment: CarryVideoScriptFragment,
    private val item: ScriptSlot,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val slot = item
        val id = slot.id
        // The name is read before removal, because afterwards the slot is gone and the lookup
        // would give "".
        val name = fragment.getViewModel().slotList.items.firstOrNull { it.id == id }?.name ?: ""
        val viewModel = fragment.getViewModel()
        val slotList = viewModel.slotList
        val slots = slotList.items
        // At least one slot always has to remain.
        val result = if (slots.size > 1) {
            val index = slots.indexOfFirst { it.id == id }
            if (index < 0) {
                SlotRemoveResult.UNCHANGED
            } else {
                slotList.removeAt(index)
                SlotRemoveResult.CHANGED
            }
        } else {
            SlotRemoveResult.MIN_REACHED
        }
        if (result == SlotRemoveResult.CHANGED) {
            viewModel.syncSlots()
            // The script text is only rebuilt when some text already exists.
            if (viewModel.scriptText.isNotBlank()) {
                viewModel.scriptText = viewModel.buildScriptText()
                viewModel.refreshScript()
            }
            viewModel.events.post(SlotListChanged)
            viewModel.events.post(ScriptStateChanged)
        }
        // The branches depend on the declaration order of SlotRemoveResult. Reordering its
        // constants changes which outcome sends the report and which shows the minimum-count
        // toast.
        when (result.ordinal) {
            0 -> {
                if (fragment.getViewModel().shouldReport()) {
                    val category = CarryCategories.nameOf(fragment.getViewModel().params.categoryId())
                    EventReporter.report(
                        fragment.getViewModel().reportTitle(name),
                        fragment.getViewModel().reportPage(),
                        category,
                        "delete",
                        name,
                        "script"
                    )
                }
            }

            2 -> ToastUtils.show(R.string.str_carry_batch_min_tip)
        }
    }
}

/** The slot list changed: the collectors redraw the slot tabs. */
private val SlotListChanged: StateEvent = ScriptSlotChangedEvent.INSTANCE

/** The script state changed with it: the same redraw signal. */
private val ScriptStateChanged: StateEvent = ScriptSlotChangedEvent.INSTANCE

/** The slot edit outcomes, under the name this action uses. */
private typealias SlotRemoveResult = SlotChangeResult

/** The fragment's script view model. */
private fun CarryVideoScriptFragment.getViewModel(): VideoScriptViewModel = scriptViewModel
