/*
 * Runs one of two actions on the fragment's chat indicator, picked by the action code: 0 re-syncs
 * the indicator to the scroll position, and any other value hides it.
 */
package unnamed

import android.view.View

class ChatIndicatorRunnable(
    private val fragment: ChatIndicator,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val recyclerView =
                    fragment.homeView.binding.chatIndicator
                // Sync only while visible.
                if (recyclerView.visibility == View.VISIBLE) {
                    fragment.syncIndicatorToScroll()
                }
            }
            else -> {
                fragment.homeView.binding.chatIndicator.visibility = View.GONE
            }
        }
    }
}
