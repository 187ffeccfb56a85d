/*
 * Immutable snapshot of one assistant round as a ChatItem, with optional reply, outline and doc
 * cards.
 */
package unnamed

data class AssistantRound(
    override val id: String,
    val roundKey: String,
    val reply: Reply?,
    val outline: OutlineCard?,
    val doc: DocCard?,
    val thinkPhase: ThinkPhase,
    val thinkManualExpanded: Boolean?,
    val contentVersion: Int,
    val showRetry: Boolean,
    val isLastRound: Boolean,
) : ChatItem()
