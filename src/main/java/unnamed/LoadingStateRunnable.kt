/*
 * Runs on the fragment in one of two ways: mode 0 stamps lastUpdateTime and shows the container
 * while hiding the header, if a binding exists; any other mode calls setupViews.
 */
package unnamed

import android.view.View

class LoadingStateRunnable(
    private val target: ModelChoiceFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                target.lastUpdateTime = System.currentTimeMillis()
                target.binding?.let {
                    it.container.visibility = View.VISIBLE
                    it.header.visibility = View.GONE
                }
            }

            else -> {
                target.setupViews()
            }
        }
    }
}
