/*
 * Works out which video models a chat content names and how many points they cost.
 * collectModelNames takes the non-blank, de-duplicated model ids from the video models. It falls
 * back to the image entries only when that list is empty. calculatePoints and buildModelList both
 * match those ids against a catalog by its model field.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel

object ChatModelUtils {

    fun collectModelNames(chatContent: GenVideoChatContent): List<String> {
        val videoModels = chatContent.genVideoModels
            .mapNotNull { it.model?.takeIf { model -> model.isNotBlank() } }
            .distinct()
        return videoModels.ifEmpty {
            chatContent.genImageEntries.mapNotNull { item ->
                item.model.takeIf { it.isNotBlank() }
            }.distinct()
        }
    }

    fun sumPoints(
        config: VideoModel.VideoConfigs,
        selectModels: List<VideoModel>
    ): Int {
        return selectModels.sumOf { model ->
            val sessionCache = VideoSessionManager.cache
            val rules = model.videoConfigs
            when {
                rules.isNullOrEmpty() -> 0
                else -> rules.firstOrNull { it == config }?.points ?: rules.first().points
            }
        }
    }

    fun calculatePoints(
        chatContent: GenVideoChatContent,
        catalogModels: List<VideoModel>
    ): Int {
        val videoConfigs = VideoModel.VideoConfigs().apply {
            duration = chatContent.duration
            resolution = chatContent.resolution ?: ""
            audio = chatContent.isAudio
        }
        // Ids absent from the catalog are dropped here, so they add no points, while
        // buildModelList keeps them as bare models.
        val selectModels = collectModelNames(chatContent).mapNotNull { modelId ->
            catalogModels.firstOrNull { it.model == modelId }
        }
        return sumPoints(videoConfigs, selectModels)
    }

    fun buildModelList(
        chatContent: GenVideoChatContent,
        catalogModels: List<VideoModel>
    ): ArrayList<VideoModel> {
        return collectModelNames(chatContent).map { modelId ->
            catalogModels.firstOrNull { it.model == modelId }
                ?: VideoModel().apply { model = modelId }
        } as ArrayList<VideoModel>
    }
}
