/*
 * Waits for the host's pending jobs, then, once the fragment is resumed, picks image models from
 * the cached channel list, prices the requested image count and hands the cost and a
 * GenImageChatAction to PointGuard.
 */
package unnamed

import androidx.lifecycle.withResumed
import com.solrodor.kmzs.bean.GenImageChatContent

suspend fun DelayedHost.generateImageChat(content: GenImageChatContent) {
    // Null jobs are skipped, and the joins run one after another.
    viewModelJobA?.join()
    viewModelJobB?.join()
    chatHistoryManager.pollingJob?.join()

    val imageContent = content
    fragment.withResumed {
        val cachedImageModels = ImageConfigHolder.channelModels?.cachedModels
        // 查找匹配的模型
        val imageModel = cachedImageModels ?: emptyList()
        //选择图片生图模型
        val selectImageModel = unnamed.ClawPptHelper.resolveModels(content = imageContent, modelItems = imageModel)
        // 使用多模型计算点数
        val generateNum = imageContent.generateImageNum.coerceAtLeast(1)
        val expectConsumes = unnamed.ClawPptHelper.calculatePoints(generateNum, selectImageModel)
        PointGuard.checkPointsAndProceedFromFragment(fragment,
            expectConsumes, "AIimages",
            GenImageChatAction(
                this@generateImageChat, expectConsumes, selectImageModel, imageContent, generateNum
            )
        )
    }
}
