/*
 * Card holding a slides outline, its session and time, plus the CardBase identifiers.
 */
package unnamed

data class OutlineCard(
    override val id: String,
    override val localId: Long,
    override val messageId: String,
    val sessionId: String,
    val time: Long,
    val outline: SlidesOutline,
    override val requestId: String,
    override val syncSeq: Long
) : CardBase()
