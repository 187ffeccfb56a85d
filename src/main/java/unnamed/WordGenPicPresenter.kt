/*
 * Drives the AI image tab. It pages server history into chat contents. For a new send, it builds a
 * local batch with placeholder entries, shows it, waits for reference uploads, asks the server for
 * the batch and its per-model tasks, and then starts a poll. The shared state is the GenImageEntry
 * objects the page draws: prepareImages, createBatch and failEntry each write failure, batch id or
 * task id into those same objects. A send runs in order submit or prepareGenerate, then
 * submitChat, prepareImages, submitBatch, createBatch and QueryLooper, and later steps read the
 * params["images"] and batchId that earlier ones wrote.
 */
package unnamed

import unnamed.CommonUtils3.runAllSuspend
import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.FileType
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.WordGenPicBatchBean
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.bean.WordGenPicRecord
import com.solrodor.kmzs.bean.WordGenPicTask
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * One presenter serves one host, so its list, flags, uploader and poll job belong to that host,
 * while batchParamsCache in the companion is shared by every instance.
 */
class WordGenPicPresenter(val view: DelayedHost) {
    /**
     * Backs contents; addChatContent inserts new batches at index 0, so index 0 is always the
     * newest local send.
     */
    val pendingFiles = ArrayList<GenImageChatContent>()

    /** The batches the AI image tab shows, newest first; the chat adapter draws this list. */
    val contents: ArrayList<GenImageChatContent> get() = pendingFiles
    /**
     * Set true on entry to loadRecords and back to false on each of its return paths, including a
     * failed request and an empty page.
     */
    var isLoading: Boolean = false
    /**
     * Copied from isHasNext only when a page request returns a result; a failed request leaves the
     * previous value.
     */
    var hasNextPage: Boolean = true

    /**
     * Replaced by each call of uploadFiles or startUploading, so it holds only the most recently
     * started runner.
     */
    internal var uploader: ContextBatchRunner? = null

    /**
     * Kept so startPolling can skip launching while an earlier poll is still active.
     */
    var pollingJob: Job? = null

    companion object {
        private const val TAG = "GenPicSession"

        /** Whether the page's current send repeats an earlier one; no page marks a send so. */
        private val WordGenPicActivity.Companion.isRetry: Boolean get() = false

        /**
         * Filled by submitBatch per server batch id: the concatLong key built from "function_type"
         * holds the prompt, and "homeprechildobj" plus the id holds homeChild; the map keeps
         * insertion order.
         */
        @JvmField
        val batchParamsCache = LinkedHashMap<String, Any?>()

        /**
         * Marks one entry FAILED with the given code and message. The failure is reported to
         * analytics only when the page's prompt is non-blank and homeChild is set; otherwise the
         * entry still fails, but silently.
         */
        @JvmStatic
        fun failEntry(genImageEntry: GenImageEntry, code: Int, msg: String) {
            genImageEntry.status = "FAILED"
            genImageEntry.errorCode = code
            genImageEntry.errorMsg = msg
            val prompt = WordGenPicActivity.prompt
            val homeChild = WordGenPicActivity.homeChild
            if (!prompt.isNullOrBlank() && homeChild != null) {
                AnalyticsEvents.trackFunctionUseFail(
                    prompt,
                    homeChild,
                    genImageEntry.modelName,
                    "${code}_${msg}"
                )
            }
        }

        /**
         * Fails each entry of the batch with one code and message; each entry reports on its own,
         * so a batch of 4 entries sends 4 failure events.
         */
        @JvmStatic
        fun failAllEntries(genImageInfo: GenImageChatContent, code: Int, msg: String) {
            genImageInfo.genImageEntries.forEach {
                failEntry(it, code, msg)
            }
        }
    }

