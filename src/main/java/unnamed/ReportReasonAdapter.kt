/*
 * Lists feedback reasons as selectable text buttons and returns the selected ones. The root view
 * is the text view itself, filling both binding slots. A full bind sets text, selection and a new
 * click listener, while a bind with payloads only redraws the selected state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack

/** 反馈原因列表 adapter。 */
class ReportReasonAdapter(
    val mItemClick: ImageReportBindingFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val reasons = ArrayList<ChatFeedBack.Reasons>()

    override fun getItemCount(): Int = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_report_layout, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as AppCompatTextView
        return ReportReasonViewHolder(this, FileOptionBinding(textView, textView, 1))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as ReportReasonViewHolder
        val reason = reasons[position]
        val btn = item.bind.textView
        btn.text = reason.value
        btn.isSelected = reason.isSelected
        // A new listener replaces the old one on each full bind, so it refers to the reason now at
        // this position.
        btn.setOnClickListener(TypedClickListener(reason, item.adapter, 4, item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        val item = holder as ReportReasonViewHolder
        // An empty payload list means a full rebind; any payload only refreshes selection.
        if (list.isEmpty()) {
            super.onBindViewHolder(item, i, list)
            return
        }
        val reason = reasons[i]
        item.bind.textView.isSelected = reason.isSelected
    }

    fun getSelectedReasons(): ArrayList<ChatFeedBack.Reasons> {
        // Returns a new list in the order of reasons, empty when nothing is selected.
        return reasons.filterTo(ArrayList()) { it.isSelected }
    }
}
