/*
 * Holds a FileOptionBinding, whose root becomes the row view, with its adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ReportReasonViewHolder(val adapter: ReportReasonAdapter, val bind: FileOptionBinding) : RecyclerView.ViewHolder(bind.root) {
    companion object{
        const val DEFAULT_TYPE = 0
    }
}
