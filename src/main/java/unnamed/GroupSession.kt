/*
 * Chat session state per group: channel, paging flags and lowest loaded sequence.
 */
package unnamed

data class GroupSession(
    val groupId: String,
    var conversationId: String? = null,
    var channel: String? = null,
    var exhaustedThisVisit: Boolean = false,
    var loadingOlder: Boolean = false,
    var minSeq: Long = 0L
) {
    /**
     * True for "weixin" or "feishu" in any letter case; a null channel gives false.
     */
    val isThirdPartyChannel: Boolean
        get() = channel.equals("weixin", ignoreCase = true) || channel.equals("feishu", ignoreCase = true)
}
