package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel

/**
 * The trackers' context-only entry ([AnalyticsHook.logAppStart]), sent as the splash page sends it:
 * only once [Analytics.appContext] is set (after privacy consent).
 */
fun Analytics.trackEvent(context: Context?) {
    if (appContext == null || context == null) return
    trackers.value.forEach { it.logAppStart(context) }
}

/** [ChatModelUtils.buildModelList] under the parameter names generateVideoChat passes. */
fun ChatModelUtils.buildModelList(content: GenVideoChatContent, cachedModelCache: List<VideoModel>): ArrayList<VideoModel> =
    buildModelList(content, cachedModelCache)

/** [ChatModelUtils.sumPoints] as the Long the point check and the send action take. */
fun ChatModelUtils.sumPoints(config: VideoModel.VideoConfigs, models: List<VideoModel>): Long =
    sumPoints(config, models).toLong()
