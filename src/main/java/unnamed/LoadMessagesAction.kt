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
            return list.map { SessionMessageCodec.fromMessageEntity(it) }
        }
}
