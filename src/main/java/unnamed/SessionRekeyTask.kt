/*
 * The choice depends on the id's prefix: "local_abc" goes to a labeled "rekeySession" run of
 * SessionSaveLambda. A blank id, "local_msg_1" or any non-local id calls ensureLiveSession with
 * the chat entity's topic, or an empty string when the topic is null.
 */
package unnamed

/**
 * Rekeys a local session id; otherwise ensures a live session for the topic.
 */
class SessionRekeyTask(
    val repository: BussHandler,
    val sessionId: String,
    val userId: String,
) {
    suspend fun run() {
        val conv = sessionId
        if (conv.isNotBlank() && conv.startsWith("local_") && !conv.startsWith("local_msg_")) {
            val persister = repository.persister
            persister.runLabeled("rekeySession", SessionSaveLambda(persister, conv, userId)::invoke)
        } else {
            val persister = repository.persister
            persister.ensureLiveSession(
                userId,
                repository.businessCode,
                AiPptRemoteRepository.chatEntity.topic.orEmpty(),
            )
        }
    }
}
