/*
 * Submits a video generation task: reads duration, resolution, audio, mode and ratio from the
 * cloud state, builds the request arguments and point cost, then collects the submission flow into
 * an EventDispatcher on the fragment.
 */
package unnamed

import kotlinx.coroutines.flow.channelFlow

class GenerateVideoLambda(
    val request: PptEvent,
    val viewModel: GenVideoFragment2
) {
    suspend operator fun invoke() {
        val configs = ClawPptHelper.getCloudState().getVideoConfigs()
        val videoMode = ClawPptHelper.getCloudState().getVideoFunction()
        val videoRatio = ClawPptHelper.getCloudState().getVideoRatio()
        val videoModels = VideoConfigViewModel.modelCache?.videoModels ?: emptyList()
        // Only a SubmitAction is accepted; any other PptEvent fails this cast with
        // ClassCastException.
        val request = request as SubmitAction
        // watermark is always requested as true.
        val args: MutableMap<String, Any?> = mutableMapOf<String, Any?>(
            "prompt" to request.prompt,
            "duration" to configs.duration,
            "resolution" to configs.resolution,
            "aspectRatio" to videoRatio,
            "audio" to configs.audio,
            "watermark" to true,
            "taskType" to videoMode
        )
        // The point cost comes from the configs and the cached model list, which is empty when no
        // model cache exists.
        val point = ChatModelUtils.sumPoints(configs, videoModels)
        channelFlow<Any?> { VideoTaskSubmitCoroutine(args, videoModels, point, viewModel.sessionManager, false, request.refers.toMutableList())(this) }
            .collect(EventDispatcher(viewModel, 6))
    }
}
