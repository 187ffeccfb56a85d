package unnamed

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.widget.MaxHeightNestedScrollView

/**
 * A row of [PptOutlineAdapter] (layout item_aippt_outline_page): the page's number, title and
 * points, and, for the row under edit, the title and points editors. The editors write straight
 * into the adapter's draft ([PptOutlineAdapter.editTitle], [PptOutlineAdapter.editPoints]).
 */
class RangeInputViewHolder(
    val item: PptOutlineAdapter,
    val binding: VariantViewBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val titleEditor get() = binding.extraView as AppCompatEditText
    private val pointsEditor get() = binding.contentView as AppCompatEditText

    /** True while the editors are being filled from the draft, so that filling is not a change. */
    private var filling = false

    init {
        titleEditor.doAfterTextChanged { text ->
            if (!filling && bindingAdapterPosition == item.editIndex) item.editTitle = text?.toString().orEmpty()
        }
        pointsEditor.doAfterTextChanged { text ->
            if (!filling && bindingAdapterPosition == item.editIndex) item.editPoints = text?.toString().orEmpty()
        }
        val focus = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && bindingAdapterPosition == item.editIndex) item.onPreSelected?.invoke(true)
        }
        titleEditor.onFocusChangeListener = focus
        pointsEditor.onFocusChangeListener = focus
        pointsEditor.setOnEditorActionListener { _, actionId, _ ->
            val position = bindingAdapterPosition
            if (actionId == EditorInfo.IME_ACTION_DONE && position == item.editIndex) {
                item.onSubmit?.invoke(position)
                true
            } else false
        }
    }

    /** Shows the editors (filled from the draft) for the row under edit, the texts for the others. */
    fun setEditMode(editing: Boolean) {
        val editArea = binding.headerView as MaxHeightNestedScrollView
        editArea.isVisible = editing
        editArea.setMaxHeight(if (editing) item.editHeight else 0)
        editArea.isVerticalScrollBarEnabled = editing
        binding.footerView.isVisible = !editing
        binding.nameView.isVisible = !editing
        // Edit and delete stay hidden while any row is edited, and when editing is off.
        val buttons = item.editEnabled && item.editIndex == -1
        binding.statusView.isVisible = buttons
        binding.iconView.isVisible = buttons
        if (editing) {
            filling = true
            if (titleEditor.text?.toString() != item.editTitle) titleEditor.setText(item.editTitle)
            if (pointsEditor.text?.toString() != item.editPoints) pointsEditor.setText(item.editPoints)
            filling = false
        }
    }
}

/**
 * The edit (kind 0) and delete (kind 1) buttons of an outline row: hands the row's position to the
 * adapter's matching action.
 */
class OutlineItemClickAction(
    private val adapter: PptOutlineAdapter,
    private val holder: RangeInputViewHolder,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        if (kind == 0) adapter.onClickEdit(position) else adapter.onClickDelete(position)
    }
}

/** Caps the scroll view's height; zero or less lifts the cap. */
fun MaxHeightNestedScrollView.setMaxHeight(height: Int) {
    maxHeight = height
}