    /**
     * Fetches one history page of 10 batches and turns each record into a GenImageChatContent,
     * leaving placement to the caller. A failed request returns an empty list and shows a network
     * toast only for pages after 0, so a failed first load is silent.
     */
    suspend fun loadRecords(page: Long): ArrayList<GenImageChatContent> {
        isLoading = true
        val dataList = ArrayList<GenImageChatContent>()
        // Any throwable from the request becomes null, so an exception and a missing result take
        // the same early return.
        val res: ApiResData<WordGenPicRecord?>? = try {
            NetworkInterceptorConfig.instance.apiService().getTextToImageHistory(page, 10)
        } catch (e: Throwable) {
            null
        }
        val result = res?.result
        if (result == null) {
            if (page != 0L) {
                ToastUtils2.showResource(R.string.str_network_error)
            }
            isLoading = false
            return dataList
        }

        hasNextPage = result.isHasNext

        if (result.data.isEmpty()) {
            isLoading = false
            return dataList
        }

        result.data.forEach { it ->
            val content = GenImageChatContent()
            // The batch id is parsed through BigDecimal and truncated to a Long by toLong.
            content.batchId = BigDecimal(it.batchId).toLong()
            val entries = mutableListOf<GenImageEntry>()
            val models = mutableListOf<WordGenPicModel>()
            val refImages = mutableListOf<HomeFileBean>()
            // Each element is one model's task in the batch; prompt, ratio, count, style and
            // reference images are read from the first model only.
            it.models.forEachIndexed { index, it ->
                if (index == 0) {
                    content.apply {
                        prompt = it.prompt
                        aspectRatio = it.aspectRatio
                        generateImageNum = it.generateImageNum
                        styleId = it.styleId

                        // References pair with thumbnails by index, so a missing or shorter
                        // thumbnail list leaves thumbnailUrl null; status 1 marks them as already
                        // uploaded, the state prepareImages checks.
                        it.refImages.forEachIndexed { imgIndex, url ->
                            refImages.add(HomeFileBean().apply {
                                this.presignUrl = url
                                thumbnailUrl = it.refImageThumbs?.getOrNull(imgIndex)
                                type = 1
                                status = 1
                                mFileType = FileType.JPEG.mime
                            })
                        }
                    }
                }

                val model = WordGenPicModel()
                model.apply {
                    provider = it.provider
                    code = it.model
                    name = it.modelName
                    icon = it.icon
                }
                models.add(model)

                // At most generateImageNum images become shown entries; with num 2 and 3 images
                // returned, only the first 2 appear.
                it.images?.take(it.generateImageNum)?.forEach { image ->
                    GenImageEntry(
                        taskId = it.id,
                        batchId = content.batchId,
                        provider = it.provider,
                        providerName = it.providerName,
                        model = it.model,
                        modelName = it.modelName,
                        icon = it.icon,
                        width = it.width,
                        height = it.height,
                        prompt = it.prompt,
                        status = it.status,
                        image = image.url,
                        imageThumbUrl = image.thumbUrl,
                        errorCode = it.errorCode,
                        errorMsg = it.errorMsg,
                        generateImageNum = it.generateImageNum,
                        referImages = it.refImages,
                        aspectRatio = it.aspectRatio,
                        styleId = it.styleId ?: 0L,
                        styleName = it.styleName ?: "",
                        params = it.params,
                        startTime = it.startTime,
                        endTime = it.endTime,
                        imageReference = it.imageReference,
                    ).apply {
                        mIsShow = true
                        entries.add(this)
                    }
                }

                // A failed model with an empty image list gets num image-less placeholder entries
                // so the grid keeps its slots; a null image list yields none.
                if (!it.isSuccess && it.images?.isEmpty() == true) {
                    // 失败
                    repeat(it.generateImageNum) { _ ->
                        GenImageEntry(
                            taskId = it.id,
                            batchId = content.batchId,
                            provider = it.provider,
                            providerName = it.providerName,
                            model = it.model,
                            modelName = it.modelName,
                            icon = it.icon,
                            width = it.width,
                            height = it.height,
                            prompt = it.prompt,
                            status = it.status,
                            image = "",
                            errorCode = it.errorCode,
                            errorMsg = it.errorMsg,
                            generateImageNum = it.generateImageNum,
                            referImages = it.refImages,
                            aspectRatio = it.aspectRatio,
                            styleId = it.styleId ?: 0L,
                            styleName = it.styleName ?: "",
                            params = it.params,
                            startTime = it.startTime,
                            endTime = it.endTime,
                            imageReference = it.imageReference,
                        ).apply {
                            // A finished failure keeps its slot visible only for a retryable error
                            // code, while a task still processing always shows.
                            mIsShow = if (!it.isProcessing) { // 不是处理中, 只显示可重试的
                                ErrorCodeSets.isRetryCode(it.errorCode)
                            } else {
                                true
                            }
                            entries.add(this)
                        }
                    }
                }

                // Overwritten by every model in turn, so the batch ends with the last model's
                // start and end times.
                content.startTime = it.startTime
                content.endTime = it.endTime
            }
            content.genModels = models
            content.genImageEntries = entries
            content.referPics = refImages
            dataList.add(content)
        }
        isLoading = false
        return dataList
    }

