package unnamed

/**
 * One question of a chat and the replies to it: [head] is the user's message (null when the
 * session starts with a reply), [items] the replies of the chosen models, in model order.
 */
class MessageRound(val head: PptDraftState?, val items: List<PptDraftState>)

/** Groups a conversation's messages into question-and-replies rounds (the PPT intent picker's list). */
object MessageGrober {

    /**
     * The rounds of conversation [sessionId] for the models [codes]. Every model's session holds the
     * same questions in the same order, so the n-th question of each session opens the same round;
     * its head comes from the first chosen model's session. Messages of another conversation are
     * left out (a blank sessionId on a message counts as this conversation).
     */
    fun groupMessages(data: ChatSessionData, sessionId: String, codes: Set<String>): List<MessageRound> {
        val heads = ArrayList<PptDraftState?>()
        val replies = ArrayList<MutableList<PptDraftState>>()
        val leading = ArrayList<PptDraftState>()
        for (code in codes) {
            val session = data.findSessionByCode(code) ?: continue
            var round = -1
            for (message in session.messages) {
                if (message.sessionId.isNotBlank() && sessionId.isNotBlank() && message.sessionId != sessionId) continue
                if (message.role == "user") {
                    round++
                    while (heads.size <= round) {
                        heads.add(null)
                        replies.add(ArrayList())
                    }
                    if (heads[round] == null) heads[round] = message
                } else {
                    // Replies before the first question make up a round of their own.
                    if (round < 0) {
                        leading.add(message)
                    } else {
                        replies[round].add(message)
                    }
                }
            }
        }
        val rounds = heads.indices.map { MessageRound(heads[it], replies[it]) }
        return if (leading.isEmpty()) rounds else listOf(MessageRound(null, leading)) + rounds
    }
}

/** Whether a reply row stands for a file answer; kept in the message's [PptDraftState.extras]. */
var PptDraftState.isFileResp: Boolean
    get() = extras["isFileResp"] == true
    set(value) {
        extras = extras + ("isFileResp" to value)
    }
