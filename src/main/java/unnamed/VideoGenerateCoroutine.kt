/*
 * Applies a chat content's video settings to the fragment. After any running session job ends, it
 * picks a model and writes function and configs to VideoGenPrefs, then refreshes model channels
 * and fills the input area. If the cached model list is null or empty, the preference step is
 * skipped, but channels and input are still updated.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlinx.coroutines.launch
import java.util.Locale

internal fun GenVideoFragment2.onChatContentAdd2(chatContent: GenVideoChatContent) {
    fragment.lifecycleScope.launch {
        // Waits for the session job so that the preferences are changed only after it completes.
        sessionJob?.join()
        val videoVM = videoConfigViewModel
        videoVM.apply {
            val videoModelList =
                VideoConfigViewModel.modelCache?.capabilityModels
            if (videoModelList.isNullOrEmpty()) return@apply
            // taskType must be non-null because !! throws otherwise; a blank value becomes t2v.
            val taskType = chatContent.taskType!!.takeIf { it.isNotBlank() } ?: "t2v"
            val taskTypeLower = taskType.lowercase(Locale.ROOT)
            // Only the first requested model counts, and only when the cached list holds an equal
            // one.
            val targetModel = chatContent.genVideoModels.firstOrNull()
                ?.let { model -> videoModelList.find { it == model } }
            // If no cached model lists the task type as a capability, nothing is saved and the
            // models stay as they were.
            if (targetModel == null) {
                // 没有模型，选择模型
                videoModelList.filter { viewModel ->
                    viewModel.capabilities.any {
                        it.equals(
                            taskTypeLower,
                            ignoreCase = true
                        )
                    }
                }.run {
                    // 优先获取推荐模型，没用再取第一个
                    find { it.isRecommended } ?: firstOrNull()
                }?.let { it ->
                    VideoGenPrefs.getInstance().saveVideoFunction(taskTypeLower)
                    // Configs are reset to defaults here, because the content's duration,
                    // resolution and audio are applied only when its model matched.
                    VideoGenPrefs.getInstance().saveVideoConfigs(VideoGenPrefs.defaultConfigs())
                    setModels(listOf(it))
                }
            } else {
                VideoGenPrefs.getInstance().saveVideoFunction(taskTypeLower)
                // aspectRatio must be non-null; only a non-blank ratio is stored under
                // video_ratio.
                chatContent.aspectRatio!!.takeIf { it.isNotBlank() }?.let { aspectRatio ->
                    VideoGenPrefs.getInstance().putString2(
                            "video_ratio",
                            aspectRatio
                        )
                }
                // 配置信息选择
                VideoGenPrefs.getInstance().getVideoConfigs().apply {
                    // 时长
                    duration = chatContent.duration
                    // 分辨率
                    resolution = chatContent.resolution
                    // 音频
                    audio = chatContent.isAudio
                }.also(VideoGenPrefs.getInstance()::saveVideoConfigs)
                setModels(listOf(targetModel))
            }
        }
        // This also runs when the apply block returned early.
        refreshModelChannels()
        mViewBinding.inputArea.fillChatContent(chatContent)
    }
}
