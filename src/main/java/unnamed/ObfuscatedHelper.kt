/*
 * Provides suspend helpers that turn a stored chat session into lists the screens can show, poll
 * an image-to-video task, and hold shared media-cache, toast and error-code handling.
 * buildFeelingHistory and loadPptHistory both read a session through SessionRepository and the
 * per-user database, then map each stored row to a ChatMessage-based item. Each then passes
 * attachment URLs that have no local path to MediaFileCache.prefetch under the session id.
 * waitForWatermark runs syncVideoStatus in a timed loop, and syncVideoStatus copies server fields
 * onto the caller's GenImageEntry. The companion holds the process-wide SimpleCache and the last
 * Toast, so every SuspendHelpers instance shares them.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.widget.Toast
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.session.model.MessageMapper
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import okio.Buffer
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest

/**
 * Keeps no per-instance state; every field lives in the companion, so the instances exposed there
 * behave the same.
 */
class SuspendHelpers {

    /**
     * 轮询视频状态，直到拿到水印地址、账号被封禁或 30 秒超时。
     */
    suspend fun waitForWatermark(entry: GenImageEntry): Boolean {
        // Returns at once without a network call when the entry already carries a watermark URL.
        if (entry.hasWatermarkUrl()) return true
        // The 30 s budget is measured on the monotonic elapsedRealtime clock, so wall-clock
        // changes do not shorten or extend it.
        val deadline = SystemClock.elapsedRealtime() + 30_000L
        syncVideoStatus(entry)
        while (true) {
            // The watermark check comes before the ban and deadline checks, so the result of the
            // last sync still counts even if time has just run out.
            if (entry.hasWatermarkUrl()) return true
            if (AccountBanManager.isBanned()) return false
            val remainingMs = deadline - SystemClock.elapsedRealtime()
            if (remainingMs <= 0L) return false
            // Waits 3 s between syncs but trims the last wait to the time left; with 1,000 ms
            // remaining it sleeps 1,000 ms, syncs once more, then returns false unless that sync
            // set the watermark.
            delay(minOf(3_000L, remainingMs))
            syncVideoStatus(entry)
        }
    }

    /**
     * Builds a 1-based label from the index alone; index 0 gives "parameter #1".
     */
    fun describeParameter(method: Method?, index: Int): String {
        return "parameter #${index + 1}"
    }

    /**
     * Lazily builds one SimpleCache under the Companion lock, so concurrent first calls cannot
     * open two caches on the same directory; only the first caller's context is used.
     */
    fun getMediaCache(context: Context): SimpleCache = synchronized(Companion) {
        if (mediaCache == null) {
            val cacheDir = File(context.cacheDir, "media_cache")
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // Caps the cache at 500 * 1024 * 1024 = 524,288,000 bytes and evicts least recently
            // used entries beyond that; the Long factor keeps the product in Long.
            val evictor = LeastRecentlyUsedCacheEvictor(500 * 1024 * 1024L)
            val databaseProvider = StandaloneDatabaseProvider(context)
            mediaCache = SimpleCache(cacheDir, evictor, databaseProvider)
        }
        mediaCache!!
    }


