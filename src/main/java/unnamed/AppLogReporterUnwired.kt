package unnamed

import android.content.Context
import android.content.Intent
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

// Moved out of AppLogReporter: the parts that no constructed mode reaches and that name classes no
// file holds. Mode 1 (an operator login SDK's access-code reply: TaskHolder, CryptoUtil) and mode 2
// (a bound-service call: ServiceCall, BoundServiceConnection) are built by no file; the report-sink
// branches of onSuccess/onError serve no built mode (ReportSink); the mode 7 slides progress
// tracker's onAction and its helpers are called by nothing (CacheEntry2, PageTracker, the action
// types, EventLogger, ChatItem2). Kept here unchanged, out of the build.
object AppLogReporterUnwired {

    class Reporter(var mode: Int, var arg0: Any?, var arg1: Any?, var arg2: Any?, var arg3: Any?) {
    constructor(context: Context, intent: Intent, call: ServiceCall) : this(2, CountDownLatch(1), intent, call, context) {
        mode = 2
        arg3 = context
        arg1 = intent
        arg2 = call
        arg0 = CountDownLatch(1)
    }

    // handleText, mode 1
        when (mode) {
            1 -> {
                var error = ""
                var token2 = ""
                try {
                    val result = JSONObject(method)
                    error = result.getInt("result").toString()
                    if ("0" == error) {
                        // Hex-decode the payload, left-padding an odd length with "0"
                        var data1 = result.getString("data")
                        // The odd-length padding keeps pairs aligned. For example, "abc" becomes
                        // "0abc", which decodes to the bytes 0x0a and 0xbc.
                        if (data1.length % 2 != 0) data1 = "0" + data1
                        val re = ByteArray(data1.length / 2)
                        for (i in re.indices) {
                            val start = i * 2
                            // A non-hex character throws here, and the catch turns it into
                            // "51128".
                            val v = data1.substring(start, start + 2).toInt(16)
                            re[i] = v.toByte()
                        }
                        val data = CryptoUtil.aesCrypt(arg1 as String, re, false)
                        token2 = JSONObject(data).getString("accessCode")
                        // When "result" is not "0", `error` keeps the server's own code and the
                        // access code stays empty.
                        error = "01128"
                    }
                } catch (e: Exception) {
                    error = "51128"
                }
                // The result is filled on every path before the latch is released, so the waiting
                // thread always sees a complete result.
                val authResult = (arg0 as TaskHolder).result
                authResult.accessCode = token2
                authResult.resultCode = error
                authResult.version = "2"
                authResult.channel = "2"
                authResult.retryCount = 0
                authResult.timestamp = System.currentTimeMillis()
                (arg3 as CountDownLatch).countDown()
                return
            }
            else -> {}
        }

    // onSuccess, modes other than 8
            else -> {
                try {
                    // A missing "ret" or "data" key throws and is only logged. A "ret" other than
                    // 200 is silently ignored.
                    val ret = jsonObject.getInt("ret")
                    if (ret == 200) {
                        val result = jsonObject.getJSONObject("data")
                        (arg0 as ReportSink).report(result)
                    }
                } catch (e: Exception) {
                    DrawableFactory.logDebugAll("AppLogReporter", "sendEvent success, but parse result fail")
                }
            }

    // onError, modes other than 8
            else -> {
                DrawableFactory.logDebugAll("AppLogReporter", "sendEvent fail, errorCode=", i)
                try {
                    (arg1 as JSONObject).put("type", (arg2 as Int?) ?: 1)
                } catch (e: JSONException) {
                }
                (arg3 as ReportSink).report(arg1 as JSONObject)
            }

    // onTimeout, mode 1
            1 -> {
                (arg0 as TaskHolder).result.resultCode = "51128"
                (arg3 as CountDownLatch).countDown()
            }

