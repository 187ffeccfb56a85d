/*
 * User-sent chat card holding its text, send options, input parameters and files, along with the
 * ids and sync sequence that come from its card base. Its toString labels it User and lists all
 * eleven properties.
 */
package unnamed

data class UserMessage(
    override val id: String,
    override val localId: Long,
    override val messageId: String,
    val sessionId: String,
    val time: Long,
    val content: String,
    override val requestId: String,
    override val syncSeq: Long,
    val inputParams: Map<String, Any?>,
    val options: SlidesSendOptions,
    val files: List<Any>
) : CardBase() {
    override fun toString(): String =
        "User(id=$id, localId=$localId, messageId=$messageId, sessionId=$sessionId, time=$time, " +
            "content=$content, requestId=$requestId, syncSeq=$syncSeq, inputParams=$inputParams, " +
            "options=$options, files=$files)"
}
