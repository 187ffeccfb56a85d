/*
 * Chooses, from supportConfigs, the config nearest a requested one: resolution must match ignoring
 * case and audio must be equal, and among those duration decides.
 */
package unnamed

import com.solrodor.kmzs.bean.VideoModel

object VideoConfigPicker : Function2<VideoModel.VideoConfigs, List<VideoModel.VideoConfigs>, VideoModel.VideoConfigs?> {

    override fun invoke(
        config: VideoModel.VideoConfigs,
        supportConfigs: List<VideoModel.VideoConfigs>
    ): VideoModel.VideoConfigs? {
        val itemList: MutableList<VideoModel.VideoConfigs> = ArrayList<VideoModel.VideoConfigs>()
        supportConfigs.forEach {
            if (it.resolution.equals(config.resolution, ignoreCase = true)
                &&
                it.audio == config.audio
            ) {
                itemList.add(it)
            }
        }
        // Null means no supported config shares both resolution and audio.
        if (itemList.isEmpty()) {
            return null
        }

        // Prefer a matching duration, otherwise fall back to the first candidate
        val views = itemList.firstOrNull {
            it.duration == config.duration
        }?:itemList.first()
        // For example, candidates in order with durations 5 and 10: a requested 10 gives the
        // second, a requested 8 gives the first.
        return views
    }
}
