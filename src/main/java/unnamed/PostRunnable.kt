package unnamed

import androidx.viewpager2.widget.ViewPager2

class PostRunnable(
    private val fragment: CarryVideoScriptFragment,
    private val type: Int) : Runnable {
    override fun run() {
        val host = fragment

        // Type 0 scrolls to the selected item, then posts type 2 on the pager so hasResumed is
        // cleared after that frame. Type 1 adjusts the content, and any other type runs the
        // pending update.
        when (type) {
            0 -> {
                host.scrollToSelectedItem()
                val vPager =
                    (host.binding.scriptPager as ViewPager2)
                vPager.post(
                    PostRunnable(
                        fragment,
                        2
                    )
                )
            }

            1 -> {
                host.adjustScrollContent()
            }

            2 -> {
                host.hasResumed = false
            }

            else -> {
                host.pendingAction?.invoke()
            }
        }
    }
}
