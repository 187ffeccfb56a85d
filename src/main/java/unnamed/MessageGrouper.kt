/*
 * Builds rounds from a session's stored records in their listed order: each "user" record opens a
 * round and the records after it become its answers, which are then kept only for valid
 * checkpoints and sorted by timestamp.
 */
package unnamed

import com.solrodor.kmzs.session.model.toChatMessage

object MessageGrouper {
    /**
     * 从数据库读取会话消息，按用户消息拆分成轮次，每轮只保留有效的回复
     */
    suspend fun groupMessages(sessionId: String, validCheckpoints: HashSet<String>): List<Round> {
        // A blank id returns no rounds without touching the database.
        if (sessionId.isBlank()) return emptyList()

        val dao = UserDbManager.getCurrentRecordDao()
        val messages = dao.listBySession(sessionId)
        val rounds = mutableListOf<Pair<ChatMessage?, List<ChatMessage>>>()
        var currentUser: ChatMessage? = null
        var currentAnswers = mutableListOf<ChatMessage>()

        for (m in messages) {
            val msg = m.toChatMessage()
            if (m.role == "user") {
                // Records before the first user message form a round with a null user; a user
                // message with no answers still forms its own round.
                if (currentUser != null || currentAnswers.isNotEmpty()) {
                    rounds.add(currentUser to currentAnswers)
                }
                currentUser = msg
                currentAnswers = mutableListOf()
            } else {
                currentAnswers.add(msg)
            }
        }

        // Flush the last round, which the loop never closes.
        if (currentUser != null || currentAnswers.isNotEmpty()) {
            rounds.add(currentUser to currentAnswers)
        }

        return rounds.map { (user, assistants) ->
            val userTime = user?.timestamp ?: 0L
            // Answers get the user's timestamp as roundTimestamp; a round without a user message
            // uses 0.
            user?.roundTimestamp = user?.timestamp ?: 0L
            val active = assistants.filter { it.checkpointId in validCheckpoints }
                .sortedBy { it.timestamp }
            for (a in active) {
                a.roundTimestamp = userTime
            }
            Round(userMessage = user, activeAssistantMessages = active)
        }
    }
}
