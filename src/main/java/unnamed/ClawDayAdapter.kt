/*
 * Shows a fixed list of 31 days of the month, one row per day, and marks the row that matches
 * selectedDay with a check icon. Each row's binding is built by hand in onCreateViewHolder, and
 * every row gets a debounced click that hands its day to ClickActionLambda5 together with the host
 * dialog.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ClawDayAdapter(val host: DayPickerDialog, var selectedDay: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun getItemCount(): Int = 31

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder5
        // Adapter positions 0..30 map to days 1..31.
        val day = position + 1
        viewHolder.binding.tvDay.text = viewHolder.binding.root.context.getString(R.string.str_claw_timing_day, day)
        // INVISIBLE rather than GONE keeps the row layout the same whether or not it is checked.
        viewHolder.binding.ivCheck.visibility = if (day == viewHolder.owner.selectedDay) View.VISIBLE else View.INVISIBLE
        
        val root = viewHolder.binding.root
        ReportUtils.setDebouncedClickListener(root, ClickActionLambda5(viewHolder.owner, day, viewHolder.owner.host, 2))
    }

    /**
     * Both child views must exist; id ends up holding the first one that is missing, so the
     * exception names that view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_claw_automation_day, parent, false)
        var id = R.id.ivCheck
        val ivCheck = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivCheck != null) {
            id = R.id.tvDay
            val tvDay = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (tvDay != null) {
                val binding = ItemClawAutomationDayBinding(view as LinearLayoutCompat, ivCheck, tvDay, 0)
                return ItemViewHolder5(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    class ItemViewHolder5(val owner: ClawDayAdapter, val binding: ItemClawAutomationDayBinding) : RecyclerView.ViewHolder(binding.root)
}
