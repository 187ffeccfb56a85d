package unnamed

/**
 * Runs after the guide constraints were applied and laid out: kind 0 measures the guide area
 * again and places it once more, without posting a further adjust.
 */
class IndicatorAdjustRunnable(
    private val kind: Int,
    private val host: IndicatorOneFragment,
    private val binding: AssistantMessageBinding
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> host.playIndicatorAnimation(binding, false)
        }
    }
}
