/*
 * Adapts a flat list of date headers and session rows for the history sheet. Each bound row reads
 * the edit mode and the selected ids from the sheet, and clicks and long presses go back to the
 * sheet through listeners built at bind time. Headers get view type 1 and everything else gets
 * type 2. onCreateViewHolder inflates the matching layout, so each position's type must match the
 * holder cast used at bind.
 */
package unnamed

import android.view.LayoutInflater

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 历史会话列表适配器
 */
internal class SlidesHistoryAdapter(
    val sheet: SlidesHistorySheet
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This class does not notify the RecyclerView when this list changes.
     */
    val items = ArrayList<ListItem>()

    /** 获取会话实体列表 */
    val sessions: ArrayList<SessionEntity> get() = ArrayList(items.mapNotNull { item ->
        (item as? SessionItem)?.entity
    })

    /**
     * Formats only the hours, minutes and seconds, in the default locale.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    override fun getItemCount(): Int = items.size

    /**
     * A DateHeader gives type 1. Every other item gives type 2, including one that is neither
     * header nor session.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) { is DateHeader -> 1
            else -> 2
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { val item = this.items[position]
        if (item is DateHeader) { (holder as SlidesHistoryDateViewHolder).binding.textView.text = item.label;return }
        // An item that is neither a header nor a session binds nothing.
        if (item !is SessionItem) return
        val holder = holder as SlidesHistoryViewHolder
        val entity = item.entity
        holder.binding.tvTitle.text = entity.title
        // Falls back to createTime when updateTime is 0 or less, and then to the current time if
        // that is also not positive. For example, update 0 and create 1000 shows the time of 1000.
        val updateTime = if (entity.updateTime > 0) entity.updateTime else entity.createTime
        holder.binding.tvTime.text = this.timeFormat.format(Date(if (updateTime > 0) updateTime else System.currentTimeMillis()))
        val binding = holder.binding
        // Choice icons show only in edit mode. Selection is read from the sheet's selected ids, so
        // a row reflects a selection change only after it is rebound.
        val visibility = (if (sheet.editMode) View.VISIBLE else View.GONE )
        binding.ivChoice.visibility = (visibility)
        holder.binding.ivChoice.isSelected = sheet.selectedIds.contains(entity.id)
        // The listeners are rebuilt on each bind so that they capture this row's entity rather
        // than the one a recycled holder last showed.
        holder.binding.root.setOnClickListener(ClickDispatcher(18, sheet, entity))
        holder.binding.root.setOnLongClickListener(HistoryLongClickListener(2, sheet, entity))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { val from = LayoutInflater.from(parent.context)
        // Type 1 inflates the header layout, and every other type inflates the session row layout.
        return if (viewType == 1) { val d = from.inflate(R.layout.slides_item_history_date, parent, false)
                ?: throw NullPointerException("rootView")
            // The header layout's root is the text view itself, so the same view is passed as both
            // root and text.
            val textView = d as AppCompatTextView
            SlidesHistoryDateViewHolder(FileOptionBinding(textView, textView, 6)) } else { val view = from.inflate(R.layout.slides_item_history, parent, false)
            // id tracks the child being looked up, so the exception can name the first one that is
            // missing.
            var id = R.id.ivChoice
            val ivChoice = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivChoice != null) {
                id = R.id.ivPpt
                val ivPpt = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivPpt != null) {
                    id = R.id.tvTime
                    val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvTime != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvTitle != null) {
                            return SlidesHistoryViewHolder(
                                SlidesHistoryItemBinding(view as ConstraintLayout, ivChoice, ivPpt, tvTime, tvTitle)
                            )
                        }
                    }
                }
            }
            // Reached only when a child lookup returned null. getResourceName turns that id into a
            // readable name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id)) }
    } }
