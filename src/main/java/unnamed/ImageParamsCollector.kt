/*
 * Builds the request parameters for an image-generation chat entry. It then collects the resulting
 * flow into UiStateCollector with code 4, so the call suspends until that flow finishes.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import kotlinx.coroutines.flow.flow

internal suspend fun imageParamsCollector(
    content: GenImageChatContent,
    num: Int,
    viewModel: DelayedHost,
    selectModels: List<*>,
) {
    val params = linkedMapOf<String, Any>()
    // A null styleId becomes 0, and styleId is sent only when it is positive.
    val styleIdInt = content.styleId?.toInt() ?: 0
    if (styleIdInt > 0) {
        params["styleId"] = styleIdInt
    }
    // A missing prompt or aspect ratio goes out as an empty string, and the linked map keeps the
    // keys in insertion order.
    params["prompt"] = content.prompt ?: ""
    params["num"] = num
    params["aspectRatio"] = content.aspectRatio ?: ""
    val presenter = viewModel.chatHistoryManager
    val file = content.referPics
    // The request gets its own mutable list of the reference pictures.
    val mutableList = file.toMutableList()
    val flow = flow(GenImageRequestFlow(params, selectModels, presenter, false, mutableList, null))
    flow.collect(UiStateCollector(viewModel, 4))
}
