/*
 * Debounced click listener for the subscribe plan screen. It either opens the VIP service
 * agreement in a web screen or opens the subscription renewal manager. The choice is fixed at
 * construction: both constructors take the same two types in swapped order, and that order alone
 * sets mode.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.solrodor.kmzs.business.web.WebClientActivity

class SubscribeClickListener2 : DebouncedClickListener {
    /**
     * Only 0 (agreement) or 1 (renewal manager) is ever assigned.
     */
    private val mode: Int
    private val fragment: SubscribePlanFragment

    // Opens the subscription renewal manager.
    constructor(color: Int, fragment: SubscribePlanFragment) : super(color, false) {
        mode = 1
        this.fragment = fragment
    }

    // Opens the VIP service agreement.
    constructor(fragment: SubscribePlanFragment, color: Int) : super(color, false) {
        mode = 0
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        when (mode) {
            // requireActivity and requireContext throw if the fragment is no longer attached when
            // the click arrives.
            0 -> {
                //跳转协议
                WebClientActivity.start(
                    fragment.requireActivity(),
                    fragment.getString(R.string.vip_agreement_url),
                    fragment.getString(R.string.str_protocol_vip_service)
                )
            }
            else -> {
                //跳转续费管理
                SubRenewalManagerActivity.open(fragment.requireContext())
            }
        }
    }
}
