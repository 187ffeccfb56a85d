package unnamed

import com.solrodor.kmzs.R

/** PPT 交接卡片：交接标题为空时显示默认文案。 */
class MessageViewHolder2(private val binding: EmptyBoxBinding) :
    ChatItemViewHolder2(binding.root) {

    override fun bindContent(chatContent: PptDraftState, position: Int, selected: Boolean) {
        val sessionId = chatContent.sessionId
        // A null pending request falls back to a new SlidesHandoff. The click confirms with that
        // same object and this bind's sessionId.
        val handoff = chatContent.pendingRequest ?: SlidesHandoff()
        binding.titleText.text = handoff.triggerContent.ifBlank {
            binding.root.context.getString(R.string.slides_handoff_title)
        }
        binding.actionButton.setOnClickListener {
            viewModel.confirmPptMerge(
                sessionId = sessionId,
                message = chatContent,
                handoff = handoff,
            )
        }
    }
}
