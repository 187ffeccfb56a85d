/*
 * Polls the server for one image-generation batch and merges each reply into the entries the chat
 * content already holds. start launches a coroutine that hands this looper to
 * LaunchLoopContinuation. loopQuery requests the batch and turns each task's images, or
 * placeholders for failed tasks, into fresh entries. It then copies task ids, image URLs, status
 * and error fields onto the matching local entries and posts EventMsg code 30. Polling repeats
 * through recursive calls that share the pollCount field, which caps the total number of requests;
 * handleTimeout, reached through the companion, closes out the batch with timeout marking and
 * analytics.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenImageQueryBatchInfo
import com.solrodor.kmzs.bean.GenImageQueryInfo
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

/**
 * 轮询生图批次（batchId）的状态：每轮查询结果合并到 GenImageChatContent 的 GenImageEntry 列表，
 * 并发送 EventMsg(30, chatContent) 通知刷新。最多轮询 MAX_POLL_COUNT 轮。
 */
class QueryLooper(
    val chatContent: GenImageChatContent,
) {
    /**
     * Requests made so far, counted across the recursive loopQuery calls; nothing here resets it,
     * so once it passes MAX_POLL_COUNT further loopQuery calls on this looper send no request.
     */
    var pollCount: Int = 0

    /**
     * Returns at once; the polling runs in a coroutine on a newly created default scope, with this
     * looper passed to LaunchLoopContinuation.
     */
    fun start() {
        CoroutineScopes.newDefaultScope().launch {
            LaunchLoopContinuation(this@QueryLooper).invoke(this)
        }
    }

    /**
     * Every exit returns normally: polling finished, account banned, empty task list, request
     * failed in the background, or count used up. A caller cannot tell these apart by the return
     * alone.
     */
    suspend fun loopQuery() {
        // pollCount is raised before each request, so the check passes at 0 through 40 and at most
        // 41 requests are sent in total. Example: after the 40th request pollCount is 40, one more
        // is allowed, and at 41 the loop ends.
        while (pollCount <= MAX_POLL_COUNT) {
            // Checked before every request, including those made by the recursive calls.
            if (AccountBanManager.isBanned()) {
                return
            }
            // The increment is inside runCatching, so failed requests also use up the poll budget.
            val response = runCatching {
                pollCount++
                NetworkInterceptorConfig.instance.apiService().queryTextToImageBatch(
                    longArrayOf(chatContent.batchId),
                )
            }

            if (response.isSuccess) {
                // Only one batch id is sent, so only the first batch of the result is read.
                val resultList = response.getOrNull()?.result as List<GenImageQueryBatchInfo>?
                val batch = resultList?.firstOrNull<GenImageQueryBatchInfo>()
                val tasks = batch?.tasks
                // tasks 为空时走下方的 "Error" 重试
                if (tasks != null) {
                    // An empty task list ends polling without posting an event, while a null list
                    // falls through to the delayed retry at the end of the loop.
                    if (tasks.isEmpty()) {
                        return
                    }
                    // Set to 1 if any task in this reply is still processing; this decides below
                    // whether to poll again.
                    var isProcessing = 0
                    val entries = mutableListOf<GenImageEntry>()
                    var index = 0
                    while (true) {
                        if (index < tasks.size) {
                            val info = tasks[index] as GenImageQueryInfo
                            // Walks the tasks in order; once index reaches tasks.size the merge
                            // step below runs once and the method returns.
                            if (info.isProcessing()) isProcessing = 1

                            val images = info.images
                            if (images != null) {
                                for (img in images) {
                                    // One entry per returned image. Each field forced with !! must
                                    // be non-null, because this code is outside runCatching and a
                                    // null would throw out of loopQuery.
                                    val entry = GenImageEntry(
                                        info.id,
                                        chatContent.batchId,
                                        info.provider!!,
                                        info.providerName!!,
                                        info.model!!,
                                        info.modelName!!,
                                        info.icon,
                                        info.width,
                                        info.height,
                                        info.prompt!!,
                                        info.status!!,
                                        img.url!!,
                                        info.generateImageNum,
                                        info.refImages ?: mutableListOf(),
                                        info.aspectRatio!!,
                                        info.styleId!!,
                                        info.styleName!!,
                                        info.params,
                                        startTime = info.startTime,
                                        endTime = info.endTime,
                                        imageReference = info.imageReference,
                                        errorCode = info.errorCode,
                                        errorMsg = info.errorMsg.orEmpty(),
                                        imageThumbUrl = img.thumbUrl.orEmpty(),
                                    )
                                    entries.add(entry)
                                }
                            }

                            // 未成功且没有图片：按 generateImageNum 生成占位条目
                            if (!info.isSuccess()) {
                                val imgs = info.images
                                // Placeholders are made only when images is an empty list; a null
                                // list produces none.
                                if (imgs != null && imgs.isEmpty()) {
                                    var i = 0
                                    // Example: generateImageNum 4 gives four placeholders with an
                                    // empty image URL; zero or a negative count gives none.
                                    val failedCount = info.generateImageNum

                                    while (i < failedCount) {
                                        // Unlike the image entries above, refImages and errorMsg
                                        // are forced with !! here rather than given defaults.
                                        val entry = GenImageEntry(
                                            info.id,
                                            chatContent.batchId,
                                            info.provider!!,
                                            info.providerName!!,
                                            info.model!!,
                                            info.modelName!!,
                                            info.icon,
                                            info.width,
                                            info.height,
                                            info.prompt!!,
                                            info.status!!,
                                            "",
                                            info.generateImageNum,
                                            info.refImages!!,
                                            info.aspectRatio!!,
                                            info.styleId!!,
                                            info.styleName!!,
                                            info.params,
                                            startTime = info.startTime,
                                            endTime = info.endTime,
                                            imageReference = info.imageReference,
                                            errorCode = info.errorCode,
                                            errorMsg = info.errorMsg!!,
                                        )
                                        // 处理中，或错误码在 ErrorCodeSets 中时显示
                                        val show = if (!info.isProcessing()) {
                                            // Example: a failed, non-processing task whose
                                            // errorCode is not a retry code gets hidden
                                            // placeholders, while the same task still processing
                                            // shows them.
                                            ErrorCodeSets.isRetryCode(info.errorCode)
                                        } else {
                                            true
                                        }
                                        entry.mIsShow = show
                                        entries.add(entry)
                                        i++
                                    }
                                }
                            }

                            // Overwritten for every task, so the last task's startTime is the one
                            // kept.
                            chatContent.startTime = info.startTime
                            index++
                            continue
                        }

                        // 更新本地的 taskId
                        val groupedNew = entries.groupBy({ it.taskId })
                        // The fresh entries are never added to the list. They only update local
                        // entries that already exist, matched first by taskId.
                        val groupedCurrent = chatContent.genImageEntries.groupBy({ it.taskId })

                        groupedNew.forEach { (taskId, list) ->
                            val single = list.firstOrNull() ?: return@forEach

                            // If no local entry has this taskId, the fallback below matches local
                            // entries by provider and model. If that also finds none, this group's
                            // data is dropped.
                            var slot = groupedCurrent[taskId]
                            if (slot == null) {
                                val entriesList = chatContent.genImageEntries
                                val filtered = mutableListOf<GenImageEntry>()
                                for (item in entriesList) {
                                    if (item.provider == single.provider && item.model == single.model) {
                                        filtered.add(item)
                                    }
                                }
                                if (filtered.isEmpty()) {
                                    slot = null
                                } else {
                                    slot = filtered
                                }
                            }

                            if (slot != null) {
                                slot.forEachIndexed { index, entry ->
                                    if (entry.taskId != single.taskId) {
                                        LogHelper.d(
                                            "QueryLooper",
                                            "update taskId from ${entry.taskId} to ${single.taskId}, model:${single.model}, provider:${single.provider}",
                                        )
                                        // Renames the local entry to the server's taskId and
                                        // passes the same id, as a string, to the genPicTasks item
                                        // with the same provider and model.
                                        entry.taskId = single.taskId
                                        val genPicTask = chatContent.genPicTasks
                                            .firstOrNull { it.provider == single.provider && it.model == single.model }
                                        genPicTask?.setTaskId(single.taskId.toString())
                                    }
                                    // Entries are paired by position. Example: four local entries
                                    // and two new ones give images to positions 0 and 1 only. An
                                    // image already present is kept, but the thumbnail URL is
                                    // always replaced.
                                    if (index < list.size) {
                                        val newItem = list[index]
                                        if (entry.image.isNullOrBlank()) {
                                            entry.image = newItem.image
                                        }
                                        entry.imageThumbUrl = newItem.imageThumbUrl
                                    }
                                    // All flags come from the group's first new entry. On success
                                    // an entry stays shown only if it was shown and has an image;
                                    // otherwise it takes that entry's mIsShow.
                                    if (single.isSuccess()) {
                                        entry.mIsShow = !entry.image.isNullOrBlank() && entry.mIsShow
                                    } else {
                                        entry.mIsShow = single.mIsShow
                                    }
                                    // Status and error fields come from the first new entry of the
                                    // group, so every entry of one task ends up with the same
                                    // values.
                                    entry.status = single.status
                                    entry.errorMsg = single.errorMsg
                                    entry.errorCode = single.errorCode
                                }
                            }
                        }

                        // Exposure is turned off only once no task is still processing.
                        if (isProcessing == 0) {
                            chatContent.setExposure(false)
                        }
                        // Posted after every merge, whether or not polling continues.
                        EventBusHolder.instance().post(EventMsg(30, chatContent))
                        if (isProcessing != 0) {
                            LogHelper.d("QueryLooper", "Processing")
                            // Waits 10 s, the same as POLL_INTERVAL_MS, then polls again through
                            // recursion, which shares pollCount with this call.
                            Coroutines.delay(10000L)
                            loopQuery()
                            return
                        }
                        chatContent.genImageEntries?.forEach { entry ->
                            LogHelper.d(
                                "QueryLooper",
                                "taskId:${entry.taskId}, model:${entry.model}, provider:${entry.provider}, status:${entry.status}, errorCode:${entry.errorCode}, image:${entry.image}, show:${entry.mIsShow}",
                            )
                        }
                        // Reached only when no task was processing, after the final state of each
                        // entry has been logged.
                        return
                    }
                }
            } else {
                // Reached when the request itself threw.
                LogHelper.d("QueryLooper", "Catch Error")
                // While the app is in the background the batch is saved for later and reported instead of
                // retried.
                if (!AppLifecycleObserver.isForeground.get()) {
                    LogHelper.e("application", "loopQuery")
                    PendingChatQueue.instance.save(chatContent)
                    ErrorReporter.report(response.exceptionOrNull()!!)
                    return
                }
                // In the foreground a failed request is retried after the poll interval through a
                // recursive call.
                Coroutines.delay(POLL_INTERVAL_MS)
                loopQuery()
                return
            }

            // Reached when the reply had no batch or a null task list; the loop waits and asks
            // again.
            LogHelper.d("QueryLooper", "Error")
            Coroutines.delay(POLL_INTERVAL_MS)
        }
    }

    // 轮询结束后：仍在处理中的条目标记为超时，上报结果，有超时则保存并刷新
    private suspend fun handleTimeout() {
        // Records whether any entry was still unfinished, which decides the save and event at the
        // end.
        var timedOut = false
        for (entry in chatContent.genImageEntries) {
            // Marking comes before reporting, so timed-out entries are reported with status
            // TIMEOUT, code 1005 and message "timeout".
            if (entry.status == "PROCESSING" || entry.status == "PENDING") {
                timedOut = true
                entry.status = "TIMEOUT"
                entry.errorCode = 1005
                entry.errorMsg = "timeout"
            }
        }
        // This block runs once, after every entry has been checked. It reports every entry and
        // removes both cache keys. With no entries, nothing is reported.
        val localMap = WordGenPicPresenter.batchParamsCache

        // 功能使用成功、功能使用失败上报
        var functionType = localMap["function_type${chatContent.batchId}"] as? String
        // Both values are read from a shared cache keyed by batchId; homeChild may be null and is
        // passed on as it is.
        var homeChild = localMap["homeprechildobj${chatContent.batchId}"] as? HomePreChildObj
        // Function-level success and failure events are sent only when a function type was cached
        // for this batch.
        if (!functionType.isNullOrBlank()) {
            chatContent.genImageEntries?.forEach { item ->
                if (item.isSuccess()) {
                    AnalyticsEvents.trackFunctionUseSuccess(functionType, homeChild, item.modelName)
                } else {
                    AnalyticsEvents.trackFunctionUseFail(
                        functionType,
                        homeChild,
                        item.modelName,
                        "${item.errorCode}_${item.errorMessage}",
                    )
                }
            }
        }
        // The keys are removed whether or not events were sent, and any exception from the removal
        // is ignored.
        runCatching {
            val cache = WordGenPicPresenter.batchParamsCache
            cache.remove("function_type${chatContent.batchId}")
            cache.remove("homeprechildobj${chatContent.batchId}")
        }

        // 各个模型出图接口的成功和失败
        for (entry in chatContent.genImageEntries) {
            // Entries with reference images count as image-to-image, all others as text-to-image;
            // every entry is reported, hidden placeholders included.
            val type = if (entry.referImages.isNotEmpty()) "i2i" else "t2i"
            if (entry.isSuccess()) {
                AnalyticsEvents.trackTaskProcessSuccess(entry.modelName, type)
            } else {
                AnalyticsEvents.trackTaskProcessFail(entry.modelName, type, "${entry.errorCode}_${entry.errorMessage}")
            }
        }

        // Without a timeout nothing is saved and no refresh event is posted.
        if (!timedOut) return
        PendingChatQueue.instance.save(chatContent)
        EventBusHolder.instance().post(EventMsg(30, chatContent))
    }

    companion object {
        /**
         * Caps pollCount as checked at the top of loopQuery; together with the 10 s interval this
         * bounds polling to about 41 requests.
         */
        const val MAX_POLL_COUNT = 40
        const val POLL_INTERVAL_MS = 10000L

        /** The end-of-polling step of [looper] (timeouts marked, results reported), for its launch block. */
        suspend fun handleTimeout(looper: QueryLooper) = looper.handleTimeout()
    }
}
