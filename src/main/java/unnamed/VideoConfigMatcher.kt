/*
 * Chooses, from the supported configs, the one that best fits a target config.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel

/**
 * 视频配置匹配工具：根据配置项匹配出支持的候选配置。
 *
 * 规则为“先筛选分辨率和时长，再在候选中优先匹配声音”：
 * 1. 只保留与目标配置分辨率、时长一致的配置。
 * 2. 如果其中存在声音也一致的项，优先返回它。
 * 3. 如果没有声音完全一致的项，兜底返回候选中的第一项。
 * 4. 如果连分辨率和时长都匹配不到，返回 null。
 */
object VideoConfigMatcher : (VideoModel.VideoConfigs, List<VideoModel.VideoConfigs>) -> VideoModel.VideoConfigs? {
    override fun invoke(
        config: VideoModel.VideoConfigs,
        supportConfigs: List<VideoModel.VideoConfigs>
    ): VideoModel.VideoConfigs? {
        // Resolution is compared ignoring case and duration must match exactly, so "1080P" matches
        // "1080p".
        val resolutionAndDurationMatches = supportConfigs.filter { support ->
            support.resolution.equals(config.resolution, ignoreCase = true) &&
                support.duration == config.duration
        }

        if (resolutionAndDurationMatches.isEmpty()) {
            return null
        }

        // For a target with audio on and matches [audio off, audio on], the second one wins; with
        // no audio match, the first one is returned.
        return resolutionAndDurationMatches.firstOrNull { support ->
            support.audio == config.audio
        } ?: resolutionAndDurationMatches.first()
    }
}
