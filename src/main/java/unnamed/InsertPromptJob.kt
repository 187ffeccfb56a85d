/*
 * Builds a right-gravity chat message from the record's prompt, inserts it inside a Room
 * transaction, and writes the generated ask id back into the record.
 */
package unnamed

import androidx.room.withTransaction
import com.solrodor.kmzs.bean.ChatGravity
import java.util.UUID

class InsertPromptJob(
    private val repository: SessionManagerAgent,
    private val record: MutableMap<String, Any>
) {
    suspend fun run(): ChatContent {
        val message = ChatContent().apply {
            ownerId = repository.session.id
            // A missing or non-String prompt becomes an empty string.
            content = record["prompt"] as? String ?: ""
            gravity = ChatGravity.RIGHT.type
            state = 3
            // A random UUID with its dashes removed, giving 32 hex characters.
            askUuid = UUID.randomUUID().toString().replace("-", "")
            agentDetail = repository.viewModel.agentDetail
        }

        val dao = DatabaseProvider.database()
        val insertMessageTransaction = InsertMessageTransaction(dao, message, 1)
        val messageId = dao.database.withTransaction(insertMessageTransaction)
        // The id returned by the transaction becomes the message id.
        message.id = messageId
        record["uuid"] = message.askUuid
        return message
    }
}
