/*
 * Sets the audio flag of the VideoModel.VideoConfigs it receives to the fixed enabled value.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel
import kotlin.jvm.internal.Lambda

class VideoAudioConfigLambda(val enabled: Boolean) : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(configs: Any) {
        (configs as VideoModel.VideoConfigs).audio = enabled
    }
}
