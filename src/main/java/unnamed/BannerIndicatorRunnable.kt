/*
 * Runnable that performs one of several banner indicator updates, chosen by an integer code fixed
 * at construction.
 */
package unnamed

import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator

class BannerIndicatorRunnable(
    val indicator: BaseBannerIndicator,
    val action: Int
) : Runnable {
    override fun run() {
        // Any code other than 0, 1 or 2, such as 3 or -1, runs the reset.
        when (action) {
            0 -> indicator.refreshDots()
            1 -> BaseBannerIndicator.applyPostedLayout(indicator)
            2 -> BaseBannerIndicator.applyPostedSelection(indicator)
            else -> BaseBannerIndicator.applyPostedReset(indicator)
        }
    }
}
