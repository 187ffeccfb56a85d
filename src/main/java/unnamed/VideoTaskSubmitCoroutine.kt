/*
 * Submits one video-generation batch across the chosen models and reports each stage as events on
 * the session scope's channel. It reads settings from params with defaults and writes models,
 * aspect ratio and reference-image keys back into the same map. It then builds a
 * GenVideoChatContent with one PROCESSING entry per model and puts it at the front of
 * manager.sessions. After that it waits on reference uploads, checks the user's points against
 * estimatedPoints and has manager.handleResponse create the batch. An empty prompt closes the
 * scope at once; each later failure sends an error event and closes it, and a batch with running
 * entries is handed to VideoChatQueryLooper for polling.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VideoModel
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay

/**
 * fromHome is passed to every failure marker and to handleResponse, and it also decides whether
 * the pending prompt is cached.
 */
class VideoTaskSubmitCoroutine(
    private val params: MutableMap<String, Any?>,
    private val videoModels: List<VideoModel>,
    private val estimatedPoints: Int,
    private val manager: VideoSessionManager,
    private val fromHome: Boolean,
    private val referPics: MutableList<HomeFileBean>
) : suspend (GenSessionScope) -> Unit {
    override suspend fun invoke(genSessionScope: GenSessionScope) {

        // Missing or wrongly typed values fall back to defaults: taskType t2v here, and likewise
        // duration 5, resolution 720p, aspectRatio 9:16 and audio true below.
        val taskType = params["taskType"] as? String ?: "t2v"
        // params is changed in place, so the caller's map also gains the models list, the resolved
        // aspectRatio and the image URL keys.
        params["models"] = videoModels.map { it.model }
        // Points are reported only when positive; for example, estimatedPoints 0 gives null and 30
        // gives "30".
        val points = if (estimatedPoints > 0) estimatedPoints.toString() else null
        // One submit event per model is sent before the prompt is checked, so an empty prompt
        // still records submits.
        videoModels.forEach { model -> AnalyticsEvents.trackTaskSubmit(model.name ?: "", taskType, points) }
        val prompt = params["prompt"] as? String ?: ""
        // A duration stored as another type, such as a Long, fails the safe cast and becomes 5.
        val duration = params["duration"] as? Int ?: 5
        val resolution = params["resolution"] as? String ?: "720p"
        // The !! throws if resolveSubmitAspectRatio returns null.
        val aspectRatio = VideoModel.resolveSubmitAspectRatio(videoModels, taskType, params["aspectRatio"] as? String ?: "9:16")!!
        params["aspectRatio"] = aspectRatio
        val audio = params["audio"] as? Boolean ?: true
        // Only an empty prompt stops here, closing the scope with no event and no session added.
        if (prompt.isEmpty()) {
            genSessionScope.close(null)
            return
        } else {
            val content = GenVideoChatContent().apply {
                // batchId stays 0 unless handleResponse sets it, and a 0 left after that call is
                // treated as a failed batch.
                batchId = 0L
                genVideoModels = videoModels
                this.prompt = prompt
                this.aspectRatio = ""
                startTime = System.currentTimeMillis()
                this.referPics.addAll(this@VideoTaskSubmitCoroutine.referPics)
                generateImageNum = 1
                this.params = GenImageChatContent.Params()
                this.duration = duration
                this.resolution = resolution
                this.aspectRatio = aspectRatio
                this.isAudio = audio
                this.taskType = taskType
            }
            // One PROCESSING entry per model. The !! reads throw if a model lacks provider, model
            // or name. taskId stays 0 until the batch answer assigns one.
            for (model in content.genVideoModels) {
                // Reference URLs are copied as known now, with empty strings where no presign URL
                // exists yet; they are replaced once every upload succeeds.
                content.genImageEntries.add(
                    GenImageEntry(
                        taskId = 0L,
                        batchId = content.batchId,
                        provider = model.provider!!,
                        providerName = model.providerName.orEmpty(),
                        model = model.model!!,
                        modelName = model.name!!,
                        width = 0,
                        height = 0,
                        prompt = content.prompt!!,
                        status = "PROCESSING",
                        image = "",
                        generateImageNum = 1,
                        referImages = content.referPics.map { it.presignUrl ?: "" }.toMutableList(),
                        aspectRatio = content.aspectRatio!!,
                        params = content.params,
                        errorCode = 0,
                        startTime = content.startTime,
                        endTime = content.endTime,
                        imageReference = content.referPics.size,
                        errorMsg = "",
                        videoUrl = "",
                        videoPreviewImage = "",
                        duration = content.duration,
                        resolution = content.resolution!!,
                        isVideo = true
                    )
                )
            }
            // The content is added before any check below, so it stays in the list even when a
            // later step fails.
            manager.sessions.add(0, content)
            val chatContentEvent = CreateChatContent2(content, fromHome)
            // Channel consumers get the content with every entry PROCESSING before the uploads are
            // awaited.
            genSessionScope.channel.send(chatContentEvent)
            LogHelper.d("SessionManagerVideo", "等待图片上传。。。")
            // Only reference files with a non-null mJob pass their jobs to runAllSuspend, between
            // the two progress logs.
            CommonUtils3.runAllSuspend(referPics.mapNotNull { it.mJob })
            LogHelper.d("SessionManagerVideo", "图片上传完成")
            // With no reference files, the upload check is skipped and no UpdateGenStatus2 is
            // sent.
            if (referPics.isNotEmpty()) {
                genSessionScope.channel.send(UpdateGenStatus2(content))
                // A status other than 1 on any file fails the whole batch with code 1004; for
                // example, files with statuses 1 and 0 fail.
                if (referPics.any { it.status != 1 }) {
                    val message = getString3(R.string.str_error_word_gen_pic_1004)
                    VideoSessionManager.markAllFailed(content, 1004, message, fromHome)
                    genSessionScope.channel.send(UploadFileErrorState(content))
                    genSessionScope.close(null)
                    return
                } else {
                    // URLs keep their order and include empty strings; only the request lists drop
                    // blank ones, while the entries keep all of them.
                    val imageUrls = referPics.map { it.presignUrl ?: "" }
                    // ref2v sends the URLs under refImages, and every other task type sends them
                    // under images.
                    if (taskType == "ref2v") params["refImages"] = imageUrls.filter { it.isNotBlank() }
                    else {
                        params["images"] = imageUrls.filter { it.isNotBlank() }
                    }
                    content.genImageEntries.forEach { entry ->
                        entry.referImages.clear()
                        entry.referImages.addAll(imageUrls)
                    }
                }
            }
            // An integral that does not parse as a number counts as zero.
            val userIntegral = UserPrefs.getInstance().getIntegral().toBigDecimalOrNull() ?: BigDecimal.ZERO
            LogHelper.d("SessionManagerVideo", "estimatedPoints:$estimatedPoints, userIntegral:" + userIntegral.toPlainString())
            // The check fails only when the balance is strictly below the estimate; for example,
            // 29.5 against 30 fails while 30 passes.
            if (userIntegral < BigDecimal.valueOf(estimatedPoints.toLong())) {
                val message = SlidesExportManager.getErrorMessage(9112, BizType.VIDEO)
                VideoSessionManager.markAllFailed(content, 9112, message, fromHome)
                genSessionScope.channel.send(CreateBatchError2(content))
                genSessionScope.close(null)
                return
            } else {
                manager.handleResponse(params, content, fromHome)
                // Zero means no batch was created; entries are not marked failed on this path, and
                // only the error event is sent.
                if (content.batchId == 0L) {
                    genSessionScope.channel.send(CreateBatchError2(content))
                    genSessionScope.close(null)
                }
                else {
                    // Called once a batch id exists, whether or not any entry is still processing.
                    UserSessionManager.restartRefresh(false)
                    // One processing entry is enough to start polling.
                    var hasProcessing = false
                    content.genImageEntries.forEach { entry ->
                        if (entry.isProcessing()) {
                            hasProcessing = true
                        } else if (entry.errorCode == 0) {
                            val message = getString3(R.string.str_error_word_gen_pic_1003)
                            VideoSessionManager.markEntryFailed(entry, 1003, message, fromHome)
                        }
                    }

                    if (hasProcessing) {
                        videoModels.forEach { model ->
                            AnalyticsEvents.trackTaskSubmitSuccess(model.name ?: "", taskType, if (estimatedPoints > 0) estimatedPoints.toString() else null)
                        }
                        // Only submits not from home cache GenVideoFragment2's pending prompt,
                        // keyed by batch id (function_type42 for batch 42); a null or blank prompt
                        // caches nothing, and the child object is cached only together with a
                        // prompt.
                        if (!fromHome) {
                            val st = GenVideoFragment2.pendingPrompt
                            if (st != null) {
                                if (st.isNotBlank()) {
                                    VideoSessionManager.cache.put("function_type" + content.batchId, st)
                                    GenVideoFragment2.pendingHomeChild?.let { VideoSessionManager.cache.put("homeprechildobj" + content.batchId, it) }
                                }
                            }
                        }
                        delay(1000L)
                        // The poller gets the same scope, which stays open for awaitClose below.
                        VideoChatQueryLooper(content, genSessionScope).startPolling()
                    } else {
                        // With no entry left processing, a created batch is still reported as a
                        // task error.
                        genSessionScope.channel.send(CreateTaskError2(content))
                        genSessionScope.close(null)
                    }
                }
                // Reached for both the failure and the success path of a created batch. Waits
                // until the scope closes.
                genSessionScope.awaitClose()
            }
        }
    }
}
