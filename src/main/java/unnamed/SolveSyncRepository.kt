/*
 * Wraps the sync API for solve history. fetchSessionPage maps one page of sessions into
 * SolveHistoryItem rows. fetchDialogItems pages through every dialog of a session and rebuilds
 * them into SolveRound entries, with questions parsed from the artifact data. deleteSessions sends
 * a batch delete. Each network call is wrapped in runCatching, so a thrown error becomes a null
 * page, an empty list or false, and every time value passes through toTimestampMs.
 */
package unnamed

import com.solrodor.kmzs.bean.SolveArtifactData
import com.solrodor.kmzs.bean.SyncBatchDeleteRequest
import com.solrodor.kmzs.bean.SyncDialogListResult
import com.solrodor.kmzs.bean.SyncSessionListResult

object SolveSyncRepository {
    /**
     * Each page asks for at most 20 sessions of type MODLIB_PROBLEM_SOLVING. A thrown exception, a
     * non-success response or a null result all give null.
     */
    suspend fun fetchSessionPage(cursor: String): SolveSessionPage? {
        val response = runCatching {
            NetworkInterceptorConfig.instance.apiService.listSyncSessions(start = cursor, limit = 20, type = "MODLIB_PROBLEM_SOLVING")
        }.getOrNull()

        if (response == null || !response.isSus() || response.result == null) {
            return null
        }

        val responseData = response.result as SyncSessionListResult
        val mappedItems = responseData.data.orEmpty().mapNotNull { item ->
            if (item.id.isNullOrBlank()) return@mapNotNull null
            val firstMessage = item.messages?.firstOrNull()
            SolveHistoryItem(
                sessionId = item.id,
                messageId = firstMessage?.messageId.orEmpty(),
                remoteImageUrl = firstMessage?.images?.firstOrNull().orEmpty(),
                createTime = item.createTime.toTimestampMs(),
                updateTime = item.updateTime.toTimestampMs(),
                questionCount = firstMessage?.questionCount ?: 0,
            )
        }

        // If the server sends no start, the incoming cursor is kept, so passing nextCursor back
        // would request the same page again.
        return SolveSessionPage(
            nextCursor = responseData.start ?: cursor,
            hasMore = responseData.hasMore,
            items = mappedItems,
        )
    }

    suspend fun fetchDialogItems(sessionId: String): List<SolveRound> {
        if (sessionId.isBlank()) return emptyList()
        val dialogData = mutableListOf<SyncDialogListResult.SyncDialogItem>()
        // Paging starts at cursor "0", and each reply's start becomes the next cursor.
        var nextCursor = "0"

        // Page through the dialog list, giving up paging after 1001 requests
        repeat(1001) {
            val response = runCatching {
                NetworkInterceptorConfig.instance.apiService.listSyncDialogs(sessionId = sessionId, start = nextCursor, limit = 20)
            }.getOrNull()

            // One failed page discards everything gathered so far and yields an empty list.
            if (response == null || !response.isSus() || response.result == null) {
                return emptyList()
            }

            val responseData = response.result as SyncDialogListResult
            responseData.data?.let { dialogData.addAll(it) }
            nextCursor = responseData.start ?: nextCursor
            if (responseData.hasMore) {
                // return@repeat only ends this iteration, so the loop goes on to request the next
                // page.
                return@repeat
            }

            // On the last page, dialog items without a messageId are dropped before grouping.
            return rebuildSolveRounds(dialogData.filter { !it.messageId.isNullOrBlank() })
        }

        // This is reached only when all 1001 requests reported hasMore, and the items fetched so
        // far are still returned.
        return rebuildSolveRounds(dialogData.filter { !it.messageId.isNullOrBlank() })
    }

    /**
     * Copies the list into an ArrayList so both overloads share one implementation.
     */
    suspend fun deleteSessions(sessionIds: List<String>): Boolean = deleteSessions(ArrayList(sessionIds))

