/*
 * Restarts outline generation for a PPT draft. It resets the draft's progress and title, marks its
 * task as active, and replaces its item with an empty streaming outline. Files with status 2 are
 * reset to 0 and re-parsed, and only when checkItemsReady passes does it stream a create request
 * whose response goes to bussHandler.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline

class SyncPptOutlineCoroutine(
    private val repository: PptDraftState,
    private val syncer: AiPptViewModel,
    private val outlineState: AiReply,
    private val files: List<HomeFileBean>,
    private val timestamp: Long,
    private val params: PptCreateParams
) {
    suspend fun run() {
        repository.progress = 0
        repository.pageTitle = ""
        val taskId = repository.taskId
        // A failure while clearing the stored streaming text is swallowed, so the reset still goes
        // ahead.
        runCatching {
            syncer.repository.updateStreaming(taskId, "", repository.tag)
        }
        syncer.uiState.activeTaskId = taskId
        // Bumping revision makes the replacement differ from the previous item even when every
        // other field matches.
        syncer.replaceItem(
            taskId,
            outlineState.copy(
                outline = PptOutline(),
                outlineStreaming = true,
                outlineFull = false,
                outlineFailed = false,
                uploadErrorMessage = null,
                revision = outlineState.revision + 1
            )
        )
        val mutable = files
            .filter { item -> item.status == 2 }
            .toMutableList()
        if (mutable.isNotEmpty()) {
            mutable.forEach { item -> item.status = 0 }
            syncer.incrementContentVersion(timestamp)
            ContextBatchRunner(AppGlobalsAccess.getAppContext())
                .runBatch(mutable, LinkParseCallback(syncer, timestamp))
        }
        // When items are not ready, the content version is still bumped before returning, so no
        // request is sent.
        if (!syncer.checkItemsReady(files, repository)) {
            syncer.incrementContentVersion(timestamp)
            return
        }
        files.forEach { item -> syncer.updateFileStatus(timestamp, item) }
        syncer.incrementContentVersion(timestamp)
        val response = ChatStreamClient.chatStream(ApiService.buildCreateParams(params))
        syncer.bussHandler.execute(response, taskId, 0L, null)
    }
}