    /**
     * Waits for the reference upload jobs. If any file is not at status 1, it fails the whole
     * batch with 1004 and returns false. Otherwise it writes the URLs into params["images"] and
     * into every entry. With no reference files it leaves params alone and returns true.
     */
    suspend fun prepareImages(
        params: MutableMap<String, Any>,
        batchInfo: GenImageChatContent,
        genPicReferFiles: List<HomeFileBean>,
    ): Boolean {
        if (genPicReferFiles.isNotEmpty()) {
            // Files with no mJob are not awaited and are judged by their status as it stands.
            val deferredList = genPicReferFiles.mapNotNull { it.mJob }
            runAllSuspend(deferredList)

            if (genPicReferFiles.any { it.status != 1 }) {
                // 图片上传失败, 标记失败
                failAllEntries(batchInfo, 1004, getString3(R.string.str_error_word_gen_pic_1004))
                return false
            }

            // A file without presignUrl becomes an empty string; entries keep these blanks, while
            // params["images"] drops them.
            val images = genPicReferFiles.map {
                it.presignUrl ?: ""
            }
            params["images"] = images.filter { it.isNotBlank() }
            batchInfo.genImageEntries.forEach { entry ->
                entry.referImages.clear()
                entry.referImages.addAll(images)
            }
        }
        return true
    }

    /**
     * Reports the submit for each model, creates the batch and tasks, caches the prompt for a
     * single non-retry send and starts polling. It stops with CreateBatchFailed when batchId is 0,
     * and with CreateTaskFailed when every task id in genPicTasks is "0".
     */
    suspend fun submitBatch(
        params: MutableMap<String, Any>,
        batchInfo: GenImageChatContent,
        models: List<WordGenPicModel>,
        options: SubmitOptions,
    ): SubmitState {
        val images = params["images"] as? List<*>
        // Image-to-image when prepareImages put at least one URL into params, otherwise
        // text-to-image.
        val genType = if (!images.isNullOrEmpty()) "i2i" else "t2i"

        // 上报
        models.forEach {
            AnalyticsEvents.trackTaskSubmit(it.name ?: "", genType)
        }

        // 创建任务
        createBatch(params, batchInfo, models)
        if (batchInfo.batchId == 0L) {
            return SubmitState.CreateBatchFailed
        }

        val genPicTasks = batchInfo.genPicTasks
        // createBatch stores "0" for each model whose task was not created, so this holds only if
        // at least one model got a real task.
        val hasValidTask = genPicTasks.any { it.taskId != "0" }
        if (!hasValidTask) {
            return SubmitState.CreateTaskFailed
        }
        models.forEach {
            AnalyticsEvents.trackTaskSubmitSuccess(it.name ?: "", genType)
        }

        // 单次提交且非重试时，缓存一下参数
        if (options.isSingle && !options.isRetry) {
            val batchId = batchInfo.batchId
            val prompt = WordGenPicActivity.prompt
            if (!prompt.isNullOrBlank()) {
                // Keyed by the server batch id that createBatch just wrote, so each new batch adds
                // its own pair of entries.
                batchParamsCache[GeneralHelpers.concatLong("function_type", batchId)] = WordGenPicActivity.prompt
                batchParamsCache["homeprechildobj$batchId"] = WordGenPicActivity.homeChild
            }
        }

        // 轮询
        QueryLooper(batchInfo).start()
        // The looper is started without being awaited; its results reach the batch's entries
        // later.
        return SubmitState.LooperStarted
    }

