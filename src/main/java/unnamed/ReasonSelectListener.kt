/*
 * Click handler for one feedback reason view: it toggles the view's selected state, copies that
 * state onto the reason, then calls the adapter's onSubmit if one is set.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.bean.ChatFeedBack

class ReasonSelectListener(
    val view: AppCompatTextView,
    val reason: ChatFeedBack.Reasons,
    val adapter: FeedbackAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        this.view.isSelected = !this.view.isSelected
        this.reason.isSelected = this.view.isSelected
        adapter.onSubmit?.invoke()
    }
}
