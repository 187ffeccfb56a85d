package unnamed

/**
 * action picks the step: 0 sets up the pager, 1 fades the transition cover out, 2 starts the enter transition,
 * and any other value runs initialization.
 */
class DelayedActionRunnable(
    private val owner: ImageDetailPageBase,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> owner.setupPager()
            1 -> {
                // The fade is skipped once the activity is finishing.
                if (owner.getActivity().isFinishing) {
                    return
                }
                owner.binding.ivTransitionCover.animate()
                    .alpha(0f)
                    .setDuration(150L)
                    .start()
            }
            2 -> owner.startEnterTransition()
            else -> owner.startInitialization()
        }
    }
}
