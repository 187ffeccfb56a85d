/*
 * Picks the supported config closest to the requested one, or returns null when no config has the
 * same resolution, compared ignoring case. For example, a request for 1080P, 10s, with audio
 * against [1080p, 5s, audio] and [1080p, 10s, no audio] yields the second, because a duration
 * match ranks above an audio match.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel

/**
 * 先按分辨率筛选，再依次按时长与音频、仅时长、仅音频匹配最接近的配置，都不匹配时取第一个。
 */
object SelectVideoConfig :
    (VideoModel.VideoConfigs, List<VideoModel.VideoConfigs>) -> VideoModel.VideoConfigs? {
    override fun invoke(
        config: VideoModel.VideoConfigs,
        supportConfigs: List<VideoModel.VideoConfigs>
    ): VideoModel.VideoConfigs? {
        val sameResolutionConfigs = supportConfigs.filter {
            it.resolution.equals(config.resolution, ignoreCase = true)
        }
        if (sameResolutionConfigs.isEmpty()) return null
        return sameResolutionConfigs.firstOrNull { it.duration == config.duration && it.audio == config.audio }
            ?: sameResolutionConfigs.firstOrNull { it.duration == config.duration }
            ?: sameResolutionConfigs.firstOrNull { it.audio == config.audio }
            ?: sameResolutionConfigs.first()
    }
}
