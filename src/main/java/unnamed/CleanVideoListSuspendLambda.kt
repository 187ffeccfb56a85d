/*
 * Prunes the saved video model selection against a freshly loaded capability list and tells the
 * view model's state flow what to show. It needs GV.modelCache; without it nothing happens, not
 * even the loading signal.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The AI video page's view model, as the model-list cleanup names it. */
internal typealias GV = VideoConfigViewModel

/** Makes [action] the view model's current state, for its collectors. */
private fun MutableStateFlow<Any?>.dispatch(action: Any) {
    value = action
}

internal suspend fun GV.cleanVideoList() {
    val channelModel = GV.modelCache ?: return
    mutableState.dispatch(ShowLoadingEvent())
    // Joining loadJob makes the comparison below use the refreshed lists, not the ones held before
    // refreshModels ran.
    refreshModels(); channelModel.loadJob?.join()
    if (channelModel.capabilityModels.isNotEmpty() ) {
        val videoModels = channelModel.videoModels
        val capabilityModels = channelModel.capabilityModels
        if (videoModels.isNotEmpty() ) {
            // Example: selection [A, B] with capabilities [A, C] gives deletList [B], which leaves
            // [A].
            val deletList = videoModels.filter {
                !capabilityModels.contains(it)
            }
            if (deletList.isNotEmpty()) {
                videoModels.removeAll(deletList)
            }
            // Kept entries are swapped for the equal capability objects, so those objects are the
            // ones saved.
            videoModels.forEachIndexed { index, _videoModel ->
                capabilityModels.find { it == _videoModel }?.let {
                    videoModels[index] = it
                }
            }
            ChannelModelPrefs.instance.saveVideoChannelModels(videoModels)

            if (deletList.isEmpty()) {
                mutableState.dispatch(UpdateSelectModelsAction())
                return
            }
        }
        // Reached when entries were removed or when the selection was empty from the start.
        if (videoModels.isEmpty()) {
            //如果获取所有可用的列表后，选中渠道列表为空，默认将第一个渠道选中
            setModels(capabilityModels.take(1).toMutableList())
        } else {
            mutableState.dispatch(UpdateSelectModelsAction())
        }
    } else if (channelModel.videoModels.isEmpty()) {
        mutableState.dispatch(UpdateSelectModelsAction())
    }
}

/** The loading signal, in the call form the cleanup uses. */
private operator fun ShowLoadingEvent.invoke(): ShowLoadingEvent = this
