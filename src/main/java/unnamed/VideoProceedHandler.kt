/*
 * Gates a video-generation request: returns early when the fragment has no context or the VIDEO
 * rate limiter refuses, then sums points for the saved video configs and cached models, with an
 * empty model list if none are cached, and lets PointGuard run onProceed after its point check.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

import com.solrodor.kmzs.bean.VideoModel

class VideoProceedHandler(private val owner: GenVideoFragment2) : (String, List<HomeFileBean>, () -> Unit) -> Unit {

    override fun invoke(text: String, attachments: List<HomeFileBean>, onProceed: () -> Unit) {
        val context = owner.fragment.context ?: return
        if (!OperationRateLimiter.tryAcquire(context, OperationType.VIDEO)) return
        val configs = VideoGenPrefs.getInstance().getVideoConfigs()
        val models = VideoConfigViewModel.modelCache?.videoModels
            ?: emptyList()
        val points = ChatModelUtils.sumPoints(configs, models)
        PointGuard.checkPointsAndProceedFromFragment(
            owner.fragment,
            points.toLong(),
            "AIvideos",
            {
                onProceed.invoke()
            }
        )
    }
}
