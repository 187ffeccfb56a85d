/*
 * Sets the host fragment's tvNotice text when run: the plain notice when
 * UserSessionManager.pending is true and PayTool.isNewUser() returns true, otherwise the styled
 * noticeSpan. Both mode branches apply this same test.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.utils.PayTool

class NoticeTextRunnable(
    val fragment: SubscribePlanFragment,
    val notice: String,
    val noticeSpan: CharSequence,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (UserSessionManager.pending && PayTool.isNewUser()) {
                    // The ?. calls skip the update when binding or tvNotice is null.
                    fragment.binding?.tvNotice?.setText(notice)
                } else {
                    fragment.binding?.tvNotice?.setText(noticeSpan)
                }
            }

            else -> {
                if (UserSessionManager.pending && PayTool.isNewUser()) {
                    fragment.binding?.tvNotice?.setText(notice)
                } else {
                    fragment.binding?.tvNotice?.setText(noticeSpan)
                }
            }
        }
    }
}
