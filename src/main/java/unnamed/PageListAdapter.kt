/*
 * Shows outline pages as rows where one page at a time can be edited in place, keeping the edit as
 * draft title and points text until buildEditResult turns it into an edited copy. Binding reads
 * the adapter's pages, selectedIndex and drafts, so callers change those fields and then rebind.
 * Row buttons and the drag handle get listener objects that receive the holder and this adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * 大纲页面列表适配器：支持原位编辑、删除与拖动排序。
 */
class PageListAdapter(
    val onClickEdit: (Int) -> Unit,
    val onClickDelete: (Int) -> Unit,
    val onStartDrag: (RecyclerView.ViewHolder) -> Unit,
) : RecyclerView.Adapter<PageViewHolder>() {

    var pages: MutableList<SlidesOutlinePage> = mutableListOf()
    var displayNumbers: List<Int> = emptyList()
    /**
     * Index of the page being edited, or -1 when none; any other value also locks the other rows'
     * edit buttons.
     */
    var selectedIndex: Int = -1
    var draftTitle: String = ""
    var draftPoints: String = ""

    /**
     * Returns null when no valid page is selected; otherwise a copy with a trimmed title and the
     * points split by line, so "a\n \n b " gives [a, b].
     */
    fun buildEditResult(): Pair<Int, SlidesOutlinePage>? {
        if (selectedIndex in pages.indices) {
            return selectedIndex to pages[selectedIndex].copy(
                title = draftTitle.trim(),
                points = draftPoints.lines().map { it.trim() }.filter { it.isNotBlank() }
            )
        }
        return null
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = PageEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PageViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // With the custom order on, the label comes from displayNumbers, so [2, 0, 1] at position
        // 0 shows 3; positions past that list fall back to the position itself.
        val pageNum = if (editChecksum && position < displayNumbers.size) displayNumbers[position] else position
        val page = pages[position]
        val editing = position == selectedIndex
        val binding = holder.binding
        binding.tvPageNumber.text = (pageNum + 1).toString()
        val tvPageTitle = binding.tvPageTitle
        tvPageTitle.text = page.title
        val tvPagePoints = binding.tvPagePoints
        tvPagePoints.text = page.points
            .filter { it.isNotBlank() }
            .joinToString("\n")

        tvPageTitle.isVisible = !editing
        tvPagePoints.isVisible = !editing
        val btnEdit = binding.btnEdit
        btnEdit.isVisible = !editing
        binding.editArea.isVisible = editing

        // 编辑与删除：有页在编辑时，其它页禁用编辑，所有页禁用删除
        val adapter = holder.adapter
        val limitedEdit = adapter.selectedIndex != -1 && !editing
        btnEdit.isEnabled = !limitedEdit
        btnEdit.alpha = if (limitedEdit) 0.45f else 1f
        // Delete stays off while any page is being edited or only one page is left, so the last
        // page can't be deleted from its row.
        val limitedDelete = adapter.pages.size <= 1 || adapter.selectedIndex != -1
        val btnDelete = binding.btnDelete
        btnDelete.isEnabled = !limitedDelete
        btnDelete.alpha = if (limitedDelete) 0.45f else 1f

        val etPageTitle = binding.etPageTitle
        // The holder's previous watchers are removed first so the setText calls below don't reach
        // them.
        etPageTitle.removeTextChangedListener(holder.titleWatcher)
        val etPagePoints = binding.etPagePoints
        etPagePoints.removeTextChangedListener(holder.pointsWatcher)
        if (editing) {
            // Text is only replaced when it differs from the draft, so rebinding while the user
            // types doesn't move the cursor.
            if (etPageTitle.text?.toString() != adapter.draftTitle) {
                etPageTitle.setText(adapter.draftTitle)
                etPageTitle.setSelection(etPageTitle.text?.length ?: 0)
            }
            if (etPagePoints.text?.toString() != adapter.draftPoints) {
                etPagePoints.setText(adapter.draftPoints)
                etPagePoints.setSelection(etPagePoints.text?.length ?: 0)
            }
            holder.titleWatcher = TextChangeWatcher(1, DraftUpdater(adapter, 0))
            holder.pointsWatcher = TextChangeWatcher(1, DraftUpdater(adapter, 1))
            etPageTitle.addTextChangedListener(holder.titleWatcher)
            etPagePoints.addTextChangedListener(holder.pointsWatcher)
        } else {
            // Rows that aren't being edited are cleared and keep no watchers, so a recycled view
            // starts empty.
            etPageTitle.setText("")
            etPagePoints.setText("")
            holder.titleWatcher = null
            holder.pointsWatcher = null
        }
        btnEdit.setOnClickListener(PageItemClickListener(holder, adapter, 0))
        btnDelete.setOnClickListener(PageItemClickListener(holder, adapter, 1))
        binding.ivDragHandle.setOnTouchListener(DragHandleTouchListener(2, adapter, holder))
    }

    var editChecksum: Boolean = false

    /** [displayNumbers] and [editChecksum] under the names the drag callback and flows use. */
    var displayOrder: List<Int>
        get() = displayNumbers
        set(value) { displayNumbers = value }
    var useCustomOrder: Boolean
        get() = editChecksum
        set(value) { editChecksum = value }
}
