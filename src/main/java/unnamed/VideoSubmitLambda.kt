/*
 * Prepares and submits a video generation task from chat content inside a producer scope. It
 * gathers the request parameters and reference pictures, starts an upload for pictures not marked
 * as uploaded, and picks models and cost from the current config. Finally it launches collection
 * of the resulting task flow. If any upload is needed, an upload event is sent on the producer's
 * channel before the upload call.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.ProducerScope

class VideoSubmitLambda(
    private val content: GenVideoChatContent,
    private val manager: VideoSessionManager
) : suspend (ProducerScope<Any?>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Any?>) {
        // LinkedHashMap keeps the keys in insertion order. The "images" key is added only when
        // reference URLs from a generated entry are used.
        val params = LinkedHashMap<String, Any>()
        params["prompt"] = content.prompt
        params["audio"] = content.isAudio
        params["duration"] = content.duration
        params["resolution"] = content.resolution
        params["aspectRatio"] = content.aspectRatio
        params["watermark"] = content.isWatermark
        params["taskType"] = content.taskType
        val referPics = ArrayList<HomeFileBean>()
        if (content.referPics.isNotEmpty()) {
            referPics.addAll(content.referPics)
        } else {
            // Without uploaded pictures, the reference images of the first generated entry are used.
            val referImages = content.genImageEntries.firstOrNull()?.referImages
            if (referImages != null && referImages.isNotEmpty()) {
                // Blank URLs are left out of params but still become entries in referPics.
                params["images"] = referImages.filter { !it.isBlank() }
                for (url in referImages) {
                    val bean = HomeFileBean()
                    bean.presignUrl = url
                    // Status 1 marks these URLs as already uploaded, so the check below never
                    // selects them.
                    bean.type = 1
                    bean.status = 1
                    referPics.add(bean)
                }
            }
        }
        val failedFiles = ArrayList<HomeFileBean>()
        // Any picture whose status is not 1 is treated as needing upload; for example, a user
        // picture with status 0 is included.
        failedFiles.addAll(referPics.filter { it.status != 1 })
        LogHelper.d("SessionManagerVideo", "failedFiles:$failedFiles")
        if (failedFiles.isNotEmpty()) {
            for (file in failedFiles) {
                // Status is reset to 0 before the event is sent and the upload starts.
                file.status = 0
            }
            (scope as ChannelProducer).channel.send(VideoUploadEvent(content))
            FileUploader(AppHolder.get()).upload(failedFiles, null)
        }
        // A missing config gives an empty model list. Cost and model selection are both computed
        // from this same list.
        val models = ModelConfigHolder.config?.models ?: emptyList()
        val cost = VideoModelSelector.calculateCost(content, models)
        val selectModels = VideoModelSelector.selectModels(content, models)
        val taskFlow = CoroutineLauncher.buildFlow(
            VideoTaskFlowBlock(params, selectModels, cost, manager, true, referPics, null)
        )
        val handledFlow = FlowTransform(taskFlow, TaskResultHandler(scope, null), 1)
        CoroutineLauncher.launch(scope, null, null, CollectFlowBlock(handledFlow, null), 3)
    }
}
