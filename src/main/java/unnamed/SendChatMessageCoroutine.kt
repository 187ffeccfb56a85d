/*
 * Sends one chat message from inside a coroutine. run() marks the owner and all its sessions not
 * ready, makes sure a chat exists, then builds the user's reply record: either a new one, after
 * first deleting an older message when the reply has type 9, or a retry of an existing one. It
 * tells start observers, waits for any running stream job to end, and copies each file's upload
 * status onto the reply's selected pages. If every file is uploaded, it fills requestParams in
 * place with ids, flags and attachments, and sends once to the sessions whose model supports the
 * request; otherwise it marks the pages failed and reports the error to every session.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.RequestFileBean
import com.talmevan.kitcommon.log.LogHelper
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Coroutine body that sends a chat message: it prepares the request parameters and the
 * user's message record, waits for a running stream to end, checks the attachment uploads
 * and sends the request to every active model that supports it.
 */
internal class SendChatMessageCoroutine(
    val owner: ChatSessionData,
    val requestParams: MutableMap<String, Any>,
    val reply: PptDraftState?,
    val isEdit: Boolean,
    val callParams: MutableMap<String, Any>
) {
    /**
     * Must run in a coroutine: it stores the current Job on the owner and registers a completion
     * handler on it.
     */
    suspend fun run() {
        // The counter is raised even when the method returns early because the content is empty.
        owner.requestCount++

        owner.isReady = false

        // A missing or non-String businessCode falls to the else branch. For example, null gives
        // "chat" and "CHAT_TRANSLATE" gives "translate".
        val businessCode = requestParams["businessCode"] as? String
        owner.chatType = when (businessCode) {
            "CHAT_WRITING" -> "writing"
            "CHAT_TRANSLATE" -> "translate"
            else -> "chat"
        }
        owner.sessions.forEach { (_, session) ->
            session.isReady = false
        }
        // This is stored before the content check, so even an aborted send leaves this coroutine's
        // Job on the owner.
        owner.coroutineJob = coroutineContext[Job]
        // A null or non-String content stops after a toast, and the owner and its sessions stay
        // marked not ready.
        if (requestParams["content"] !is String) {
            ToastUtils2.showMessage(ChatUtils.getString(R.string.str_chat_content_empty))
            return
        }

        // Without an existing chat, a new local one is created from the message content
        if (!owner.ensureReady()) {
            owner.chatEntity.apply {
                val topic = requestParams["content"] as String
                this.topic = topic
                // The "local_" prefix matters later: such an id is sent as an empty sessionId
                // unless it starts with "local_msg_".
                this.sessionId = "local_" + UUID.randomUUID().toString()
                this.time = System.currentTimeMillis()
                LogHelper.d("Session", "insertChat curChat:$this")
                owner.repository.ensureLiveSession(
                    owner.sessionKey(),
                    "MODLIB_DEFAULT_REPLY_STYLE",
                    topic,
                )
            }
        }

        // There are three cases. With no reply, or when this is not an edit, a new reply is built;
        // a reply of type 9 first deletes the old user message. An edit of an existing reply is
        // retried instead.
        val preparedReply: PptDraftState = if (reply == null || !isEdit) {
            val isDeleteMode = reply != null && reply.type == 9
            @Suppress("UNCHECKED_CAST")
            val deletedUserMsg = ChatMessageUpdater(isDeleteMode, owner, reply, requestParams as MutableMap<String, Any?>).update()

            if (isDeleteMode && deletedUserMsg != null) {
                val deletedContent = deletedUserMsg.content
                // This collects every task id to delete: the deleted message's own id, plus the
                // ids of matching items found in each active session.
                val deletedTaskIds = mutableSetOf(deletedUserMsg.taskId)

                val activeSessions = owner.activeSessions()
                for (session in activeSessions.values) {
                    // An item matches by task id, or by equal content while it is still pending,
                    // but only when the deleted content is not blank.
                    val itemsToDelete = session.chatContents.filter { item ->
                        item.taskId == deletedUserMsg.taskId ||
                            (
                                deletedContent.isNotBlank() &&
                                    item.content == deletedContent &&
                                    item.isPending
                                )
                    }
                    deletedTaskIds.addAll(itemsToDelete.map { it.taskId })

                    val itemsToRemove = itemsToDelete.filter { it in session.chatContents }
                    if (itemsToRemove.isNotEmpty()) {
                        // Positions are read before removeAll, because afterwards the removed
                        // items cannot be found. For example, items at 2 and 5 give [5, 2].
                        val removedIndices = session.chatContents.indices
                            .filter { session.chatContents[it] in itemsToRemove }
                            .sortedDescending()
                        session.chatContents.removeAll(itemsToRemove)
                        for (adapter in session.getAdapters()) {
                            // Adapters are told each removed position, from the last to the first,
                            // so earlier positions stay valid while later ones are removed.
                            for (index in removedIndices) {
                                adapter.notifyItemRemoved(index)
                            }
                        }
                    }
                }

                // Rows are deleted by content when the content is not blank, otherwise by the
                // collected task ids. Each runs as a labeled repository job.
                if (deletedContent.isNotBlank()) {
                    owner.repository.runLabeled("markDeletedRound") {
                        owner.repository.sessionFor(owner.repository).deleteMessageRow(owner.sessionKey(), deletedContent)
                    }
                } else {
                    owner.repository.runLabeled("deleteRows") {
                        owner.repository.sessionFor(owner.repository).deleteByIds(owner.sessionKey(), deletedTaskIds.toList())
                    }
                }
            }

            owner.createReply(requestParams)
        } else {
            // A null result throws at the !! below. Otherwise its pageTitle becomes the content
            // and a non-blank sourceUrl becomes the businessCode.
            val retried = owner.retryMessage(reply)
            if (retried != null) {
                requestParams["content"] = retried.pageTitle
                if (retried.sourceUrl.isNotBlank()) {
                    requestParams["businessCode"] = retried.sourceUrl
                }
            }
            retried!!
        }

        owner.homeModel.chatRequestJob?.onStart()
        for (session in owner.activeSessions()) {
            session.value.observers.forEach {
                it.onStart()
            }
        }

        // Wait for a stream that is still running
        val streamJob = owner.streamJob
        if (streamJob != null) {
            // This polls every 100 ms; because delay suspends, cancelling this coroutine also ends
            // the wait.
            while (streamJob.isActive) {
                delay(100L)
            }
        }

        // allSuccess stays true only if every file has status 1, so an empty file list counts as
        // success. Each page whose localPath matches a file takes that file's status.
        var allSuccess = true
        val files = owner.homeModel.files
        for (f in files) {
            if (f.status != 1) {
                allSuccess = false
            }
            for (f2 in preparedReply.selectedPages) {
                if (f2.localPath == f.localPath) {
                    f2.status = f.status
                }
            }
        }

        if (allSuccess) {
            // With files, the pages are rebuilt from them. Without files, the existing pages are
            // kept and only set to status 1.
            if (files.isNotEmpty()) {
                preparedReply.selectedPages.clear()
                preparedReply.selectedPages.addAll(
                    files.map { it.toAskFileEntry() },
                )
            }
            for (f2 in preparedReply.selectedPages) {
                f2.status = 1
            }
            owner.repository.updateUserData(preparedReply)

            for (session in owner.sessions) {
                session.value.markUploadStatusChanged()
            }

            // This is cleared here and refilled below with only the sessions whose model accepts
            // the request.
            owner.selectedSessions.clear()

            val onCompletion: (Throwable?) -> Unit = {
                it?.let {
                    LogHelper.e("Session", "send failed", it)
                }
            }

            // Failures of this Job are logged; normal completion passes null and logs nothing.
            coroutineContext[Job]?.invokeOnCompletion(onCompletion)

            val rawSessionId = owner.chatEntity.sessionId ?: ""
            // For example, "local_abc" becomes "", while "local_msg_1" or a server id is sent
            // unchanged, and a null id sends "".
            requestParams["sessionId"] = if (rawSessionId.startsWith("local_") && !rawSessionId.startsWith("local_msg_")) "" else rawSessionId

            val rawContent = preparedReply.content
            // The reply's content serves as the message id. When it is blank or starts with
            // "local_msg_", an empty messageId is sent.
            val rawMessageId = if (rawContent.isNullOrBlank() || rawContent.startsWith("local_msg_")) null else rawContent
            requestParams["messageId"] = rawMessageId ?: ""

            requestParams["search"] = if (KvStore.getInstance().getBoolean("key_enable_refer", false)) "1" else "0"
            requestParams["thinking"] = if (KvStore.getInstance().getBoolean("key_enable_think", false)) "1" else "0"

            if (files.isNotEmpty()) {
                LogHelper.e("checkImage", "isImage:${files.first().isImage}，type:${files.first().mFileType}")
                // Only the first file's type decides the format. Type 1 sends all files as
                // presigned image URLs; any other type sends them as name/url file beans.
                if (files.first().type == 1) {
                    val images = files.map { it.presignUrl }
                    requestParams["images"] = images
                } else {
                    val fileBeans = files.map { file ->
                        RequestFileBean().apply {
                            name = file.mFileName
                            url = file.presignUrl
                        }
                    }
                    requestParams["files"] = fileBeans
                }
            }

            val models = mutableListOf<String>()

            val activeList = owner.activeSessions()
            // Each active session whose model supports the request adds its model code. If none
            // does, nothing is sent and no error is reported.
            for (uModel in activeList) {
                if (uModel.value.checkModelSupport(requestParams)) {
                    val code = uModel.value.curAiModel.code
                    models.add(code)
                    owner.selectedSessions[uModel.key] = uModel.value
                }
            }

            if (models.isNotEmpty()) {
                requestParams["models"] = models

                val currentBusinessCode = requestParams["businessCode"] as? String
                // The type is recomputed because a retried reply may have replaced the
                // businessCode.
                owner.chatType = when (currentBusinessCode) {
                    "CHAT_WRITING" -> "writing"
                    "CHAT_TRANSLATE" -> "translate"
                    else -> "chat"
                }

                owner.sequence = -1L

                // The owner's copy holds a fresh list with only the String model codes, so keys
                // added to requestParams later are not seen there.
                val requestMap = HashMap<String, Any>(requestParams)
                (requestParams["models"] as? List<*>)?.also { list ->
                    requestMap["models"] = list.mapNotNull { it as? String }.toMutableList()
                }

                owner.requestParams = requestMap

                owner.isSending = false

                owner.sendMessageWithParams(
                    requestParams,
                    preparedReply,
                    reply,
                    callParams,
                    -1L,
                    "",
                    "",
                )
            }
        } else {
            // The error text depends on the first file: type 1 gets the file-upload failure text,
            // and any other type or no file gets the load failure text.
            val errorMsg = if (files.firstOrNull()?.type == 1) {
                ChatUtils.getString(R.string.str_request_failed_file_upload)
            } else {
                ChatUtils.getString(R.string.str_file_load_fail)
            }
            owner.notifyError(AnalyticsEvents.combineTitle("-4", errorMsg), reply, callParams)
            val uiError = FailureResult2(Throwable(errorMsg), -4)
            for (f2 in preparedReply.selectedPages) {
                // Pages still at status 0 become status 2, and pages with other statuses keep
                // them.
                if (f2.status == 0) {
                    f2.status = 2
                }
            }

            owner.repository.updateUserData(preparedReply)
            // Every session, not just the active ones, is finished with code 8 and gets the -4
            // error. When the home model is not initialized, adapters refresh before each
            // observer's onError.
            for (session in owner.sessions) {
                session.value.markUploadStatusChanged()
                session.value.finishReply(errorMsg, 8)

                owner.homeModel.chatRequestJob?.onError(session.value, uiError)
                session.value.observers.forEach {
                    if (!owner.homeModel.initialized.get()) {
                        session.value.notifyAdaptersRefresh()
                    }
                    it.onError(session.value, uiError)
                }
            }
        }
    }
}
