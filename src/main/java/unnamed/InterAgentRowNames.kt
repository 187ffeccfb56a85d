package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.imageview.ShapeableImageView

/** The agent history row's binding, under the name InterAgentAdapter reads it by. */
internal val ViewBindingHolder5.binding: WebUrlItemBinding
    get() = bind

// The views of adapter_inter_agent_layout as WebUrlItemBinding holds them (id 3).
val WebUrlItemBinding.ivAgentImg: ShapeableImageView get() = header as ShapeableImageView
val WebUrlItemBinding.ivChoiceAgentHistory: AppCompatImageView get() = layout as AppCompatImageView
val WebUrlItemBinding.tvAgentInfo: AppCompatTextView get() = title as AppCompatTextView
val WebUrlItemBinding.tvAgentTime: AppCompatTextView get() = body as AppCompatTextView
val WebUrlItemBinding.tvAgentTitle: AppCompatTextView get() = footer as AppCompatTextView

/** The agent of the history row. */
val HomeAgentHistoryBean.agent: ChatAgentEntity get() = chatAgentEntity

/** The last question asked in the row's conversation. */
val HomeAgentHistoryBean.lastMessage: AskInfo get() = ask

/** Whether the row is ticked in batch edit. */
var HomeAgentHistoryBean.isSelected: Boolean
    get() = checked
    set(value) {
        checked = value
    }

/** When the agent conversation last changed. */
val ChatAgentEntity.updateTime: Long get() = time

/** [millis] in the local time zone, formatted with [pattern]. */
fun formatDate(millis: Long, pattern: String): String = ClawPptHelper.formatTime(millis, pattern)

/** A click on an agent history row (type 2): the adapter's item click gets the row's position and bean. */
typealias ItemClickAction = TypedClickListener

/**
 * A long press on a row: [type] 2 hands the pressed view, the row's position and its
 * HomeAgentHistoryBean to the InterAgentAdapter's long-click callback. The press is consumed.
 */
class ItemLongClickAction(
    private val owner: Any?,
    private val holder: Any?,
    private val type: Int,
    private val extra: Any?,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val adapter = owner as InterAgentAdapter
        val position = (holder as androidx.recyclerview.widget.RecyclerView.ViewHolder).absoluteAdapterPosition
        adapter.onItemLongClick.invoke(view, position, extra as HomeAgentHistoryBean)
        return true
    }
}
