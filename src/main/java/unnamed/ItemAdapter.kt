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

class ItemAdapter(list: MutableList<ChatMessage2>, listener: GestureListener) :
    ChatAdapter2(list, listener) {
    var onRetryClick: ((ChatMessage2) -> Unit)? = null
    var onDocClick: ((ChatMessage2) -> Unit)? = null
    var onHandoffClick: ((ChatMessage2) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Every entry in chatContents must be a ChatMessage2, or the cast throws.
        val bean = chatContents[position] as ChatMessage2
        // Order matters. An explicit source wins first, then a progress tracker maps to the doc
        // card (3100), then a pending request to the handoff card (3101).
        val override = when {
            bean.source == "ppt_doc" -> 3100
            bean.source == "ppt_handoff" -> 3101
            bean.progressTracker != null -> 3100
            bean.pendingRequest != null -> 3101
            else -> null
        }
        // Only when no override applies does "ppt_task" select TASK; every other message keeps the
        // parent's view type.
        return override ?: if (bean.source == "ppt_task") ItemAdapter.TASK else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are 1000 for thinking, TASK for the task card, 3100 for the doc card and 3101
        // for the handoff card. Any other type gets a plain text holder.
        return when (viewType) {
            1000 -> {
                ThinkChatViewHolder(
                    this,
                    FragmentSubscribePlanBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            ItemAdapter.TASK -> {
                TaskCardViewHolder(
                    ItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    ),
                    ClickCallback(this, 1),
                    ClickCallback(this, 2),
                    BindingFactory(11, this)
                )
            }
            3100 -> {
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.slides_item_doc_card, parent, false)
                // Every child is looked up before the binding is built. A missing one throws
                // NullPointerException naming the resource, so a broken layout fails when the
                // holder is created, not later when it is bound.
                val btnDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btnDownload)
                    ?: missingView(view, R.id.btnDownload)
                val btnView = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btnView)
                    ?: missingView(view, R.id.btnView)
                val cardRoot = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cardRoot)
                    ?: missingView(view, R.id.cardRoot)
                val dividerActions = ViewBindings.findChildViewById<View>(view, R.id.dividerActions)
                    ?: missingView(view, R.id.dividerActions)
                val dividerActionsVertical = ViewBindings.findChildViewById<View>(view, R.id.dividerActionsVertical)
                    ?: missingView(view, R.id.dividerActionsVertical)
                val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCover)
                    ?: missingView(view, R.id.ivCover)
                val pbProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbProgress)
                    ?: missingView(view, R.id.pbProgress)
                val tvDocTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDocTitle)
                    ?: missingView(view, R.id.tvDocTitle)
                val tvErrorLine = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvErrorLine)
                    ?: missingView(view, R.id.tvErrorLine)
                val tvHint = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvHint)
                    ?: missingView(view, R.id.tvHint)
                val tvMeta = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMeta)
                    ?: missingView(view, R.id.tvMeta)
                val binding = SlidesItemDocCardBinding(
                    view as ConstraintLayout,
                    btnDownload,
                    btnView,
                    cardRoot,
                    dividerActions,
                    dividerActionsVertical,
                    ivCover,
                    pbProgress,
                    tvDocTitle,
                    tvErrorLine,
                    tvHint,
                    tvMeta
                )
                // Doc card clicks go through ClickCallback mode 0, while the task card uses modes
                // 1 and 2.
                SlidesDoneViewHolder(binding, ClickCallback(this, 0))
            }
            3101 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.slides_item_handoff, parent, false)
                val btnConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnConfirm)
                    ?: missingView(view, R.id.btnConfirm)
                // The cover only has to be present in the layout.
                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCover)
                    ?: missingView(view, R.id.ivCover)
                val tvHandoffTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvHandoffTitle)
                    ?: missingView(view, R.id.tvHandoffTitle)
                val binding = SlidesItemHandoffBinding(view as ConstraintLayout, btnConfirm, tvHandoffTitle, 2)
                MessageViewHolder2(binding)
            }
            else -> {
                var y = ChatItemBinding2.inflate(LayoutInflater.from(parent.context), parent)
                ChatTextViewHolder(this, y)
            }
        }
    }

    /** Throws the error a view binding raises when a required child view is missing. */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    companion object {
        // Kept distinct from 1000, 3100 and 3101, which onCreateViewHolder also matches.
        const val TASK = 3000
    }
}