    /**
     * 构建按模型分组的历史对话，并预下载缺少本地路径的附件。
     */
    suspend fun buildFeelingHistory(
        sessionId: String,
        uid: String,
        requestScopeId: String
    ): FeelingHistory {
        // Drops this session's entry from MediaFileCache.sessionJobs before the history is rebuilt
        // and a fresh prefetch is started below.
        MediaFileCache.sessionJobs.remove(sessionId)
        val rounds = SessionRepository.loadHistory(sessionId, uid)

        // Collects every non-blank model code that answered in any round, without duplicates and
        // in first-seen order.
        val supportedAiCodes = rounds.asSequence()
            .flatMap { it.answers.asSequence() }
            .mapNotNull { it.model.takeIf(String::isNotBlank) }
            .toCollection(linkedSetOf())
        // Uses the round whose messageId equals requestScopeId; a blank id or an id with no match
        // falls back to the last round, and no rounds gives null.
        val referenceRound = requestScopeId
            .takeIf { it.isNotBlank() }
            ?.let { scopeId -> rounds.firstOrNull { it.messageId == scopeId } }
            ?: rounds.lastOrNull()
        // Keeps only the models the user picked in that round that actually answered somewhere;
        // picks [b, x, b] with answers from a and b give [b].
        val referenceCodes = referenceRound?.user?.models
            .orEmpty()
            .filter { it.isNotBlank() && it in supportedAiCodes }
            .distinct()
        LogHelper.d("Feeling", "referenceRound:$referenceRound")
        LogHelper.d("Feeling", "referenceCodes:$referenceCodes")
        // With no usable picks it takes all answering models, and either way caps the list at 4;
        // answers from a, b, c, d, e with no picks give [a, b, c, d].
        val aiCodes = (referenceCodes.ifEmpty { supportedAiCodes.toList() }).take(4)

        // Falls back to a minimal bean whose code and name are both the raw code when
        // ModelLoadManager does not know it.
        fun resolveModelByCode(code: String): AiModelBean {
            return ModelLoadManager.allModels[code]?.aiModelBean
                ?: AiModelBean().apply {
                    this.code = code
                    name = code
                    status = 1
                }
        }

        val aiModels = aiCodes.map { resolveModelByCode(it) }
        // Seeded with an empty list per code in aiCodes order, so the lookup in the loop below
        // always finds a list and the map keeps the column order.
        val chatMap = linkedMapOf<String, MutableList<ChatMessage>>()

        aiCodes.forEach { aiCode ->
            chatMap[aiCode] = mutableListOf()
        }

        // Empty when no round has a non-blank sessionId.
        val firstConversationId = rounds.firstOrNull { it.sessionId.isNotBlank() }?.sessionId.orEmpty()

        // Each model column gets its own copy of every user message; an assistant message is added
        // only when that model answered the round.
        rounds.forEach { round ->
            val cctId = round.user?.recordId ?: 0L

            aiCodes.forEach { aiCode ->
                val messages = chatMap[aiCode] ?: return@forEach
                // 用户消息
                messages.add(ChatMessage().apply {
                    chatContentId = cctId
                    updateQuestion(round.user?.text.orEmpty())
                    role = "user"
                    gravity = ChatGravity.RIGHT.type
                    payload = round.user?.text.orEmpty()
                    displayType = 3
                    updateMessageId(round.messageId)
                    updateCreateTime(round.user?.createTime ?: 0L)
                    conversationId = round.sessionId
                    updateTime = round.user?.createTime ?: 0L
                    // Fills the four slots from aiCodes by position and leaves unused slots as
                    // empty strings; with two models the third and fourth are "".
                    primaryModelCode = aiCodes.getOrNull(0) ?: ""
                    secondaryModelCode = aiCodes.getOrNull(1) ?: ""
                    tertiaryModelCode = aiCodes.getOrNull(2) ?: ""
                    quaternaryModelCode = aiCodes.getOrNull(3) ?: ""

                    val files = arrayListOf<AskFile>()
                    round.user?.let { roundData ->
                        if (roundData.files.isNotEmpty()) {
                            roundData.files.forEach { fr ->
                                files.add(AskFile().apply {
                                    chatContentTabId = cctId
                                    name = fr.name ?: ""
                                    webUrl = fr.url ?: ""
                                    path = fr.localPath ?: ""
                                    type = fr.type ?: ""
                                    status = 1
                                })
                            }
                        } else {
                            // Blank image URLs are skipped, and every image is typed as JPEG
                            // whatever its real format.
                            roundData.images.forEach { imgUrl ->
                                if (imgUrl.isNotBlank()) {
                                    files.add(AskFile().apply {
                                        chatContentTabId = cctId
                                        webUrl = imgUrl
                                        type = "image/jpeg"
                                        status = 1
                                    })
                                }
                            }

                            roundData.attachments.forEach { dt ->
                                files.add(AskFile().apply {
                                    chatContentTabId = cctId
                                    name = dt.name
                                    webUrl = dt.url
                                    status = 1
                                })
                            }
                        }
                    }

                    attachments = files
                })

                // Uses the first answer from this model; when the model did not answer, the column
                // holds the user message alone for this round.
                val aiResponse = round.answers.firstOrNull { it.model == aiCode } ?: return@forEach
                messages.add(ChatMessage().apply {
                    chatContentId = aiResponse.id
                    question = round.user?.text.orEmpty()
                    role = "assistant"
                    gravity = ChatGravity.LEFT.type
                    updateContent(aiResponse.text)

                    // 推理过程
                    reasoning = aiResponse.think
                    hasReasoning = aiResponse.think.isNotBlank()

                    displayType = MessageMapper.resolveDisplayType(
                        aiResponse.status,
                        "assistant",
                        aiResponse.text,
                        aiResponse.think
                    )

                    contentType = aiResponse.artifactType
                    messageId = round.messageId
                    updateCreateTime(aiResponse.createTime)
                    conversationId = round.sessionId
                    updateTime = aiResponse.createTime
                    // Reads displayType and reasoning set above it in this block, so it must stay
                    // after those assignments.
                    reasoningOnly = (displayType == 0 || displayType == 1 || displayType == 2 || displayType == 7) &&
                        reasoning.isNotBlank() &&
                        payload.isBlank()
                    MessageMapper.applyModelInfo(this, aiResponse.model)

                    ratingState = aiResponse.rating?.let { MessageMapper.toRating(it, aiResponse.model) }

                    // 设置搜索卡片数据
                    val searchResults = MessageMapper.toSearchItems(aiResponse.refs, aiResponse.id)
                    // Replaces the search cards only when the refs produce at least one item.
                    if (searchResults.isNotEmpty()) {
                        searchItems.clear()
                        searchItems.addAll(searchResults)
                    }
                })
            }
        }

        // 预下载没有本地路径、只有网络地址的附件
        val allFiles = linkedSetOf<String>()
        // The set removes duplicates, which matters because each model column holds its own copy
        // of the same user attachments.
        chatMap.values.forEach { messages ->
            messages.forEach { msg ->
                msg.attachments.forEach { attachment ->
                    if (attachment.path.isBlank() && attachment.webUrl.isNotBlank()) {
                        allFiles.add(attachment.webUrl)
                    }
                }
            }
        }
        if (allFiles.isNotEmpty()) {
            MediaFileCache.prefetch(sessionId, allFiles)
        }

        // A failed lookup or a missing session both yield an empty business code.
        val businessCode = runCatching { UserDbManager.getTransferDao(uid).getSession(sessionId)?.businessCode }.getOrNull()
        return FeelingHistory(aiModels, chatMap, firstConversationId, businessCode.orEmpty())
    }

