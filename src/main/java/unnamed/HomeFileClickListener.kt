/*
 * A click on a file row retries that file through the adapter's callback, but only while the
 * adapter shows retry.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean

class HomeFileClickListener(
    private val presenter: FileListAdapter2,
    private val bean: HomeFileBean,
    private val view: Int
) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        if (presenter.showRetry) {
            presenter.onRetry.invoke(bean)
        }
    }
}
