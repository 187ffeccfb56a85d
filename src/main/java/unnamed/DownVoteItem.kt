/*
 * Carries the local, message and model identifiers of a down-vote expand item.
 */
package unnamed

public data class DownVoteItem(
    val localId: String,
    val messageId: String,
    val modelCode: String
) : ExpandItem() {
    override fun toString(): String =
        "ShowDownVote(localId=$localId, messageId=$messageId, modelCode=$modelCode)"
}
