/*
 * Runs one of two tasks on owner, chosen by type: 0 releases its listeners and calls
 * applyPreviewLayout(false); any other value publishes currentPosition to positionLiveData.
 */
package unnamed

class ViewTaskRunnable(private val owner: GenVideoDetailPage, private val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            owner.releaseListeners()
            owner.applyPreviewLayout(false)
        } else {
            val model = owner.entries
            // Nothing is published while entries is empty.
            if (model.isNotEmpty()) {
                val viewModel = owner.viewModel()
                val position = owner.currentPosition
                val liveData = viewModel.positionLiveData
                val value = liveData.value
                // Only publish the position when it actually changed
                if (value == null || value != position) {
                    liveData.value = position
                }
            }
        }
    }
}
