/*
 * Shows one AI reply as markdown in a chat list row and holds the callbacks for regenerating,
 * editing, generating and toggling the think section. showMarkdownReply stops and hides the
 * loading animation and hides the think and outline areas. It then rebuilds the content box around
 * a single newly inflated text view, which it styles and renders with the shared lazy LaTeX
 * Markwon. The reply style is written twice with the same values: once as an extension for use
 * inside the holder and once in the companion for views outside it.
 */
package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import io.noties.markwon.Markwon

class AiReplyViewHolder(
    internal val binding: AiReplyBinding,
    internal val onRegenerate: (AiReply) -> Unit,
    internal val onEdit: (AiReply) -> Unit,
    internal val onGenerate: (AiReply) -> Unit,
    internal val onToggleThink: (AiReply) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val logger: Logger2 by lazy { Logger2 }
    internal var lastBoundId: Long = Long.MIN_VALUE

    /** Renders the reply's markdown blocks (with LaTeX), as the chat's assistant rows do. */
    val markwon: Lazy<Markwon> = MarkdownUtils.latexMarkwon

    fun showMarkdownReply(messageText: String) {
        binding.loading.visibility = View.GONE
        // The animation is paused only while it runs, and the view is hidden either way.
        if (binding.loading.isAnimating) {
            binding.loading.pauseAnimation()
        }

        binding.thinkArea.visibility = View.GONE
        binding.thinkContentArea.visibility = View.GONE
        binding.outlineView.visibility = View.GONE

        binding.contentBox.apply {
            visibility = View.VISIBLE
            // Clearing the box first stops repeated binds from stacking markdown views.
            removeAllViews()

            val markdownView = LayoutInflater.from(itemView.context)
                .inflate(R.layout.markdown_text_layout, this, false)
            // If the layout has no textView, the method returns and leaves the content box visible
            // but empty.
            val textView = markdownView.findViewById<AppCompatTextView>(R.id.textView) ?: return
            textView.applyReplyStyle()
            // Reading value builds the Markwon instance on first use; later binds reuse it.
            markwon.value.setMarkdown(textView, messageText)
            addView(markdownView)
        }

    }

    /**
     * This extension can only be called where the holder is in scope, so the companion copy below
     * serves other callers.
     */
    fun AppCompatTextView.applyReplyStyle() {
        setTextColor(ChatUtils.getColorStateList(R.color.color_reply_content))
        setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    companion object {
        /** The reply text style for a view outside a holder: 16 dp text on a 22 dp line height. */
        fun applyReplyStyle(textView: AppCompatTextView) {
            textView.setTextColor(ChatUtils.getColorStateList(R.color.color_reply_content))
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }
}
