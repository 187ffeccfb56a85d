/*
 * A preference store named sp_gen_videos. It holds the video function (default "t2v"), the ratio
 * (default "4:3"), the video configs as JSON and the chat history as JSON. The single instance is
 * created lazily with mode 1 and cast in getInstance. Configs fall back to a new default object
 * (720p, duration 5, audio on) when the stored text is blank or cannot be read.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.repository.sp.GenVideosSharePrefs

class VideoGenPrefs(mode: Int) : PreferenceStore(mode) {
    override fun getPreferencesName(): String = "sp_gen_videos"

    /**
     * 获取视频功能类型
     */

    fun getVideoFunction(): String =
        getString2("video_function", "t2v") ?: "t2v"

    fun saveVideoFunction(function: String) {
        putString2("video_function", function)
    }

    /**
     * The elvis operator covers a null result from getString2.
     */
    fun getVideoRatio(): String =
        getString2("video_ratio", "4:3") ?: "4:3"

    fun getVideoConfigs(): VideoModel.VideoConfigs {
        val configs = getString2("video_config", "")
        return if (configs.isNullOrBlank()) {
            defaultConfigs()
        } else {
            runCatching {
                // runCatching also catches a failed cast, so any parse problem returns the
                // defaults.
                PayHelper.fromJsonToken(configs, GenVideosSharePrefs.VideoConfigType()) as VideoModel.VideoConfigs
            }.getOrDefault(defaultConfigs())
        }
    }

    fun saveVideoConfigs(configs: VideoModel.VideoConfigs) {
        putString2("video_config", PayHelper.toJson(configs))
    }

    fun saveHistory(chatContents: List<*>) {
        // An empty list is saved as an empty string instead of being serialized.
        if (chatContents.isEmpty()) {
            putString2("history_record", "")
            return
        }
        putString2("history_record", PayHelper.toJson(chatContents))
    }


    companion object {

        @JvmField
        val instance: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoGenPrefs(1) }

        @JvmStatic
        fun getInstance(): VideoGenPrefs = instance.value as VideoGenPrefs

        @JvmStatic
        fun defaultConfigs(): VideoModel.VideoConfigs {
            return VideoModel.VideoConfigs().apply {
                resolution = "720p"
                duration = 5
                audio = true
            }
        }
    }
}
