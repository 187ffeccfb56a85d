package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.CoroutineScope

/** The chat ChatTaskCallback works on: the AI PPT view model. */
typealias AiPptChatDelegate = AiPptViewModel

/** The stage a restored chat resumes in: [stage] of the row [response], with its task [content]. */
data class PptModelState(
    val resumed: Boolean,
    val stage: PptStage,
    val response: Long = 0L,
    val content: PptTaskEntity? = null,
)

/**
 * Reopens a stored AI PPT chat (AiPptActivity.pendingSessionId): AiPptFragment marks it
 * [resuming] with its [sessionId], and LoadSessionJob fills the chat from the stored rows;
 * [seedResumeState] gets the last task row, whose stage the chat resumes in.
 */
class SessionResumer(val viewModel: AiPptViewModel, val scope: CoroutineScope) {
    @Volatile
    var resuming: Boolean = false
    var sessionId: String = ""
    var seedResumeState: ((Any?) -> Unit)? = null
}

/**
 * Loads the stored rows of [sessionId] into the chat: questions, outline replies (done, or failed
 * when stored as failed) and render tasks; the last task seeds the resume state.
 */
class LoadSessionJob(
    private val resumer: SessionResumer,
    private val sessionId: String,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = resumer.viewModel
        try {
            val rows = viewModel.repository.persister.loadColumn(sessionId, "")
            val items = rows.map { row ->
                val task = row.taskEntity
                when {
                    row.role == "user" -> ContentItem(row)
                    task != null -> PptTaskItem(row, task)
                    else -> AiReply(row, outline = row.outline, isOutlineFull = row.status == 3, isOutlineFailed = row.status == 6)
                }
            }
            viewModel.restored = true
            viewModel.setItems(items)
            items.lastOrNull { it is PptTaskItem }?.let { resumer.seedResumeState?.invoke(it) }
        } finally {
            resumer.resuming = false
        }
    }
}
