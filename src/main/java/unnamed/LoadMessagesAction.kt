package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

class LoadMessagesAction(
    private val repository: SessionRepository2,
    private val sessionId: String
) {
    suspend fun load(): List<PptDraftState> {
            val list = repository.sessionFor(repository).listBySession(sessionId)
            // Each stored entity is converted in listBySession order; no entities gives an empty
            // list.
            // ConversationRows reads a row's request id under content, its server message id under
            // answer, its session under title, its sync seq under position and a reply's thinking
            // under tag (the codec puts the text, which pageTitle also holds, under content and the
            // last event id under tag).
            return list.map { row -> SessionMessageCodec.fromMessageEntity(row).apply { content = row.requestId; answer = row.messageId; title = row.sessionId; position = row.syncSeq.toInt(); tag = row.think } }
        }
}
