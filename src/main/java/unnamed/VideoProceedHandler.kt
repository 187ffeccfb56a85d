package unnamed

import com.solrodor.kmzs.bean.VideoModel

class VideoProceedHandler(private val owner: GenVideoFragment2) : (String, List<VideoModel>, () -> Unit) -> Unit {

    override fun invoke(text: String, attachments: List<VideoModel>, onProceed: () -> Unit) {
        // Does nothing once the fragment has no context.
        val context = owner.fragment.context ?: return
        // A rate-limited attempt returns without checking points.
        if (!OperationRateLimiter.tryAcquire(context, PermissionType.VIDEO)) return
        val configs = VideoGenPrefs.instance.videoConfigs()
        val models = VideoConfigViewModel.modelCache?.videoModels
            ?: emptyList()
        val points = ChatModelUtils.sumPoints(configs, models)
        PointGuard.checkPointsAndProceedFromFragment(
            owner.fragment,
            points,
            "AIvideos",
            {
                // onProceed runs only if the point check passes control here.
                onProceed.invoke()
            }
        )
    }
}