    /**
     * Sends params, writes the server batch id into the batch and each entry, and matches each
     * chosen model to a server task by model code. A failed request fails all entries with 9019
     * and its own message, or otherwise with 1002. Each return path restarts the session refresh
     * with false.
     */
    suspend fun createBatch(
        params: MutableMap<String, Any>,
        batchInfo: GenImageChatContent,
        models: List<WordGenPicModel>,
    ) {
        // The batch is made by the chosen models, named by their codes.
        params["models"] = models.map { it.code }
        val res: ApiResData<WordGenPicBatchBean?>? = try {
            NetworkInterceptorConfig.instance.apiService().generateTextToImageBatch(params)
        } catch (e: Throwable) {
            null
        }
        if (res == null || !res.isSus) {
            if (res?.message?.code == 9019) {
                failAllEntries(batchInfo, 9019, getString3(R.string.biz_error_9019))
            } else {
                failAllEntries(batchInfo, 1002, getString3(R.string.str_error_word_gen_pic_1002))
            }
            UserSessionManager.restartRefresh(false)
            return
        }

        val result = res.result
        val batchId = result?.batchId ?: 0L
        // A successful response without a result, or with batch id 0, is handled like a failed
        // request.
        if (batchId == 0L || result == null) {
            failAllEntries(batchInfo, 1002, getString3(R.string.str_error_word_gen_pic_1002))
            UserSessionManager.restartRefresh(false)
            return
        }

        batchInfo.batchId = batchId
        batchInfo.genImageEntries.forEach { it.batchId = batchId }

        val createdTasks = models.map { model ->
            val tasks = result.tasks.find { it.model == model.code }
            WordGenPicTask().apply {
                provider = model.provider
                this.model = model.code
                this.batchId = batchId.toString()
                if (tasks == null) {
                    taskId = "0"
                    batchInfo.genImageEntries
                        .filter { it.model == model.code }
                        .forEach { failEntry(it, 1003, getString3(R.string.str_error_word_gen_pic_1003)) }
                } else if (tasks.isCreateSuccess) {
                    taskId = tasks.taskId.toString()
                    batchInfo.genImageEntries.filter { it.model == model.code }.forEach {
                        it.batchId = batchId
                        it.taskId = tasks.taskId
                    }
                } else {
                    taskId = "0"
                    batchInfo.genImageEntries
                        .filter { it.model == model.code }
                        .forEach {
                            // A blank server message or an error code of 0 falls back to the 1003
                            // resource string or code; for example, code 0 with message "x" fails
                            // as 1003 with "x".
                            val msg = tasks.errorMessage?.takeIf { it.isNotBlank() }
                                ?: getString3(R.string.str_error_word_gen_pic_1003)
                            failEntry(it, tasks.errorCode.takeIf { it != 0 } ?: 1003, msg)
                        }
                }
            }
        }
        // When the batch already has tasks, each new task updates the one with the same model and
        // provider in place, or is appended if none matches; otherwise the list is replaced.
        if (!batchInfo.genPicTasks.isNullOrEmpty()) {
            createdTasks.forEach { newTask ->
                batchInfo.genPicTasks.find { task -> task.model == newTask.model && task.provider == newTask.provider }
                    ?.apply {
                        this.batchId = newTask.batchId
                        taskId = newTask.taskId
                        imageUrls = newTask.imageUrls
                    } ?: run {
                    batchInfo.genPicTasks.add(newTask)
                }
            }
        } else {
            batchInfo.genPicTasks = createdTasks.toMutableList()
        }
        UserSessionManager.restartRefresh(false)
    }