    suspend fun loadPptHistory(conversationId: String, uid: String): List<PptListItem> {
        // A blank id returns an empty list with no repository or database access.
        if (conversationId.isBlank()) return emptyList()
        // Its return value is not used; the rows come from the message DAO read after this call
        // completes.
        SessionRepository.loadHistory(conversationId, uid)
        // A database failure gives an empty history rather than an exception.
        val entities = runCatching {
            UserDbManager.getMessageDao(uid).listBySession(conversationId)
        }.getOrElse { emptyList() }

        // 仅 artifact_type 为 ppt_task 的行才需要查询 ppt_task 表。
        val pptChatContentIds = entities.asSequence()
            .filter { it.artifactType == "ppt_task" }
            .map { it.id }
            .toList()

        // Keyed by chatContentId; the task table is queried only when ppt_task rows exist, and a
        // failed query leaves the map empty so each row falls back to its own taskEntity.
        val pptEntitiesMap = if (pptChatContentIds.isEmpty()) {
            emptyMap()
        } else {
            runCatching {
                UserDbManager.getUserDatabase(uid)
                    .pptTaskDao()
                    .findByIds(pptChatContentIds)
                    .associateBy { it.chatContentId }
            }
                .getOrDefault(emptyMap())
        }

        // mapNotNull removes rows the branches below turn into null, so the result can be shorter
        // than the stored rows.
        return entities.mapNotNull { entity ->
            val message = MessageMapper.fromMessageEntity(entity)
            when {
                // The role is checked first, so a user row is always UserContent whatever its
                // artifact type.
                entity.role == "user" -> {
                    UserContent(message)
                }

                entity.artifactType == "ppt_task" -> {
                    // A task found in the table takes priority over the one attached to the
                    // message.
                    val pptEntity = pptEntitiesMap[message.chatContentId] ?: message.taskEntity
                    if (pptEntity == null) {
                        // ppt_task 行缺失：带有 payload 或 think 内容时构造占位气泡，否则丢弃。
                        val hasPlaceholderHint = message.payload.isNotBlank() || !entity.think.isNullOrBlank()
                        if (!hasPlaceholderHint) {
                            LogHelper.w(
                                "PptHistoryLoader",
                                "drop ppt_task row, missing entity cctId=${message.chatContentId}"
                            )
                            null
                        } else {
                            AiReply(message)
                        }
                    } else {
                        PptTaskItem(
                            content = message,
                            task = pptEntity
                        )
                    }
                }

                entity.artifactType == "ppt_outline" -> {
                    val outline = message.outline
                    val displayType = message.displayType
                    // Display types 4, 5 and 6 count as finished; type 5 with 3 pages sets
                    // isOutlineFull to true, while type 2 with pages leaves it false.
                    val isFinished = displayType == 6 || displayType == 5 || displayType == 4
                    val shouldEnterEdit = !isFinished &&
                        outline != null &&
                        outline.pages.isNotEmpty()
                    val shouldContinueGeneration = isFinished &&
                        outline != null &&
                        outline.pages.isNotEmpty()
                    AiReply(
                        content = message,
                        outline = outline,
                        isOutlineStreaming = false,
                        // A finished outline with pages is complete and continues generation; an
                        // unfinished one with pages (shouldEnterEdit) stays open for editing.
                        isOutlineFull = shouldContinueGeneration,
                        createParams = message.createParams
                    )
                }

                else -> AiReply(message)
            }
        }.also { items ->
            MediaFileCache.sessionJobs.remove(conversationId)
            // 收集用户消息中没有本地路径的附件并预下载
            val allFiles = linkedSetOf<String>()
            // Only user messages are scanned, so attachments on AI replies or PPT items are never
            // prefetched.
            items.forEach { item ->
                if (item is UserContent) {
                    val msg = item.content
                    msg.attachments.forEach { attachment ->
                        if (attachment.path.isBlank() && attachment.webUrl.isNotBlank()) {
                            allFiles.add(attachment.webUrl)
                        }
                    }
                }
            }
            if (allFiles.isNotEmpty()) {
                MediaFileCache.prefetch(conversationId, allFiles)
            }
        }
    }