    fun bindAndFetch(): Any? {
        val connection = try {
            val created = BoundServiceConnection(arg0 as CountDownLatch, arg2 as ServiceCall)
            // When binding fails, the method returns null immediately and nothing needs unbinding.
            if (!(arg3 as Context).bindService(arg1 as Intent, created, Context.BIND_AUTO_CREATE)) {
                return null
            }
            // Wait until the service is connected
            (arg0 as CountDownLatch).await()
            created
        } catch (re: Throwable) {
            re.message
            return null
        }
        return try {
            (arg2 as ServiceCall).call(connection.binder)
        } catch (re: Throwable) {
            re.message
            null
        } finally {
            // The service is unbound whether or not the call succeeded.
            unbind(connection)
        }
    }

    fun unbind(sc: BoundServiceConnection?) {
        if (sc != null) {
            // Unbinding errors are swallowed so they cannot replace the call's result.
            try {
                (arg3 as Context).unbindService(sc)
            } catch (re: Throwable) {
                re.message
            }
        }
    }


    fun onAction(prev: CacheEntry2, action: ActionEvent, next: CacheEntry2) {
        val key = next.conversationKey
        when (action) {
            is StartAction -> {
                (arg3 as HashMap<String, PageTracker>)[key] = PageTracker(arg2 as String, action.trigger)
                // A new StartAction replaces any earlier tracker for this conversation, resetting
                // all of its state.
                return
            }
            else -> {}
        }

        // Actions for conversations with no StartAction are ignored.
        val tracker = (arg3 as HashMap<String, PageTracker>)[key] ?: return
        when (action) {
            is TitleAction -> {
                // Only the first title is kept.
                if (tracker.lastDocId.isBlank()) {
                    tracker.lastDocId = action.item.id
                }
            }
            is EndAction -> {
                // The `completed` flag ensures submit success is reported at most once.
                if (!tracker.completed) {
                    tracker.completed = true
                    AnalyticsParams.trackTaskSubmitSuccess("", "ppt", null, tracker.source, 4)
                }
            }
            is UpdateAction, is SaveAction -> {
                val results = tracker.results
                val now = nowMs()
                // Start timing the presentation that is currently generating
                for (item in next.messages.filterIsInstance<ListItem>()) {
                    val pptId = item.doc.pptId
                    // Timing starts once per pptId, and only for the presentation that is
                    // currently active.
                    if (pptId.isNotBlank() && !results.containsKey(pptId) && pptId == next.activePptId) {
                        results[pptId] = now
                        // Pages that already have a preview when timing starts are marked done up
                        // front, so they never report a near-zero render time.
                        item.doc.pages
                            .filter { it.pageId.isNotBlank() && it.previewUrl.isNotBlank() }
                            .forEach { tracker.pageDone.add(pptId + "/" + it.pageId) }
                        AnalyticsParams.trackGenerateStart(tracker.trigger, null, null, null, 14)
                    }
                }
                onPptListUpdated(tracker, next)
            }
            is RefreshAction -> onPptListUpdated(tracker, next)
            is ShapeAction -> {
                val pptId = action.pptId
                // Only started and not-yet-finished presentations are handled, so a repeated shape
                // event has no effect.
                if (tracker.results.containsKey(pptId) && pptId !in tracker.seenIds) {
                    if (!action.failed) {
                        // Page-done events are flushed before the generate-done event.
                        onPptListUpdated(tracker, next)
                    }
                    finishPage(tracker, next, pptId, !action.failed)
                    if (action.failed) {
                        val item = findLastShape(next, pptId)
                        var msg = action.message
                        // The failure text falls back from the action's message to the document
                        // error, and then to the document text.
                        if (msg.isBlank()) {
                            msg = item?.doc?.error ?: ""
                            if (msg.isBlank()) {
                                msg = item?.doc?.text ?: ""
                            }
                        }
                        reportFailure(tracker, 0, msg)
                        return
                    }
                    // The task succeeds only after every started presentation has finished.
                    if (tracker.results.keys.any { it !in tracker.seenIds }) return
                    finishSuccess(tracker)
                }
            }
            is CompleteAction -> {
                // Failure is reported only after no tasks remain pending.
                if (next.pendingTasks.isEmpty()) {
                    finishPendingPages(tracker, next)
                    reportFailure(tracker, action.code, action.message)
                }
            }
            is CancelAction -> {
                finishPendingPages(tracker, next)
                reportFailure(tracker, 0, "user_cancel")
            }
            is EmptyAction -> {
                // These actions end the task only when no presentation ever started.
                if (tracker.results.isEmpty()) {
                    finishWithError(tracker, next)
                }
            }
            is SkipAction -> {
                if (tracker.results.isEmpty()) {
                    finishWithError(tracker, next)
                }
            }
            else -> {}
        }
    }

