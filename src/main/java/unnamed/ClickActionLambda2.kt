/*
 * Holds several click and item callbacks in one class. actionId picks the behaviour, and target is
 * cast to the type that id expects. Most ids treat the argument as a View and defer to the view
 * overload, which posts an EventMsg with code 13, dismisses a dialog or clicks a view. Id 6
 * finishes the page's activity, and id 9 handles a refund request for a subscription record. Ids
 * that match no branch do nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.tools.pay.entity.SubscribeRecord
import java.util.concurrent.CancellationException
import kotlin.text.MatchResult
import kotlin.ranges.IntRange

class ClickActionLambda2(
    val actionId: Int,
    val target: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (actionId) {
            // A non-View argument, or a target of the wrong type, throws ClassCastException.
            2 -> invoke(value as View)
            6 -> (target as ViewBindingPage).activity.finish()
            9 -> {
                val record = value as SubscribeRecord
                // 仅部分支付渠道支持在此确认退款
                if (record.channel != 0 && record.channel != 1 && record.channel != 24) {
                    val context = (target as SubPaymentFragment).context
                    // A fragment with no context, such as a detached one, shows nothing.
                    if (context != null) {
                        // Other channels refund outside the app: a plain notice says so.
                        MessageDialog(context).apply {
                            title = context.getString(R.string.str_apply_refund)
                            message = context.getString(R.string.str_refund_other_channel)
                            buttonText = context.getString(R.string.i_have_known)
                        }.show()
                    }
                } else {
                    val fragment: Fragment = target as SubPaymentFragment
                    val context = fragment.context
                    if (context != null) {
                        // The fragment, the record and the context go to UiEventLambda with id 12,
                        // which becomes the dialog's action.
                        val dialog = ConfirmDialog2(context, UiEventLambda(fragment, record, 12, context))
                        dialog.title = fragment.getString(R.string.str_confirm_refund_hint)
                        dialog.confirmText = fragment.getString(R.string.string_confirm)
                        dialog.show()
                    }
                }
            }
            14 -> invoke(value as View)
            22 -> invoke(value as View)
            26 -> invoke(value as View)
            27 -> invoke(value as View)
            28 -> invoke(value as View)
            // The other ids, which no file constructs, are in ClickActionLambda2Unwired.
        }
        // Every branch returns Unit (the value-returning id 23 is in ClickActionLambda2Unwired).
        return Unit
    }

    /**
     * Ids 2, 27 and 28 post the same event code 13, each with chatContent taken from a different
     * adapter type.
     */
    fun invoke(view: View) {
        when (actionId) {
            2 -> EventBusHolder.getDefault().post(EventMsg(13, (target as AskFileAdapter2).chatContent))
            14 -> (target as TipDialog).dismiss()
            22 -> (target as WebDomainDialog).dismiss()
            // Nothing is clicked when the holder has no content view.
            26 -> (target as ChatContentViewHolder).contentView?.performClick()
            27 -> EventBusHolder.getDefault().post(EventMsg(13, (target as ChatFileAdapter).chatContent))
            else -> EventBusHolder.getDefault().post(EventMsg(13, (target as ChatFileAdapter2).chatContent))
        }
    }
}
