/*
 * Lists point change records and adds a trailing footer row once paging has ended. Callers fill
 * the public records list, set hasMore and notify the adapter. getItemCount adds one extra
 * position only when hasMore is false and records exist, and getItemViewType maps that last
 * position to type 2, the footer. Record rows show the title, the signed amount, the formatted
 * time and the balance after the change.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PointRecordBean
import java.text.SimpleDateFormat

class PointRecordAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mutated directly by callers; nothing here notifies the adapter of changes.
     */
    val records = mutableListOf<PointRecordBean>()
    var hasMore: Boolean = false

    override fun getItemViewType(position: Int): Int {
        // With 3 records, positions 0 to 2 are type 1, and position 3, which exists only as the
        // footer, is type 2.
        return if (position == records.size) 2 else 1
    }

    override fun getItemCount(): Int {
        // For example, 5 records with hasMore false give 6 items, while hasMore true or an empty
        // list counts no footer.
        return if (!hasMore && records.isNotEmpty()) {
            records.size + 1
        } else {
            records.size
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 2) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_loading_more, parent, false)
            // 直接使用 bind
            val binding = EmptyStateBinding.bind(itemView)
            return PointRecordFooterViewHolder(binding.rootLayout as LinearLayoutCompat)
        }
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_point_record_item, parent, false)
        // Look up each child view; the id of the first missing one goes into the error
        var viewId = R.id.tvBalance
        val tvBalance = ViewBindings.findChildViewById<AppCompatTextView>(itemView, viewId)
        if (tvBalance != null) {
            viewId = R.id.tvPoint
            val tvPoint = ViewBindings.findChildViewById<AppCompatTextView>(itemView, viewId)
            if (tvPoint != null) {
                viewId = R.id.tvTime
                val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(itemView, viewId)
                if (tvTime != null) {
                    viewId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(itemView, viewId)
                    if (tvTitle != null) {
                        val binding = AutomationTimeBinding(
                            itemView as ConstraintLayout, tvBalance, tvPoint, tvTime, tvTitle, 17
                        )
                        return PointRecordViewHolder(binding)
                    }
                }
            }
        }
        // getResourceName turns the last id tried into its full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + itemView.resources.getResourceName(viewId)
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The footer holder is left as inflated; only record rows bind data.
        if (holder is PointRecordViewHolder) {
            val data = records[position]
            val binding = holder.binding
            (binding.tvTitle as AppCompatTextView).text = data.title
            binding.tvPoint.text =
                if (data.changeAmount > 0L) "+" + data.changeAmount else data.changeAmount.toString()
            val timeView: TextView = binding.tvTime as AppCompatTextView
            // SimpleDateFormat built from a pattern alone uses the device's default locale and
            // time zone, and a new formatter is made on each bind.
            timeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data.occurredAt)
            (binding.tvBalance as AppCompatTextView).text =
                ResUtils.getString(R.string.str_point_balance, data.balanceAfter.toString())
        }
    }
}
