/*
 * Click span for the subscription screen that opens an agreement page in-app under the given
 * title, the page chosen by mode.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment

class AgreementClickListener(
    color: Int,
    private val fragment: SubscribeFragment,
    private val title: String,
    private val mode: Int
) : ColoredClickableSpan(color, false) {

    override fun onClick(view: View) {
        when (mode) {
            // Only mode 0 gets the VIP agreement URL; every other value falls through to the
            // privacy URL.
            0 -> WebNavigator.open(fragment.requireContext(), fragment.getString(R.string.vip_agreement_url), title)
            else -> WebNavigator.open(fragment.requireContext(), ChatUtils.getString3(R.string.privacy_url), title)
        }
    }
}
