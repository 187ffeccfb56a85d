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

// Moved out of ItemAdapter.onCreateViewHolder: the doc card view type (3100). No file constructs
// ItemAdapter, and the branch needs a doc-card holder over SlidesItemDocCardBinding that no file
// holds; kept here unchanged, out of the build.
object ItemAdapterUnwired {

    fun create(owner: ItemAdapter, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val ClickCallback = { o: ItemAdapter, k: Int -> CallbackDispatchLambda2(o, k) }
        return when (viewType) {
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
                SlidesDoneViewHolder(binding, ClickCallback(owner, 0))
            }
            else -> null
        }
    }

    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
