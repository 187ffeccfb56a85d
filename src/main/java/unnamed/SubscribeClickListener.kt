/*
 * Handles a debounced click on a subscription link, with the action chosen by a private mode that
 * the constructor sets. Mode 0 opens the VIP agreement URL in the web client, modes 2 and 3 hand
 * off to the single-product fragment's renewal or service protocol handler, and any other mode
 * opens the renewal manager. Only the single-product constructor yields modes 2 and 3, so the
 * casts in onClick see that fragment type for them.
 */
package unnamed

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.base.subscribe.module.product.SingleProductFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.solrodor.kmzs.business.web.WebClientActivity

class SubscribeClickListener private constructor(
    private val mode: Int,
    private val fragment: Fragment,
    color: Int,
) : DebouncedClickListener(color, false) {

    // Opens the renewal manager.
    constructor(color: Int, fragment: SubscribeFragment) : this(1, fragment, color)

    // Opens the VIP service agreement.
    constructor(fragment: SubscribeFragment, color: Int) : this(0, fragment, color)

    // The single-product page's protocol links, grey: kind 0 the renewal protocol (mode 2), 1 the
    // VIP service protocol (mode 3).
    constructor(fragment: SingleProductFragment, kind: Int) : this(kind + 2, fragment, Color.parseColor("#666666"))

    /**
     * Mode 1 and any other value not matched here fall through to the renewal manager.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val url = fragment.getString(R.string.vip_agreement_url)
                WebClientActivity.start(
                    fragment.requireActivity(),
                    url,
                    fragment.getString(R.string.str_protocol_vip_service)
                )
            }

            2 -> (fragment as SingleProductFragment).clickRenewProtocol()

            3 -> (fragment as SingleProductFragment).clickServiceProtocol()

            else -> {
                SubRenewalManagerActivity.open(fragment.requireContext())
            }
        }
    }
}
