/*
 * Logs an analytics event once the fragment is resumed, waits for the session jobs, then in a
 * second resumed block builds the video model list, prices the requested duration, resolution and
 * audio settings and hands the cost and a GenVideoChatAction to PointGuard.
 */
package unnamed

import androidx.lifecycle.withResumed
import com.solrodor.kmzs.BaseApp
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel

suspend fun GenVideoFragment2.generateVideoChat(content: GenVideoChatContent) {
    fragment.withResumed {
        Analytics.trackEvent(BaseApp.context)
    }
    sessionJob?.join()
    sessionManager.job?.join()

    val videoContent = content

    fragment.withResumed {
        val cachedVideoModels = VideoSessionManager.cache
        // 查找匹配的视频模型
        val videoModels = VideoConfigViewModel.modelCache?.capabilityModels ?: emptyList()
        val models = unnamed.ChatModelUtils.buildModelList(content = videoContent, cachedModelCache = videoModels)
        // 扣点 - 只使用 VideoConfigViewModel 緩存的模型配置
        val videoConfig = VideoModel.VideoConfigs().apply {
            duration = videoContent.duration
            // A null resolution is stored as an empty string.
            resolution = videoContent.resolution ?: ""
            audio = videoContent.isAudio
        }
        val expectConsumes = unnamed.ChatModelUtils.sumPoints(
            config = videoConfig,
            models = models
        )

        PointGuard.checkPointsAndProceedFromFragment(fragment,
            expectConsumes, "AIvideos",
            GenVideoChatAction(
                this@generateVideoChat, expectConsumes, models, videoContent
            )
        )
    }
}
