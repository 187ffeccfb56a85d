/*
 * Stores a rating in a saved session message. It loads the message, decodes its body, sets info,
 * encodes it again, and writes it back with the current time, keeping the webSearch and status
 * values. Non-positive ids and missing messages return without writing.
 */
package unnamed

import com.solrodor.kmzs.session.model.SessionMessageCodec

suspend fun syncMessage(
    messageId: Long,
    repository: SessionRepository2,
    aiString: UiRating
) {
    if (messageId <= 0) return
    val messageEntity = sessionFor(repository).findById(messageId) ?: return
    val body = SessionMessageCodec.fromMessageEntity(messageEntity)
    body.info = aiString
    val updatedJson = SessionMessageCodec.buildAnswerDataJson(body)
    sessionFor(repository).updateMessage(
        messageId,
        updatedJson,
        messageEntity.webSearch,
        messageEntity.status,
        System.currentTimeMillis()
    )
}
