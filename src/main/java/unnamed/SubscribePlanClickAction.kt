/*
 * Handles a click on the subscription plan screen, choosing what to do from the index fixed at
 * construction. Index 0 toggles a benefit popup above the clicked view. Indexes 1 and 2 store a
 * pay channel as the fragment's override and select it. Index 3 clicks the action button, and any
 * other index fetches the product.
 */
package unnamed

import android.view.Gravity
import android.view.View

import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment

class SubscribePlanClickAction(
    private val fragment: SubscribePlanFragment,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (index) {
            0 -> {
                val f = fragment
                val context = f.context ?: return
                // The popup is created once and cached on the fragment, so later clicks toggle the
                // same window.
                val popup = f.popupWindow ?: SubscribePlanBenefitPopup(context).also { f.popupWindow = it }
                // 已显示则关闭，否则显示在锚点上方
                if (popup.isShowing) {
                    popup.dismiss()
                } else {
                    // The popup is measured with UNSPECIFIED specs before it is shown, because its
                    // height is needed to place it above the anchor.
                    popup.contentView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    )
                    val measuredWidth = popup.contentView.measuredWidth
                    val measuredHeight = popup.contentView.measuredHeight
                    val location = IntArray(2)
                    it.getLocationInWindow(location)
                    // The popup starts from the view's centre and is shifted left by a fixed
                    // fraction of its own width. It is then kept at least 8dp from the left edge.
                    val x = (it.width / 2 + location[0] - measuredWidth * 0.09767442f).toInt()
                    popup.showAtLocation(
                        it,
                        Gravity.NO_GRAVITY,
                        x.coerceAtLeast(DimensUtils.dpToPx(8)),
                        location[1] - measuredHeight,
                    )
                }
            }
            1 -> {
                fragment.payChannelOverride = if (SubscribePlanFragment.isLobsterProduct(fragment.curSelectedProduct)) 24 else 1
                fragment.setSelectedChannel(fragment.payChannelOverride)
            }
            2 -> {
                fragment.payChannelOverride = 0
                fragment.setSelectedChannel(0)
            }
            3 -> { fragment.binding?.actionButton?.performClick() }
            else -> { fragment.fetchProduct() }
        }
    }
}
