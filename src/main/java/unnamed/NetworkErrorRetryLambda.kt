/*
 * Hides the network error box, queues retryRunnable for 500 ms, then refreshes models.
 */
package unnamed

import android.view.View

suspend fun SelectVideoModelDialog.networkErrorRetry() {
            binding.networkErrorBox.visibility = View.GONE
            handler.postDelayed(retryRunnable, 500)
            viewModel?.refreshModels()
        }