    /**
     * Failures other than cancellation leave the entry as it was, and the polling caller simply
     * tries again.
     */
    suspend fun syncVideoStatus(entry: GenImageEntry) {
        val response = runCatching {
            ApiClient.service.apiService().queryImageToVideo(entry.taskId)
        }
        val error = response.exceptionOrNull()
        // runCatching also catches CancellationException, so it is rethrown here to let the
        // coroutine's cancellation go through.
        if (error is CancellationException) throw error
        // Fields are copied only when the response is marked successful and carries a result.
        response.getOrNull()?.takeIf { it.isSus() }?.result?.let { info ->
            entry.status = info.status
            // Null URLs become empty strings, so hasWatermarkUrl checks in the poll loop see ""
            // instead of null.
            entry.videoUrl = info.videoUrl.orEmpty()
            entry.watermarkUrl = info.watermarkUrl.orEmpty()
            entry.videoPreviewImage = info.previewImageUrl
            entry.videoPreviewThumbUrl = info.previewImageThumbUrl
            entry.icon = info.icon
            entry.height = info.height
            entry.startTime = info.startTime
            entry.taskType = info.taskType
            entry.audio = info.isAudio
            entry.endTime = info.endTime
            entry.errorCode = info.errorCode
            entry.errorMsg = info.errorMsg
        }
    }

    companion object {
        /**
         * These eleven fields are separate SuspendHelpers objects, and all of them share the
         * companion's cache and toast.
         */
        @JvmField
        val binderConverter = SuspendHelpers()

        @JvmField
        val deviceIdReader = SuspendHelpers()

        @JvmField
        val bitmapRecycler = SuspendHelpers()

        @JvmField
        val responseConverter = SuspendHelpers()

        @JvmField
        val byteArrayFunction = SuspendHelpers()

        @JvmField
        val cacheKeyWriter = SuspendHelpers()

        @JvmField
        val colorParser = SuspendHelpers()

        @JvmField
        val loaderFactory = SuspendHelpers()

        @JvmField
        val componentCreator = SuspendHelpers()

        @JvmField
        val historyLoader = SuspendHelpers()

        @JvmField
        val outlineService = SuspendHelpers()

        /**
         * Set once by getMediaCache and then reused for the life of the process.
         */
        @JvmField
        var mediaCache: SimpleCache? = null

        /**
         * Holds the toast currently shown, so the next call can cancel it.
         */
        @JvmField
        var lastToast: Toast? = null

        @JvmStatic
        fun showToast(context: Context, resId: Int) {
            // Cancelling first stops toasts from queuing up; only the newest message stays
            // visible.
            lastToast?.cancel()
            // Uses the application context, so the stored Toast does not keep the caller's context
            // alive.
            lastToast = Toast.makeText(
                context.applicationContext,
                resId,
                Toast.LENGTH_SHORT
            )
            lastToast?.show()
        }

        /**
         * 处理后端返回的错误码：9100 发送登录事件，9112 检查积分，其它错误码弹出错误提示。
         *
         * @param fragment 当前 BaseFragment，用于积分检查
         * @param errCode  后端返回的错误码字符串
         */
        @JvmStatic
        fun handleErrorCode(fragment: BaseFragment, errCode: String) {
            when (errCode) {
                "9100" -> {
                    // Posts event type 15 with a "dialogue" login source, then returns so no error
                    // toast follows.
                    AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
                    return
                }

                "9112" -> {
                    // The amount argument evaluates to 1, and the completion callback is empty, so
                    // nothing runs after the check.
                    PointGuard.checkPointsAndProceedFromFragment(fragment, 0L.coerceAtLeast(1L), "dialogue") {}
                    return
                }
            }
            // Every code other than the two above gets a message looked up with the PPT business
            // type.
            ToastUtils2.showMessage(SlidesExportManager.getErrorMessageFromCode(errCode, BizType.PPT))
        }
    }

}

/** The error-code handling (SuspendHelpers.handleErrorCode) under the name the PPT chat calls it by. */
typealias RequestErrorHandler = SuspendHelpers
