/*
 * Runnable that runs one controller step chosen by which: 0 starts the postponed transition, 1
 * starts the initial load, and any other value hides the cover.
 */
package unnamed

class ClawMediaDetailTask(
    private val target: ClawMediaDetailController,
    private val which: Int,
) : Runnable {
    override fun run() {
        when (which) {
            0 -> target.startPostponedTransition()
            1 -> target.startInitialLoad()
            else -> target.hideCover()
        }
    }
}
