/*
 * ChatEvent carrying one item's reply text, thinking text and failure flag.
 */
package unnamed

data class ReplySnapshotApplied(
    val itemId: String,
    val text: String,
    val thinking: String,
    val failed: Boolean,
) : ChatEvent()
