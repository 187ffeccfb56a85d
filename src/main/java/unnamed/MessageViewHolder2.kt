package unnamed

import com.solrodor.kmzs.R

/** PPT 交接卡片：交接标题为空时显示默认文案。 */
class MessageViewHolder2(
    private val binding: SlidesItemHandoffBinding,
    private val onConfirm: (Any?) -> Unit,
) : ChatItemViewHolder2(binding.root) {

    override fun isDeletable(): Boolean = false
    override fun isEditable(): Boolean = false
    override fun isSelectable(): Boolean = false

    override fun bindContent(chatContent: PptDraftState, position: Int, selected: Boolean) {
        // A null pending request falls back to a new SlidesHandoff for the title. The click hands
        // the message (its sessionId and pendingRequest) to the adapter's handoff callback.
        val handoff = chatContent.pendingRequest ?: SlidesHandoff()
        binding.tvHandoffTitle.text = handoff.triggerContent.ifBlank {
            binding.root.context.getString(R.string.slides_handoff_title)
        }
        binding.btnConfirm.setOnClickListener {
            onConfirm(chatContent)
        }
    }
}
