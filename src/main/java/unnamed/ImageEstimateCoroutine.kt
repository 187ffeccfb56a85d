/*
 * Estimates the points an image generation request costs, then runs the point check. It first
 * waits on viewModelJobA when one is present. It then computes from the cached model channels, or
 * from none when no config is loaded.
 */
package unnamed

import androidx.lifecycle.withResumed
import com.solrodor.kmzs.bean.GenImageChatContent
import com.talmevan.kitcommon.log.LogHelper

private suspend fun DelayedHost.estimateImages(content: GenImageChatContent, byPptMultiple: Boolean) {
    viewModelJobA?.awaitReady()
    // Waits until the fragment is at least resumed, then hands PointGuard a callback that sends
    // the request with the same point total.
    fragment.lifecycle.withResumed {
        val batchParams = WordGenPicPresenter.batchParamsCache
        val channelModels = ImageConfigHolder.modelConfig
        val channels = channelModels?.cachedModels ?: emptyList()
        val points = ClawPptHelper.calculateTotalPoints(content, channels)
        LogHelper.d(logTag(), "estimate:$points")
        PointGuard.checkPointsAndProceedFromFragment(
            fragment,
            points,
            "AIimages",
            insufficientCallback = { sendGenImgWithModelCheck(points,content,byPptMultiple) },
        )
    }

}
