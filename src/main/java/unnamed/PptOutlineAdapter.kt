/*
 * Shows outline pages in a RecyclerView: the row number from 1, the title, and the non-blank
 * points joined by newlines. Edit state lives on the adapter as one index with title, points and
 * height drafts, so at most one row is edited at a time. Partial rebinds with string payloads
 * change only the edit-height cap or the edit mode and leave the text alone. clearEdit resets the
 * drafts, and buildEditResult turns them into a trimmed EditingDraft.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import com.solrodor.kmzs.widget.MaxHeightNestedScrollView

class PptOutlineAdapter(
    val onClickEdit: OutlineActionLambda,
    val onClickDelete: OutlineActionLambda
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val pages = ArrayList<PptOutlinePage>()
    /**
     * The same list as pages, not a copy.
     */
    val items: MutableList<PptOutlinePage> get() = pages
    /**
     * -1 means no row is being edited.
     */
    var editIndex = -1
    var editTitle = ""
    var editPoints = ""
    var editHeight = 0
    var keepOpen = true

    /** False while the chat runs the old flow: rows then offer no edit or delete. */
    var editEnabled = true
    var isEditable: Boolean
        get() = editEnabled
        set(value) { editEnabled = value }
    var editingPosition: Int
        get() = editIndex
        set(value) { editIndex = value }
    var editPointsText: String
        get() = editPoints
        set(value) { editPoints = value }

    /** Called by the row under edit: cancel and submit with its position, pre-select when it takes focus. */
    var onCancel: ((Int) -> Unit)? = null
    var onSubmit: ((Int) -> Unit)? = null
    var onPreSelected: ((Boolean) -> Unit)? = null

    constructor(
        onClickEdit: OutlineActionLambda,
        onClickDelete: OutlineActionLambda,
        context: Context,
        onCancel: (Int) -> Unit,
        onSubmit: (Int) -> Unit,
        onPreSelected: (Boolean) -> Unit,
    ) : this(onClickEdit, onClickDelete) {
        this.onCancel = onCancel
        this.onSubmit = onSubmit
        this.onPreSelected = onPreSelected
    }

    /**
     * Every row uses one holder type, so the view type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): RecyclerView.ViewHolder = RangeInputViewHolder(
        this,
        VariantViewBinding.inflate(LayoutInflater.from(parent.context), parent)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) = bindItem(holder as RangeInputViewHolder, p)

    /**
     * With no payload the row is fully rebound. Otherwise each payload is checked on its own, so
     * one call may apply both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int, pl: MutableList<Any>) {
        val h = holder as RangeInputViewHolder
        if (pl.isEmpty()) bindItem(h, p) else {
            val editing = p == editIndex
            // The cap comes from the holder item's editHeight while editing and is 0 otherwise.
            // Scrollbars show only while editing.
            if (pl.contains("payload_edit_height")) {
                (h.binding.headerView as MaxHeightNestedScrollView).setMaxHeight(if (editing) h.item.editHeight else 0)
                (h.binding.headerView as MaxHeightNestedScrollView).isVerticalScrollBarEnabled = editing
            }
            if (pl.contains("payload_edit_state")) {
                h.setEditMode(editing)
            }
        }
    }

    override fun getItemCount() = pages.size

    fun bindItem(holder: RangeInputViewHolder, p: Int) {
        val page = pages[p]
        val editing = p == editIndex
        holder.binding.apply {
            (metaView as AppCompatTextView).text = (p + 1).toString()
            (footerView as AppCompatTextView).text = page.title
            (nameView as AppCompatTextView).text = page.points.filter { it.isNotBlank() }.joinToString("\n")
            // The final argument tells the status view's action (0) from the icon view's (1).
            ViewClickUtils.setDebouncedClickListener(statusView as AppCompatImageView, OutlineItemClickAction(holder.item, holder, 0))
            ViewClickUtils.setDebouncedClickListener(iconView as AppCompatImageView, OutlineItemClickAction(holder.item, holder, 1))
        }
        holder.setEditMode(editing)
    }

    fun clearEdit() {
        // Notifies only when a draft exists, which avoids rebinding every row for nothing.
        if (editIndex != -1 || editTitle.isNotEmpty() || editPoints.isNotEmpty()) {
            editIndex = -1
            editTitle = ""
            editPoints = ""
            editHeight = 0
            // The edit-state payload makes each row reapply only its edit mode.
            notifyItemRangeChanged(0, itemCount, "payload_edit_state")
        }
    }

    fun buildEditResult(): EditingDraft? {
        // Returns null when nothing is edited or the index is past the end after pages shrank.
        if (editIndex !in pages.indices) return null
        // For example, editPoints " a\n\n b " gives points ["a", "b"].
        return EditingDraft(
            index = editIndex,
            title = editTitle.trim(),
            points = editPoints.lines().map { it.trim() }.filter { it.isNotBlank() },
        )
    }
}
