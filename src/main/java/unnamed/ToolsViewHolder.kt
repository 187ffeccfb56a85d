/*
 * RecyclerView holder that wraps a FeedbackItemBinding's root view and keeps its owning
 * FeedbackAdapter and the binding for use at bind time.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ToolsViewHolder(adapter: FeedbackAdapter, viewBinding: FeedbackItemBinding) :
    RecyclerView.ViewHolder(viewBinding.rootView) {
    val adapter: FeedbackAdapter = adapter
    val binding: FeedbackItemBinding = viewBinding
}
