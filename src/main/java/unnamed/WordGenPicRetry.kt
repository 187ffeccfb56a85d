package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.WordGenPicModel

/**
 * Generates one result of a shown batch again: the batch's own request (prompt, style, count,
 * ratio, refer pictures) for the entry's model only. createBatch updates that model's task in
 * place, and the polling then fills the same entries.
 */
suspend fun WordGenPicPresenter.retryImage(entry: GenImageEntry, content: GenImageChatContent) {
    val params = mutableMapOf<String, Any>()
    params["prompt"] = content.prompt
    params["styleId"] = content.styleId
    params["num"] = content.generateImageNum
    params["aspectRatio"] = content.aspectRatio
    params["async"] = true
    val model = ImageConfigHolder.channelModels?.cachedModels.orEmpty().firstOrNull { it.code == entry.model }
        ?: WordGenPicModel().apply { code = entry.model }
    content.genImageEntries.filter { it.model == entry.model }.forEach { it.status = "PROCESSING" }
    if (!prepareImages(params, content, content.referPics)) return
    submitBatch(params, content, listOf(model), SubmitOptions(isSingle = false, isRetry = true))
}