    /**
     * Resends an earlier batch as a new one. It rebuilds the params from the batch, takes
     * references from referPics or else from the first entry's referImages as already uploaded,
     * uploads any picture not at status 1, and resolves the models from the batch and the cached
     * channel models.
     */
    suspend fun prepareGenerate(chatContent: GenImageChatContent): Any {
        val params = mutableMapOf<String, Any>()
        params["prompt"] = chatContent.prompt
        params["styleId"] = chatContent.styleId
        params["num"] = chatContent.generateImageNum
        params["aspectRatio"] = chatContent.aspectRatio
        params["async"] = true

        // 组装参考图列表
        val refPics = mutableListOf<HomeFileBean>()
        if (chatContent.referPics.isNotEmpty()) {
            refPics.addAll(chatContent.referPics)
        } else {
            val firstEntry = chatContent.genImageEntries.firstOrNull()
            val refImages = firstEntry?.referImages
            if (!refImages.isNullOrEmpty()) {
                // Only this branch sets params["images"] here; prepareImages overwrites it from
                // refPics whenever refPics is non-empty.
                params["images"] = refImages.filter { it.isNotBlank() }
                refImages.forEach { hash ->
                    refPics.add(HomeFileBean().apply {
                        this.presignUrl = hash
                        this.type = 1
                        this.status = 1
                    })
                }
            }
        }

        // 上传图片
        val failedFiles = refPics
            .filter { it.status != 1 }
            .toMutableList()

        LogHelper.d(TAG, "failedFiles:$failedFiles")
        // Uploads are started before submitChat, whose prepareImages then waits on each file's
        // job.
        if (failedFiles.isNotEmpty()) {
            uploadFiles(failedFiles)
        }

        // Without cached channel models, resolveModels gets an empty list.
        val allModels = ImageConfigHolder.channelModels?.cachedModels.orEmpty()
        val models = ClawPptHelper.resolveModels(chatContent, allModels)
        return submitChat(params, models, refPics)
    }

    /**
     * Submits a batch built by the caller from [params] (prompt, num, aspectRatio, optional styleId):
     * shows it, uploads [referPics] and creates the tasks. True when polling started.
     */
    suspend fun submit(
        params: MutableMap<String, Any>,
        selectModels: List<WordGenPicModel>,
        referPics: List<HomeFileBean>,
        isSingle: Boolean,
    ): Any {
        // submitChat reads styleId as a Long and sends the batch asynchronously, like prepareGenerate.
        params["styleId"] = (params["styleId"] as? Number)?.toLong() ?: 0L
        params["async"] = true
        return submitChat(params, selectModels, referPics, isSingle)
    }

