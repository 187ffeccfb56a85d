package unnamed

import android.view.View

/**
 * Click on a reply's think header: hands the reply to the holder's think toggle, which expands
 * or collapses its think panel. [kind] is the click code the adapter passes (4 = think header).
 */
class ToggleThinkClickListener(
    val kind: Int,
    val holder: AiReplyViewHolder,
    val reply: AiReply,
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.onToggleThink(reply)
    }
}