    suspend fun deleteSessions(sessionIds: ArrayList<String>): Boolean {
        val normalizedIds = sessionIds.filter { it.isNotBlank() }.distinct()
        // Blank and duplicate ids are removed first, so ["a", "", "a"] sends only "a". If none
        // remain, true is returned without a request.
        if (normalizedIds.isEmpty()) return true

        val request = SyncBatchDeleteRequest().apply {
            sessions = normalizedIds.map { SyncBatchDeleteRequest.DeleteSessionItem(it) }
            messages = emptyList()
        }
        val response = runCatching {
            NetworkInterceptorConfig.instance.apiService.deleteSyncItems(request)
        }.getOrNull()

        // A thrown exception, a null response or isSus() returning false all count as failure.
        if (response?.isSus() == true) {
            return true
        }

        return false
    }

    /**
     * Groups items by messageId, keeping first-seen order, and builds one SolveRound per group
     * from its user_input item and its artifact item.
     */
    private fun rebuildSolveRounds(items: List<SyncDialogListResult.SyncDialogItem>): List<SolveRound> {
        return items
            .groupBy { it.messageId }
            .map { (messageId, group) ->
                val userItem = group.firstOrNull { it.event == "user_input" }
                // A problem_solving artifact wins; otherwise the first artifact of any type is
                // used. Either item may be missing.
                val artifactItem = group.firstOrNull { it.event == "artifact" && it.artifactType == "problem_solving" }
                    ?: group.firstOrNull { it.event == "artifact" }
                SolveRound(
                    messageId = messageId,
                    requestId = (artifactItem ?: userItem)?.requestId.orEmpty(),
                    remoteImageUrl = userItem?.data?.images?.firstOrNull().orEmpty(),
                    createTime = (userItem?.createTime ?: artifactItem?.createTime).toTimestampMs(),
                    updateTime = (artifactItem?.updateTime ?: userItem?.updateTime).toTimestampMs(),
                    questions = parseQuestions(artifactItem?.data?.artifact),
                )
            }
    }

    private fun parseQuestions(artifactElement: Any?): List<SolveQuestionItem> {
        if (artifactElement == null) return emptyList()
        val artifactData = runCatching {
            // The artifact object is turned into text with toString() and parsed as
            // SolveArtifactData. A parse failure gives an empty list.
            PayHelper.fromJsonClass(SolveArtifactData::class.java, artifactElement.toString())
        }.getOrNull() ?: return emptyList()
        // OCR entries keyed by question number fill in blank answer contents. When a number
        // repeats, the later entry wins.
        val ocrMap = artifactData.ocr?.associateBy { it.questionNumber } ?: emptyMap()

        val answers = artifactData.answers
        if (!answers.isNullOrEmpty()) {
            return answers.map { answer ->
                SolveQuestionItem(
                    questionNumber = answer.questionNumber,
                    questionType = answer.questionType.toString(),
                    questionContent = answer.questionContent.ifBlank { ocrMap[answer.questionNumber]?.questionContent.orEmpty() },
                    answer = answer.text,
                    state = if (answer.status.equals("COMPLETED", ignoreCase = true)) {
                        2
                    } else {
                        3
                    },
                )
            }
        }

        // Without answers, OCR questions are listed with no answer text and state 3.
        return artifactData.ocr.orEmpty().map { question ->
            SolveQuestionItem(
                questionNumber = question.questionNumber,
                questionType = question.questionType.toString(),
                questionContent = question.questionContent,
                answer = "",
                state = 3,
            )
        }
    }
}

/**
 * A server time as epoch milliseconds: digits are read as seconds (10 digits) or milliseconds,
 * anything else as "yyyy-MM-dd HH:mm:ss" local time; a blank or unreadable value gives 0.
 */
private fun String?.toTimestampMs(): Long {
    val value = this?.trim().orEmpty()
    if (value.isEmpty()) return 0L
    // Numeric values of up to 10 characters are treated as seconds, so "1700000000" gives
    // 1700000000000, while a 13-digit value is kept as milliseconds.
    value.toLongOrNull()?.let { return if (value.length <= 10) it * 1000 else it }
    return runCatching {
        // parse reads from the start of the text and ignores any characters after the seconds
        // field.
        java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).parse(value)?.time
    }.getOrNull() ?: 0L
}
