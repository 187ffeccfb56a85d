/*
 * Runs one of two actions for PointRecordFragment, chosen by type. Type 0 ends a load: it clears
 * isLoading, refreshes the empty state when the network is validated, and otherwise shows the
 * network error box or a toast. Any other type returns the host fragment's activity.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.solrodor.kmzs.R
import kotlin.jvm.internal.Lambda

class EmptyStateAction(
    val presenter: PointRecordFragment,
    val type: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        when (this.type) {
            0 -> {
                // Cleared first so the flag is reset on both the online and the offline path.
                this.presenter.isLoading = false
                if (NetworkMonitor.getInstance().isValidated) {
                    this.presenter.updateEmptyState()
                } else {
                    val recordAdapter2 = this.presenter.adapter
                    // Offline with an empty list shows the network error box in place of the empty
                    // box.
                    // Offline with items already shown, or with no adapter yet, only shows a
                    // network-error toast.
                    if (recordAdapter2 != null && recordAdapter2.itemCount == 0) {
                        val linearLayoutCompat = this.presenter.binding?.networkErrorBox as LinearLayoutCompat?
                        if (linearLayoutCompat != null) {
                            linearLayoutCompat.visibility = View.VISIBLE
                        }
                        val linearLayoutCompat2 = this.presenter.binding?.emptyBox as LinearLayoutCompat?
                        if (linearLayoutCompat2 != null) {
                            linearLayoutCompat2.visibility = View.GONE
                        }
                    } else {
                        ToastUtils2.showResource(R.string.str_network_error)
                    }
                }
                // Type 0 returns Unit; callers get a real value only from the other type.
                return Unit
            }
            else -> {
                // requireActivity throws if the host fragment is not attached to an activity.
                val activity = this.presenter.hostFragment().requireActivity()
                return activity
            }
        }
    }
}
