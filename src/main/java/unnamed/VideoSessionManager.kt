/*
 * Keeps the video-generation history for one page: a list of chat contents, a paging flag, a
 * loading flag, and one LiveData of list events exposed under three names. ensureLoading launches
 * a ListLoadCoroutine in the owner's lifecycle scope, but not while the previous job is still
 * active. load fetches one page of ten batches and turns each batch into one GenVideoChatContent
 * with one entry per model. mergeSessions rebuilds the list from in-flight items plus a new page.
 * handleResponse applies a batch submit result to an entry set, and the companion helpers mark
 * failures and may report them to analytics.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.FileType
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicRecord
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

class VideoSessionManager(val lifecycleOwner: LifecycleOwner) {
    /**
     * Set to true when load starts and back to false just before load returns.
     */
    var loading = false
    /**
     * Holds the most recent launched load; ensureLoading reads isActive, so a finished or
     * cancelled job allows a new launch.
     */
    var job: Job? = null
    val sessions = mutableListOf<GenVideoChatContent>()
    /**
     * Copied from each page's isHasNext in load; a failed request leaves it unchanged.
     */
    var hasMore = true
    /**
     * Starts as ChatListIdle; events and listEvent return this same object.
     */
    val sessionsLiveData = MutableLiveData<ChatListEvent>(ChatListIdle())

    /** The running history load, under the name the page uses. */
    var loadJob: Job?
        get() = job
        set(value) {
            job = value
        }

    /**
     * Returns the sessions list object itself, so changes made through this property change
     * sessions.
     */
    val chatContents: MutableList<GenVideoChatContent>
        get() = sessions

    /** List changes for the page; the same LiveData as [sessionsLiveData]. */
    val events: MutableLiveData<ChatListEvent>
        get() = sessionsLiveData

    val listEvent: MutableLiveData<ChatListEvent>
        get() = sessionsLiveData

    /** Loads the next page of history unless a load is running. */
    fun loadHistory() = ensureLoading()

    fun ensureLoading() {
        // A null job or one that is no longer active lets a new launch go ahead; a running job
        // makes this call do nothing.
        if (job?.isActive == true) return
        // 使用 launch 方法
        job = lifecycleOwner.lifecycleScope.launch(block = ListLoadCoroutine(this))
    }

    /**
     * 合并会话列表，优化重复查找。
     */
    fun mergeSessions(newSessions: List<GenVideoChatContent>) {
        // 1. 新会话中有效的 batchId
        val uniqueBatchIds = newSessions.map { it.batchId }.filter { it > 0 }.toMutableSet()

        // 2. 保留未被新会话覆盖的处理中会话
        val keepSessions =
            sessions.filter { session -> session.isProcessing && (session.batchId == 0L || session.batchId !in uniqueBatchIds) }

        // 3. 更新会话列表
        sessions.clear()
        // Kept items go first, ahead of the new page. Example: old [A processing batch 0, B
        // processing batch 5, C done batch 7] and new [D batch 5, E batch 8] give [A, D, E]. A
        // stays because 0 is never matched, B is replaced by batch 5, and C is dropped because it
        // is not processing.
        sessions.addAll(keepSessions)
        sessions.addAll(newSessions)
    }

    /**
     * Sends the map as a batch generation request and writes the outcome into genVideoChatContent.
     * reportFail is passed as markEntryFailed's ignore flag, so true suppresses the analytics
     * event.
     */
    suspend fun handleResponse(
        map: MutableMap<String, Any?>,
        genVideoChatContent: GenVideoChatContent,
        reportFail: Boolean
    ) {
        // A thrown request error marks every entry failed, like a failed response.
        val res = runCatching { ApiClient.service.apiService().generateImageToVideoBatch(@Suppress("UNCHECKED_CAST") (map as Map<String, Any>)) }.getOrElse {
            // Cancellation is rethrown so that a cancelled coroutine does not mark entries failed.
            if (it is CancellationException) throw it
            val string = ChatUtils.getString3(R.string.str_error_word_gen_pic_1002)
            markAllFailed(genVideoChatContent, 1002, string, reportFail)
            return
        }
        // A null response changes nothing, and the entries keep their current state.
        res?.let { res ->
            if (res.isSus()) {
                // A successful response without a result returns early, leaving batchId and all
                // entries untouched.
                val result = res.result ?: return
                genVideoChatContent.batchId = result.batchId
                for (entry in genVideoChatContent.genImageEntries) {
                    // Tasks are matched to entries by model, and the first matching task wins. An
                    // entry with no matching task keeps its old batchId, taskId and status.
                    val optTask = result.tasks.find { task -> task.model == entry.model }
                    optTask?.let {
                        LogHelper.d("SessionManagerVideo", it.toString())
                        entry.batchId = result.batchId
                        entry.taskId = it.taskId

                        // Only the entry whose task reports failure is marked; the others keep
                        // their new ids.
                        if (!it.isSuccess) {
                            markEntryFailed(entry, it.errorCode, it.errorMessage, reportFail)
                        }
                    }
                }
            } else {
                // Code 9019 gets its own message and passes false as ignore, so the analytics
                // report can fire whatever reportFail is.
                if (res.message?.code == 9019) {
                    val string = ChatUtils.getString3(R.string.biz_error_9019)
                    markAllFailed(genVideoChatContent, 9019, string, false)
                } else {
                    val string = ChatUtils.getString3(R.string.str_error_word_gen_pic_1002)
                    markAllFailed(genVideoChatContent, 1002, string, reportFail)
                }
            }
        }
    }

    companion object {
        val cache = mutableMapOf<Any, Any>()

        /**
         * Sets status, code and message on the entry. It reports only when ignore is false,
         * pendingPrompt is not blank, and the entry's isFailed() holds. The event label is
         * errorCode, an underscore, then errorMessage.
         */
        fun markEntryFailed(genImageEntry: GenImageEntry, errorCode: Int, msg: String, ignore: Boolean) {
            genImageEntry.status = "FAILED"
            genImageEntry.errorCode = errorCode
            genImageEntry.errorMsg = msg
            // Reads the prompt and home child held on GenVideoFragment2 at call time, so the
            // report uses whatever those hold now.
            val pendingPrompt = GenVideoFragment2.pendingPrompt
            if (!ignore && !pendingPrompt.isNullOrBlank() && genImageEntry.isFailed()) {
                AnalyticsEvents.trackFunctionUseFail(
                    pendingPrompt,
                    GenVideoFragment2.pendingHomeChild,
                    genImageEntry.modelName,
                    genImageEntry.errorCode.toString() + "_" + genImageEntry.errorMessage
                )
            }
        }

        /**
         * Gives every entry the same code and message; an empty entry list does nothing.
         */
        fun markAllFailed(
            genImageInfo: GenVideoChatContent, errorCode: Int,
            msg: String, ignore: Boolean
        ) {
            genImageInfo.genImageEntries.forEach {
                markEntryFailed(it, errorCode, msg, ignore)
            }
        }
    }

    /**
     * Fetches one history page of up to ten batches starting at nextOffset and returns it
     * converted. It does not change the sessions property, so the caller must merge the result.
     */
    suspend fun load(
        nextOffset: Long
    ): MutableList<GenVideoChatContent> {
        loading = true
        val result = runCatching {
            ApiClient.service.apiService().getImageToVideoHistory(
                start = nextOffset,
                limit = 10
            )
        }
        // This local list shadows the sessions property inside load.
        val sessions = mutableListOf<GenVideoChatContent>()

        if (result.isSuccess) {
            val data = result.getOrNull()?.result as WordGenPicRecord?
            if (data == null) {
                // Only pages after the first show the network toast, so a failed first load
                // (offset 0) returns an empty list silently.
                if (nextOffset != 0L) {
                    ToastUtils2.showResource(R.string.str_network_error)
                }
            } else {
                hasMore = data.isHasNext

                if (data.data.isNotEmpty()) {
                    data.data.forEach { batch ->
                        val chatContent = GenVideoChatContent().apply {
                            // The id goes through BigDecimal and then toLong, which drops any
                            // fractional part.
                            batchId = BigDecimal(batch.batchId).toLong()

                            createTime = batch.createTime
                        }
                        val genEntries = mutableListOf<GenImageEntry>()
                        val processModeList = mutableListOf<VideoModel>()
                        val genFiles = mutableListOf<HomeFileBean>()

                        // The first model supplies the batch-wide fields and reference images.
                        // Every model adds one VideoModel and one entry, so a batch with three
                        // models yields three of each.
                        batch.models.forEachIndexed { index, genImageQueryInfo ->
                            if (index == 0) {
                                chatContent.apply {
                                    prompt = genImageQueryInfo.prompt
                                    taskType = genImageQueryInfo.taskType
                                    aspectRatio = genImageQueryInfo.aspectRatio
                                    // The content is always set to one image, whatever the models
                                    // report.
                                    this.generateImageNum = 1
                                    this.duration = genImageQueryInfo.duration
                                    this.resolution = genImageQueryInfo.resolution
                                    this.isAudio = genImageQueryInfo.isAudio
                                    startTime = genImageQueryInfo.startTime
                                    endTime = genImageQueryInfo.endTime
                                }
                                // Thumbnails pair with images by index; a missing list or index
                                // gives a null thumbnail.
                                genImageQueryInfo.refImages.forEachIndexed { index2, url ->
                                    genFiles.add(HomeFileBean().apply {
                                        presignUrl = url
                                        this.thumbnailUrl = genImageQueryInfo.refImageThumbs?.getOrNull(index2)
                                        this.type = 1
                                        this.status = 1
                                        mFileType = FileType.JPEG.mime
                                    })
                                }
                            }
                            processModeList.add(
                                VideoModel().apply {
                                    provider = genImageQueryInfo.provider
                                    model = genImageQueryInfo.model
                                    name = genImageQueryInfo.modelName
                                    providerName = genImageQueryInfo.providerName
                                    icon = genImageQueryInfo.icon
                                }
                            )
                            // image is left empty here; video results go in videoUrl and the
                            // preview fields.
                            val ge = GenImageEntry(
                                taskId = genImageQueryInfo.id,
                                batchId = chatContent.batchId,
                                provider = genImageQueryInfo.provider,
                                providerName = genImageQueryInfo.providerName,
                                model = genImageQueryInfo.model,
                                modelName = genImageQueryInfo.modelName,
                                icon = genImageQueryInfo.icon,
                                width = genImageQueryInfo.width,
                                height = genImageQueryInfo.height,
                                prompt = genImageQueryInfo.prompt,
                                status = genImageQueryInfo.status,
                                image = "",
                                generateImageNum = genImageQueryInfo.generateImageNum,
                                referImages = genImageQueryInfo.refImages,
                                aspectRatio = genImageQueryInfo.aspectRatio,
                                styleId = genImageQueryInfo.styleId ?: 0,
                                styleName = genImageQueryInfo.styleName ?: "",
                                params = genImageQueryInfo.params,
                                createTime = genImageQueryInfo.createTime,
                                startTime = genImageQueryInfo.startTime,
                                endTime = genImageQueryInfo.endTime,
                                imageReference = genImageQueryInfo.imageReference,
                                errorCode = genImageQueryInfo.errorCode,
                                errorMsg = genImageQueryInfo.errorMsg,
                                videoUrl = genImageQueryInfo.videoUrl,
                                watermarkUrl = genImageQueryInfo.watermarkUrl,
                                videoPreviewImage = genImageQueryInfo.previewImageUrl,
                                videoPreviewThumbUrl = genImageQueryInfo.previewImageThumbUrl,
                                duration = genImageQueryInfo.duration,
                                resolution = genImageQueryInfo.resolution,
                                isVideo = true,
                                audio = genImageQueryInfo.isAudio,
                                taskType = genImageQueryInfo.taskType
                            ).apply {
                                // Processing entries are always shown. Otherwise the entry is
                                // shown only if ErrorCodeSets treats its error code as a retry
                                // code.
                                mIsShow =
                                    if (genImageQueryInfo.isProcessing) true else ErrorCodeSets.isRetryCode(genImageQueryInfo.errorCode)
                                if (isProcessing()) {
                                    //任务超时，status 改为 TIMEOUT
                                    val timeoutMillis = 60 * 60 * 1000
                                    // createTime is compared with the device clock in milliseconds
                                    // against a limit of 3,600,000. Example: an entry created 90
                                    // minutes ago has stayed 5,400,000 ms and becomes TIMEOUT with
                                    // code 1005.
                                    val stayingTime = System.currentTimeMillis() - createTime
                                    if (stayingTime > timeoutMillis) {
                                        status = "TIMEOUT"
                                        // 设置失败原因
                                        errorCode = 1005
                                    }
                                }
                            }
                            genEntries.add(ge)
                        }
                        // Assigned after the model loop so that the lists are complete and in
                        // model order.
                        chatContent.genVideoModels = processModeList
                        chatContent.genImageEntries = genEntries
                        chatContent.referPics = genFiles
                        sessions.add(chatContent)
                    }
                }
            }
        } else {
            if (nextOffset != 0L) {
                ToastUtils2.showResource(R.string.str_network_error)
            }
        }
        // Reached on every path through the request outcome; the returned list is empty on failure
        // or an empty page.
        loading = false
        return sessions
    }
}
