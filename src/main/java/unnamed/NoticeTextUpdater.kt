package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.utils.PayTool

/**
 * Posted to set the subscribe notice text; type does not change the outcome.
 */
class NoticeTextUpdater(
    val fragment: SubscribeFragment,
    val notice: String,
    val noticeSpan: CharSequence,
    val type: Int,
) : Runnable {

    override fun run() {

        when (type) {
            0 -> {
                // New users get the plain notice, everyone else the formatted one
                if (UserSessionManager.plainNoticeEnabled && PayTool.isNewUser()) {
                    // A null binding or tvNotice skips the update silently.
                    fragment.binding?.tvNotice?.text = notice
                } else {
                    fragment.binding?.tvNotice?.text = noticeSpan
                }
            }

            else -> {
                // New users get the plain notice, everyone else the formatted one
                if (UserSessionManager.plainNoticeEnabled && PayTool.isNewUser()) {
                    fragment.binding?.tvNotice?.text = notice
                } else {
                    fragment.binding?.tvNotice?.text = noticeSpan
                }
            }
        }

    }
}