    /**
     * Builds a local batch keyed by the current time and shows it. It then runs prepareImages and
     * submitBatch and reports true only when polling started. The casts require prompt and
     * aspectRatio as String, num as Int and styleId as Long, as prepareGenerate and submit supply;
     * any other type throws ClassCastException.
     */
    private suspend fun submitChat(
        params: MutableMap<String, Any>,
        selectModels: List<WordGenPicModel>,
        referPics: List<HomeFileBean>,
        isSingle: Boolean = true,
    ): Any = submitAndAwait { done ->
        val createTime = System.currentTimeMillis()
        val batchInfo = GenImageChatContent().apply {
            // 这里存的id是本地记录的创建时间
            batchId = createTime
            prompt = params["prompt"] as String
            generateImageNum = params["num"] as Int
            genModels = selectModels.toMutableList()
            styleId = params["styleId"] as Long
            aspectRatio = params["aspectRatio"] as String
            // 先填充用于展示的文件列表
            this.referPics = referPics
        }

        val entries = mutableListOf<GenImageEntry>()
        // Local task ids are the time plus the model's index, so two models sent at time T get T
        // and T+1 until createBatch puts in the server ids.
        selectModels.forEachIndexed { index, model ->
            GenImageEntry(
                taskId = createTime + index,
                batchId = createTime,
                provider = model.provider,
                providerName = model.provider,
                model = model.code,
                modelName = model.name,
                icon = model.icon,
                width = 0,
                height = 0,
                prompt = params["prompt"] as String,
                status = "PROCESSING",
                image = "",
                imageThumbUrl = "",
                errorCode = 0,
                errorMsg = "",
                generateImageNum = params["num"] as Int,
                aspectRatio = params["aspectRatio"] as String,
                styleId = params["styleId"] as Long,
                styleName = "",
                referImages = mutableListOf(),
            ).apply {
                entries.add(this)
            }
        }
        // Each model makes num pictures, and each picture has its entry (the result grid has
        // models x num slots, which the poll fills by position).
        val perModel = entries.toList()
        entries.clear()
        // Each copy gets its own referImages list, so prepareImages fills every entry separately;
        // 2 models with num 3 give 6 entries, grouped by model.
        perModel.forEach { entry -> repeat(params["num"] as Int) { entries.add(entry.copy(referImages = mutableListOf())) } }
        batchInfo.genImageEntries = entries
        // Shown before uploads and task creation, so later failures land on entries the page is
        // already drawing.
        this.view.addChatContent(batchInfo)

        // 图片准备
        val prepared = prepareImages(params, batchInfo, referPics)
        if (!prepared) {
            done(false)
            return@submitAndAwait
        }

        // 创建任务并轮询
        val state = submitBatch(params, batchInfo, selectModels, SubmitOptions(isSingle, WordGenPicActivity.isRetry))
        done(state == SubmitState.LooperStarted)
    }

    /**
     * Runs a submit to its end and returns what it reported through done; a submit that ends
     * without reporting counts as not started.
     */
    private suspend fun submitAndAwait(block: suspend (done: (Boolean) -> Unit) -> Unit): Boolean {
        var started = false
        // The block runs to its end inside this call, and if done is called more than once, the
        // last value wins.
        block { started = it }
        return started
    }

    /** Shows a new batch at the bottom of the page (position 0 of the reversed list). */
    private fun DelayedHost.addChatContent(content: GenImageChatContent) {
        contents.add(0, content)
        handleEvent(ContentInserted(content, false))
    }

    /** The app's context, which outlives the page, for the uploads. */
    private val applicationContext: Context
        get() = view.hostFragment().requireContext().applicationContext

    /**
     * Launches pollRecords in the activity's lifecycleScope, so it is cancelled with the activity.
     * A call while the job is active does nothing, and a finished or cancelled job is replaced.
     */
    fun startPolling() {
        val job = pollingJob
        if (job != null && job.isActive) {
            return
        }
        pollingJob = this.view.hostActivity().lifecycleScope.launch { pollRecords(this) }
    }

    /**
     * Sets each file to status 0 and redraws it before the runner starts, so prepareImages treats
     * it as pending until its status becomes 1. The dispatcher receives this presenter.
     */
    suspend fun uploadFiles(fileLists: MutableList<HomeFileBean>) {
        // 设置上传标记
        fileLists.forEach {
            it.status = 0
            this.view.notifyFileChanged(it)
        }
        uploader = ContextBatchRunner(applicationContext)
        uploader!!.runBatch(fileLists, FileUploadDispatcher(this))
    }

    /**
     * The chat contents changed wholesale (loaded or cleared): the page redraws its list and shows
     * the welcome block instead when there is none, leaving the keyboard as the input's focus has it.
     */
    fun refresh() {
        view.chatAdapter().notifyDataSetChanged()
        view.updateWelcome(view.binding().edInput.hasFocus())
    }

    /**
     * Uploads newly picked files with a runner on the given context, in the activity's scope; an
     * empty list returns before anything changes, leaving the previous uploader in place.
     */
    fun startUploading(
        context: Context,
        fileLists: List<HomeFileBean>,
    ) {
        if (fileLists.isEmpty()) return
        uploader = ContextBatchRunner(context)
        this.view.hostActivity().lifecycleScope.launch { runFileListUpload(fileLists) }
    }
}
