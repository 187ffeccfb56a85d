/*
 * Acts as one click callback for a SubscribeFragment, with kind choosing the action: kind 0 takes
 * a ProductEntity and starts payment, while the other kinds take a View and reload products, open
 * the point explanation page or set the pay channel.
 */
package unnamed

import android.view.View
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.solrodor.kmzs.business.web.WebClientActivity

internal class SubscribeClickHandler(
    private val fragment: SubscribeFragment,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(v: Any) {
        when (kind) {
            0 -> {
                fragment.clickPay(v as ProductEntity)
                return
            }
        }
        // Every kind but 0 lands here, and the argument must then be a View or the cast throws.
        invoke(v as View)
    }

    operator fun invoke(view: View) {
        when (kind) {
            1 -> {
                SubscribeFragment.configLiveData
                fragment.fetchProduct()
                return
            }
            2 -> {
                val url = fragment.getString(R.string.point_statement_url)
                val i = WebClientActivity.DEFAULT_MODE
                val context = fragment.requireContext()
                val title = fragment.getString(R.string.str_point_explain)
                // Kind 2 opens the point statement url with the point explanation string as its
                // title.
                WebNavigator.open(context, url, title)
                return
            }
            3 -> {
                val isYear = SubscribeFragment.isWechatChannel(fragment.curSelectedProduct)
                // A product whose sku pays through channel 24 selects pay type 24, and any other
                // product selects 1. The value is stored and pushed to the fragment.
                val payType = if (isYear) 24 else 1
                fragment.selectedPayChannel = payType
                fragment.updateChannelSelection(payType)
                return
            }
            else -> {
                // Any kind other than 1, 2 or 3 clears the channel selection to 0.
                fragment.selectedPayChannel = 0
                fragment.updateChannelSelection(0)
                return
            }
        }
    }
}
