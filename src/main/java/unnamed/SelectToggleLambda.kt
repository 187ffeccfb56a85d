package unnamed

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Toggles one group: expanding records the group's entity in chatIds under its id, collapsing
 * removes it.
 */
class SelectToggleLambda(
	private val holder: ChatHistoryDialog,
) : (HistorySectionAdapter, Long, Int) -> Unit {
	override fun invoke(
		expandableAdapter: HistorySectionAdapter,
		id: Long,
		position: Int,
	) {
		// Every group must be an AgentChatWithAsk, or the cast throws.
		val group = expandableAdapter.groups[position] as AgentChatWithAsk
		// expanded is the flag the adapter's child count reads.
		val isCurrentlyExpanded = (expandableAdapter.groups[position] as AgentChatWithAsk).expanded
		if (isCurrentlyExpanded) {
			holder.chatIds.remove(id)
			(expandableAdapter.groups[position] as AgentChatWithAsk).expanded = false
			expandableAdapter.notifyDataChanged()
		} else {
			(expandableAdapter.groups[position] as AgentChatWithAsk).expanded = true
			expandableAdapter.notifyDataChanged()
			holder.chatIds[id] = group.chatAgentEntity
			// Posted so it runs after the refresh has been handled.
			// The expanded group is scrolled to the top of the list.
			holder.binding.rvHistory.post {
				(holder.binding.rvHistory.layoutManager as? LinearLayoutManager)
					?.scrollToPositionWithOffset(expandableAdapter.getGroupStart(position), 0)
			}
		}
	}
}
