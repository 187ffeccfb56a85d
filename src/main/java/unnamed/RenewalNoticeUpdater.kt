package unnamed

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment

/**
 * Puts the styled renewal notice into the plan page's protocol text once the view has laid out
 * (kind 0 the trial notice, 1 the renewal notice); a page whose view is gone is left alone.
 */
class RenewalNoticeUpdater(
    private val fragment: SubscribePlanFragment,
    private val plain: String,
    private val styled: CharSequence,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val view = fragment.binding?.tvProtocolText ?: return
        view.text = styled
    }
}
