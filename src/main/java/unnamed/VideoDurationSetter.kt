/*
 * Callback that writes its fixed duration into each video config it receives, replacing the
 * earlier value.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel

class VideoDurationSetter(private val duration: Int) : (VideoModel.VideoConfigs) -> Unit {
    override fun invoke(videoData: VideoModel.VideoConfigs) {
        videoData.duration = duration
    }
}
