package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import io.noties.markwon.Markwon

/**
 * The assistant round row of the slides chat list: think panel, reply body, outline card and doc
 * card. [lastKey] is the round last bound; the adapter resets the row when another round arrives.
 */
class AssistantMessageViewHolder(
    val adapter: ChatMessageAdapter2,
    val binding: SlidesItemChatAssistantBinding,
) : RecyclerView.ViewHolder(binding.root) {
    var lastKey: String = ""

    /** Renders the reply's parsed markdown nodes (tables and formulas included). */
    val markwon: Lazy<Markwon> = MarkdownUtils.latexMarkwon

    /** Shows and runs the think loading animation, or stops and hides it. */
    fun setThinkVisible(visible: Boolean) {
        val loading = binding.thinkLoading
        if (visible) {
            loading.visibility = View.VISIBLE
            if (!loading.isAnimating) loading.playAnimation()
        } else {
            loading.cancelAnimation()
            loading.visibility = View.GONE
        }
    }

    /** Refreshes the round's outline card and doc card (progress, state, title, cover). */
    fun bindInflight(item: AssistantRound) {
        val outlineCard = item.outline
        binding.outlineCard.visibility = if (outlineCard == null) View.GONE else View.VISIBLE
        if (outlineCard != null) {
            val outline = outlineCard.outline
            val state = when (outline.status) {
                ArtifactStatus.COMPLETED -> OutlineState.SUCCESS
                ArtifactStatus.FAILED, ArtifactStatus.CANCELLED -> OutlineState.FAILED
                else -> OutlineState.STREAMING
            }
            binding.outlineCard.bind(outline.title, outline.pages.map { it.title }, state)
            // The card's edit and generate go to the list's callbacks with this outline; a failed
            // outline is asked again as the round's retry.
            @Suppress("UNCHECKED_CAST")
            binding.outlineCard.onEdit = { (adapter.callbacks.onEditOutline as (OutlineCard) -> Any?).invoke(outlineCard) }
            @Suppress("UNCHECKED_CAST")
            binding.outlineCard.onGenerate = { (adapter.callbacks.onGenerate as (OutlineCard) -> Any?).invoke(outlineCard) }
            @Suppress("UNCHECKED_CAST")
            binding.outlineCard.onRegenerate = { (adapter.callbacks.onRetry as (Any?) -> Any?).invoke(outlineCard.messageId) }
        }
        val docCard = item.doc
        val doc = binding.docCardBinding
        doc.root.visibility = if (docCard == null) View.GONE else View.VISIBLE
        if (docCard == null) return
        val status = docCard.doc.status
        val failed = status == ArtifactStatus.FAILED || status == ArtifactStatus.CANCELLED
        val ready = docCard.doc.isReady
        doc.tvDocTitle.text = docCard.doc.title
        doc.pbProgress.progress = docCard.doc.progress.coerceIn(0, 100)
        doc.pbProgress.visibility = if (ready || failed) View.GONE else View.VISIBLE
        doc.tvMeta.setText(
            when {
                failed -> R.string.slides_doc_failed
                ready -> R.string.slides_doc_done
                else -> R.string.slides_doc_generating
            }
        )
        doc.tvErrorLine.visibility = if (failed) View.VISIBLE else View.GONE
        if (failed) doc.tvErrorLine.text = docCard.doc.error.ifBlank { itemView.context.getString(R.string.slides_doc_failed_message) }
        // The view and download actions only show for a finished doc.
        val actions = if (ready) View.VISIBLE else View.GONE
        doc.btnView.visibility = actions
        doc.btnDownload.visibility = actions
        doc.dividerActions.visibility = actions
        doc.dividerActionsVertical.visibility = actions
        @Suppress("UNCHECKED_CAST")
        doc.btnView.setOnClickListener { (adapter.callbacks.onViewDoc as (DocCard) -> Any?).invoke(docCard) }
        @Suppress("UNCHECKED_CAST")
        doc.btnDownload.setOnClickListener { (adapter.callbacks.onDownloadDoc as (DocCard) -> Any?).invoke(docCard) }
        val cover = docCard.doc.slides.firstOrNull { it.previewUrl.isNotBlank() }?.previewUrl
        if (cover != null) Glide.with(doc.ivCover).load(cover).into(doc.ivCover)
    }
}

/** The round's key, as the list rows compare and toggle rounds. */
val AssistantRound.roundId: String get() = roundKey

/** Expands or collapses the think panel of round [roundKey] (its current state [expanded], in [phase]). */
@Suppress("UNCHECKED_CAST")
fun SlidesChatCallbacks.onToggleThinkClick(roundKey: String, expanded: Boolean, phase: ThinkPhase) {
    (onToggleThink as (String, Boolean, ThinkPhase) -> Any?).invoke(roundKey, expanded, phase)
}
