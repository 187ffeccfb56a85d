package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tools.pay.PayClickHandlers

// Moved out of ClickHandler2: kind 5, which no file constructs and which names PayClickHandlers,
// a class no file holds; kept here unchanged, out of the build.
object ClickHandler2Unwired {

    fun onClick(viewId: Int, instance: Any, view: View) {
        when (viewId) {
            5 -> (instance as FragmentActivity).let { activity ->
                PayClickHandlers.handleClick(
                    activity,
                    view
                )
            }
        }
    }
}