    fun onPptListUpdated(tracker: PageTracker, item: CacheEntry2) {
        val results = tracker.results
        if (results.isEmpty()) return
        val end = nowMs()
        item.messages.filterIsInstance<ListItem>().forEach {
            val docId = it.doc.pptId
            val startTime = results[docId] ?: return@forEach
            it.doc.pages.forEach { page ->
                if (page.pageId.isBlank() || page.previewUrl.isBlank()) return@forEach
                val pageKey = docId + "/" + page.pageId
                // Each pptId/pageId pair reports at most once. For example, a start of 1000 and an
                // end of 4500 give 3500 ms. The duration is clamped at 0 if the clock goes
                // backwards.
                if (tracker.pageDone.add(pageKey)) {
                    val duration = (end - startTime).coerceAtLeast(0L)
                    EventLogger.trackEvent(
                        "aippt_page_done",
                        mapOf(
                            "render_duration_ms" to duration.toString(),
                        ),
                        0,
                        4,
                    )
                }
            }
        }
    }

    fun finishPage(
        tracker: PageTracker,
        item: CacheEntry2,
        pptId: String,
        success: Boolean,
    ) {
        // The pptId is marked seen first, so later shape events for it are ignored.
        tracker.seenIds.add(pptId)
        // An unstarted pptId uses the current time, which reports a duration of 0.
        val start = tracker.results[pptId] ?: nowMs()
        val doc = findLastShape(item, pptId)
        val pageCount = doc?.doc?.pages?.size ?: 0
        val duration = (nowMs() - start).coerceAtLeast(0L)
        EventLogger.trackEvent(
            "aippt_generate_done",
            mapOf(
                "result" to if (success) "success" else "fail",
                "task_id" to pptId,
                "page_count" to pageCount.toString(),
                "duration_ms" to duration.toString(),
            ),
            0,
            4,
        )
    }

    fun finishPendingPages(tracker: PageTracker, item: CacheEntry2) {
        val pending = tracker.results.keys.filter { it !in tracker.seenIds }
        for (pptId in pending) {
            finishPage(tracker, item, pptId, false)
        }
    }

    fun finishSuccess(tracker: PageTracker) {
        // finishSuccess and reportFailure share the `finished` flag, so whichever runs first is
        // the only terminal report.
        if (tracker.finished) return
        tracker.finished = true

        AnalyticsParams.trackTaskProcessSuccess("", "ppt", tracker.source, 4)
    }

    fun reportFailure(
        tracker: PageTracker,
        resultCode: Int,
        resultMsg: String,
    ) {
        if (tracker.finished) return
        tracker.finished = true
        AnalyticsParams.trackTaskProcessFail(
            "",
            "ppt",
            AnalyticsParams.combineTitle(resultCode.takeIf { it > 0 }?.toString(), resultMsg),
            tracker.source,
            8,
        )
    }

    fun finishWithError(tracker: PageTracker, item: CacheEntry2) {
        // The task counts as a success unless the recorded title item is a failed ChatItem2.
        val doc = item.messages.firstOrNull { it.id() == tracker.lastDocId } as? ChatItem2

        if (doc != null && doc.failed) {
            // A blank error text falls back to the item's text.
            reportFailure(tracker, 0, doc.errorText.ifBlank { doc.text })
        } else {
            finishSuccess(tracker)
        }
    }


    /**
     * Reads the clock from arg1, so it is valid only in mode 7.
     */
    private fun nowMs(): Long = ((arg1 as Function0<*>).invoke() as Number).toLong()

    companion object {
        @JvmStatic
        fun findLastShape(entry: CacheEntry2, pptId: String): ListItem? {
            // Returns the newest matching item, or null when none matches.
            return entry.messages.filterIsInstance<ListItem>().lastOrNull { it.doc.pptId == pptId }
        }
    }

    }
}
