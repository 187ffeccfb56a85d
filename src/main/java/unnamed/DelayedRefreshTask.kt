/*
 * A Runnable that asks the fragment to load its next page; mode 2 saves the scroll anchor first,
 * and every other mode only loads.
 */
package unnamed

/** 按 [mode] 在 [target] 上执行延后的刷新逻辑 */
class DelayedRefreshTask(
    private val mode: Int,
    private val target: ChatWorkbenchFragment
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> target.maybeLoadNextPage()
            1 -> target.maybeLoadNextPage()
            2 -> {
                target.saveScrollAnchor()
                target.maybeLoadNextPage()
            }

            else -> target.maybeLoadNextPage()
        }
    }
}
