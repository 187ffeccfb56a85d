/*
 * Adds slides-specific view types to a chat adapter. getItemViewType picks 3100 or 3101 from the
 * message source or from a progress tracker or pending request, and a ppt_task source gets TASK.
 * onCreateViewHolder then builds the matching holder, and any other type falls back to a plain
 * text holder. Retry, doc and handoff callbacks are held in nullable properties.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ItemAdapter(list: MutableList<ChatMessage2>, listener: AdapterListener) :
    ChatAdapter2(list, listener) {
    var onRetryClick: ((ChatMessage2) -> Unit)? = null
    var onDocClick: ((ChatMessage2) -> Unit)? = null
    var onHandoffClick: ((ChatMessage2) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Every element of chatContents must be a ChatMessage2, or this cast throws
        // ClassCastException.
        val bean = chatContents[position] as ChatMessage2
        // The checks run in order, so a ppt_doc or ppt_handoff source wins over the tracker and
        // pending checks. A message that has both progressTracker and pendingRequest gets 3100.
        val override = when {
            bean.source == "ppt_doc" -> 3100
            bean.source == "ppt_handoff" -> 3101
            bean.progressTracker != null -> 3100
            bean.pendingRequest != null -> 3101
            else -> null
        }
        // The ppt_task check is reached only when none of the four cases above matched, so a
        // ppt_task message with a progressTracker still gets 3100.
        return override ?: if (bean.source == "ppt_task") ItemAdapter.TASK else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are 1000 for thinking, TASK for the task card and 3101 for the handoff card
        // (the doc card, 3100, is in ItemAdapterUnwired). Any other type gets a plain text holder.
        return when (viewType) {
            1000 -> {
                ThinkChatViewHolder(
                    this,
                    SessionLeftItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            ItemAdapter.TASK -> {
                // The task card gets dispatch callbacks built with 1 and 2 and a binding callback
                // built with 11, each pointing back at this adapter.
                TaskCardViewHolder(
                    ChatBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    CallbackDispatchLambda2(this, 1),
                    CallbackDispatchLambda2(this, 2),
                    BindingDispatchLambda(11, this)
                )
            }
            3101 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.slides_item_handoff, parent, false)
                // Each lookup fails at once with the missing view's resource name instead of going
                // on with a null child.
                val btnConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnConfirm)
                    ?: missingView(view, R.id.btnConfirm)
                // The cover only has to be present in the layout.
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCover)
                    ?: missingView(view, R.id.ivCover)
                val tvHandoffTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvHandoffTitle)
                    ?: missingView(view, R.id.tvHandoffTitle)
                val binding = SlidesItemHandoffBinding(view as ConstraintLayout, btnConfirm, tvHandoffTitle, 2)
                // The handoff holder uses the same dispatch callback, built with 2, as the task
                // card's second callback.
                MessageViewHolder2(binding, CallbackDispatchLambda2(this, 2))
            }
            else -> {
                var y = ChatItemBinding.bindSessionRight(LayoutInflater.from(parent.context), parent)
                ChatTextViewHolder(this, y)
            }
        }
    }

    /** Throws the error a view binding raises when a required child view is missing. */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    companion object {
        // TASK must stay different from 1000, 3100 and 3101, or the when branches in
        // onCreateViewHolder would collide.
        const val TASK = 3000
    }
}
